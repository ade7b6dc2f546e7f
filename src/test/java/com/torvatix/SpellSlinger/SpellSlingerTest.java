/*
 * Launches the activity once and checks what onCreate wires up: the static activity, the bridge's
 * handler on the main looper, and exactly one AdColonyListener, whose video-for-currency result
 * must not reach native code. The static listener list is cleared first so earlier launches in the
 * same run do not add to the count.
 */
package com.torvatix.SpellSlinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.torvatix.stubs.NativeCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpellSlingerTest {
	@Test
	public void launchSetsUpTheBridgeStoreAndAdColony() {
		AdColony.v4vcListeners.clear();
		NativeCode.calls.clear();
		SpellSlinger activity = Robolectric.buildActivity(SpellSlinger.class).setup().get();

		assertSame(activity, SpellSlinger.getActivity());
		assertSame(Looper.getMainLooper(), OMGOFActivity.getInstance().oUIHandler.getLooper());
		assertEquals(1, AdColony.v4vcListeners.size());
		AdColonyV4VCListener listener = AdColony.v4vcListeners.get(0);
		assertTrue(listener instanceof AdColonyListener);
		// A video-for-virtual-currency result is ignored: nothing reaches native code.
		listener.onV4VCResult(true, "gems", 5);
		assertTrue(NativeCode.calls.isEmpty());
	}
}
