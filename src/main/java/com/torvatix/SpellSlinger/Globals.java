/*
 * Holds app-wide static settings; OMGOFDelegate uses sApplicationName as the tag for its log
 * lines.
 */
package com.torvatix.SpellSlinger;

class Globals
{
	public static boolean bForceDefaultOrientation = true;

	public static String sPackageName = "com.torvatix.SpellSlinger";
	public static String sApplicationName = "SpellSlinger";
	
}
