package com.velneza.easiuweb.network;

/**
 * Result of a server call. onSuccess gets the raw response body.
 */
public interface CallBackNet {

	public void onSuccess(String result);

	public void onFailed();
}
