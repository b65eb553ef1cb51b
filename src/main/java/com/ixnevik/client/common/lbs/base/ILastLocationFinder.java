/*
 * Declares a lookup that returns a last Location for a minimum distance and minimum time.
 */
package com.ixnevik.client.common.lbs.base;

import android.location.Location;

public interface ILastLocationFinder {
	public Location getLastBestLocation(int minDistance, long minTime);
}
