/*
 * Stand-in for the AdColony SDK (an ad service; not served): it keeps the listeners that results
 * of video-for-virtual-currency ads are handed to.
 */
package com.jirbo.adcolony;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
	public static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}
}
