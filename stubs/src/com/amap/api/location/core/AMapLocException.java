package com.amap.api.location.core;

/**
 * Stand-in for AMap's location error (AMap's SDK is not served by any registry): error code 0 is a
 * good fix.
 */
public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
