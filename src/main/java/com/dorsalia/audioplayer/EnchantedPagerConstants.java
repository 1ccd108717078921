/*
 * Holds two scale factors and their difference, 0.90 − 0.80 = 0.10.
 */
package com.dorsalia.audioplayer;

public class EnchantedPagerConstants
{
	public static final float BIG_SCALE = 0.90f;
	public static final float SMALL_SCALE = 0.80f;
	public static final float DIFF_SCALE = BIG_SCALE-SMALL_SCALE;
}
