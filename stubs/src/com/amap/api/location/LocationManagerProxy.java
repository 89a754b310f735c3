package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AMap's location manager (AMap's SDK is not served by any registry). It hands on to
 * Android's own LocationManager for the fix and to Android's Geocoder for the address and district.
 * "lbs" (AMap's network positioning) is Android's network provider, or GPS when GPS is enabled.
 */
public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(locate(location));
			}
		};
		listeners.put(listener, forward);
		// The provider argument is ignored in this stub: the Android provider is chosen only from
		// setGpsEnable, GPS when it was left true (the default) and network otherwise, unlike
		// AMap's SDK, which positions by the provider it is given.
		String androidProvider = gpsEnable ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forward, Looper.getMainLooper());
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
	}

	private AMapLocation locate(Location location) {
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return new AMapLocation(location, null, null, new AMapLocException(33, "no address for this place"));
			}
			Address address = found.get(0);
			String district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
			return new AMapLocation(location, address.getAddressLine(0), district, new AMapLocException(0, "ok"));
		} catch (Exception e) {
			return new AMapLocation(location, null, null, new AMapLocException(31, e.getMessage()));
		}
	}
}
