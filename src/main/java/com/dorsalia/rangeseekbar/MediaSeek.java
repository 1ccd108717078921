/*
 * Holds a url and two pairs of doubles that the constructor sets together: seekleftThumb and
 * seekrightThumb sit behind the seek-prefixed accessors, and myleftVal and myrightVal sit behind
 * getLv/setLv and getRv/setRv.
 */
package com.dorsalia.rangeseekbar;

import android.support.annotation.Nullable;

public class MediaSeek {
	@Nullable
	public String url = null;
	/**
	 * The seek accessors touch only these two fields; getLv and setLv use myleftVal, not
	 * seekleftThumb.
	 */
	public double seekleftThumb = 0;
	public double seekrightThumb = 0;
	public double myleftVal = 0;
	public double myrightVal = 0;

	public MediaSeek(String url, double seekleftVal, double seekrightVal,
			double lv, double rv) {
		this.url = url;
		this.seekleftThumb = seekleftVal;
		this.seekrightThumb = seekrightVal;
		this.myleftVal = lv;
		this.myrightVal = rv;
	}

	public double seekgetLv() {
		return seekleftThumb;
	}

	public void seeksetLv(double lv) {
		this.seekleftThumb = lv;
	}

	public double seekgetRv() {
		return seekrightThumb;
	}

	public void seeksetRv(double rv) {
		this.seekrightThumb = rv;
	}

	public double getLv() {
		return myleftVal;
	}

	public void setLv(double myleftVal) {
		this.myleftVal = myleftVal;
	}

	public double getRv() {
		return myrightVal;
	}

	public void setRv(double myrightVal) {
		this.myrightVal = myrightVal;
	}

}
