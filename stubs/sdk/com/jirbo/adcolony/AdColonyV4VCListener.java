/*
 * Stand-in for AdColony's (an ad service; not served) video-for-virtual-currency listener.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onV4VCResult(boolean success, String name, int amount);
}
