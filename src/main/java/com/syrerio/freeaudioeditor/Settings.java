/*
 * Keeps a day count, a week day and an enable flag in the private "videosettings"
 * SharedPreferences, reached through a lazily created shared instance. Every setter commits at
 * once through one editor that they all reuse.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Calendar;

public class Settings {

	@NonNull
	private String VIDEO_TEXT_SETTINGS = "videosettings";
	@NonNull
	private String dayCount = "dayCount";
	@NonNull
	private String weekDay = "weekDay";
	@NonNull
	private String enable = "enable";
	/**
	 * Created on the first getSettings call from that call's context; later contexts are ignored.
	 */
	private static Settings settings;
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	public Settings( @NonNull Context context) {
		appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}

	public static Settings getSettings(
			@NonNull Context ctx) {
		if (settings == null) {
			settings = new Settings(ctx);
		}
		return settings;
	}

	public void setDayCount( int count) {
		prefsEditor.putInt(dayCount, count).commit();
	}

	public int getDayCount() {
		return appSharedPrefs.getInt(dayCount, 0);
	}

	public void setWeekDay( int count) {
		prefsEditor.putInt(weekDay, count).commit();
	}

	public int getWeekDay() {
		// When unset, defaults to today's weekday made zero-based, e.g. Sunday (1) gives 0 and
		// Saturday (7) gives 6.
		return appSharedPrefs.getInt(weekDay, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
	}

	public boolean getEnable() {
		// False until setEnable stores a value.
		return appSharedPrefs.getBoolean(enable, false);
	}

	public void setEnable( boolean flag) {
		prefsEditor.putBoolean(enable, flag).commit();
	}

}
