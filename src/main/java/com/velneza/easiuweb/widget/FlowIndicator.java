package com.velneza.easiuweb.widget;

/**
 * Implementers get the page-switch callback from ViewSwitchListener, and also raw scroll offsets
 * through onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 *            the ViewFlow this indicator belongs to
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has been changed.
	 * 
	 * @param h
	 *            the current horizontal scroll origin
	 * @param v
	 *            the current vertical scroll origin
	 * @param oldh
	 *            the previous horizontal scroll origin
	 * @param oldv
	 *            the previous vertical scroll origin
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
