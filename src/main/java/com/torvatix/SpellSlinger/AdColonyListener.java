/*
 * Receives AdColony V4VC result callbacks and discards them, since onV4VCResult does nothing.
 */
package com.torvatix.SpellSlinger;

import com.jirbo.adcolony.AdColonyV4VCListener;

public class AdColonyListener implements AdColonyV4VCListener {
	@Override
	public void onV4VCResult(boolean success, String name, int amount) {
	}
}
