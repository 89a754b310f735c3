package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener (AMap's SDK is not served by any registry).
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
