package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for AMap's located position (AMap's SDK is not served by any registry): an Android
 * Location with the address and district that Android's Geocoder gave for it.
 */
public class AMapLocation extends Location {

	private final String address;
	private final String district;
	private final AMapLocException exception;

	public AMapLocation(Location location, String address, String district, AMapLocException exception) {
		super(location);
		this.address = address;
		this.district = district;
		this.exception = exception;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict() {
		return district;
	}
}
