/*
 * Declares two calls: register a LocationListener, and cancel.
 */
package com.ixnevik.client.common.lbs.base;

import android.location.LocationListener;

public interface ILocationFinder {
	public void registerLocationListener(LocationListener listener);
	public void cancel();
}
