package com.torvatix.SpellSlinger;

import android.app.Activity;
import android.os.Bundle;

import com.cyrerio.mass.android.Store;
import com.jirbo.adcolony.AdColony;

/**
 * The game's activity. Native code draws the game and drives the Java side; this sets up the
 * OpenFeint bridge, the Store and AdColony for it.
 */
public class SpellSlinger extends Activity {
	static {
		// Loads the native library that holds the OMGOFActivity and Store native methods, before
		// any of them is called.
		System.loadLibrary("SpellSlinger");
	}

	private static SpellSlinger			sActivity;

	public static SpellSlinger getActivity() {
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the inits below; getActivity() returns null until the first onCreate.
		sActivity = this;
		OMGOFActivity.getInstance().init(this);
		Store.getInstance().init(this);
		AdColony.addV4VCListener(new AdColonyListener());
	}
}
