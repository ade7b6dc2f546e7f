/*
 * Stand-in for the game's native code (libSpellSlinger), which is not part of this repository.
 * Under Robolectric the shadows beside this class implement the native methods of OMGOFActivity
 * and Store by recording each call with its arguments here, in order.
 */
package com.torvatix.stubs;

import java.util.ArrayList;
import java.util.List;

public class NativeCode {
	/** Every native call received, as "Name(arg, arg)". */
	public static final List<String> calls = new ArrayList<String>();

	static boolean record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
		return true;
	}
}
