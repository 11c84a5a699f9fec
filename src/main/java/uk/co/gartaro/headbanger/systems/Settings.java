/*
 * Global sound and music switches, shared as static fields, both on by default.
 */
package uk.co.gartaro.headbanger.systems;

/**
 * Holds game settings
 */
public class Settings {
	public static boolean Sound = true;
	public static boolean Music = true;
}
