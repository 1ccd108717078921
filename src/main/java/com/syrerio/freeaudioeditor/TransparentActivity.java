/*
 * Runs a media scan over the paths in StaticVariableClass.origanal_data_main whose getFlag is
 * false, shows progress against StaticVariableClass.no_of_song, and holds both back and the OK
 * button until scanning ends. onCreate binds the views, picks a random preloaded ad into
 * MainActivity.ad, starts AsyncTaskRunner, then updates this screen's ad counters and tries to
 * build and show a native ad. AsyncTaskRunner only launches the scans; each scanner callback is
 * posted to the UI thread, where it advances the shared counter and unlocks the screen once
 * no_of_song callbacks have arrived.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.progressShowActivity;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;

import java.util.Collections;

public class TransparentActivity extends Activity
{
	/**
	 * Set by showPreloadads once the ad view is attached, which skips the rebuild at its end.
	 */
	boolean b = false;
	@Nullable
	private TextView scan_per;
	@Nullable
	private ProgressBar scan_progress;
	private Button scan_ok;
	/**
	 * Changed only inside runOnUiThread, so every increment happens on the UI thread.
	 */
	private int scan_song_file_count = 0;
	/**
	 * Number of entries to walk, read once in onCreate; stays 0 if the list lookup throws, and
	 * then no scan starts.
	 */
	private int len = 0;
	@Nullable
	private TextView scanning_textview;
	private LinearLayout nativeAdContainer;
	/**
	 * Gate for back and OK: turned on when the callback count reaches no_of_song, when a
	 * callback's update throws, or when no scan was started.
	 */
	private boolean allow_backpress_flag = false;
	private LinearLayout scan_facebookad;
	@NonNull
	private View.OnClickListener scan_ok_event = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (allow_backpress_flag)
			{
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transparent);
		try
		{
			scan_progress = null;
			scan_per = null;
			scan_song_file_count = 0;

			// Inside try so an absent shared list leaves len at 0 instead of ending onCreate.
			len = StaticVariableClass.origanal_data_main.size();
		}
		catch (Exception e)
		{
		}
		try
		{

			scan_facebookad = (LinearLayout) findViewById(R.id.scan_facebookad);
			scan_progress = (ProgressBar) findViewById(R.id.progressBar);
			scan_per = (TextView) findViewById(R.id.scan_percent);
			// The bar's maximum uses the same no_of_song as the percent denominator, so both read
			// full together.
			scan_progress.setMax(StaticVariableClass.no_of_song);
			scan_ok = (Button) findViewById(R.id.scan_ok_cancel);
			if (scan_ok != null)
			{
				scan_ok.setOnClickListener(scan_ok_event);
			}
			scanning_textview = (TextView) findViewById(R.id.scanning_textview);
		}
		catch (Exception e)
		{
		}
		// Shuffling reorders the shared list in place; its first element is then a random pick.
		if (StaticVariableClass.facebook_ad_Obj != null && StaticVariableClass.facebook_ad_Obj.size() > 0)
		{
			Collections.shuffle(StaticVariableClass.facebook_ad_Obj);
			MainActivity.ad = StaticVariableClass.facebook_ad_Obj.get(0);
		}
		try
		{
			// The constructor calls execute, so creating the task starts it; AsyncTask needs that
			// call on the UI thread, which onCreate runs on.
			new AsyncTaskRunner();
		}
		catch (Exception e)
		{
		}
		try
		{
			// Counters are updated before the preload and show checks below compare them.
			AdSettings_local.setInitAppCounter(TransparentActivity.this, "facebookTransparentActivity");
			AdSettings_local.setAppCounter(TransparentActivity.this, "facebookTransparentActivity");
			Preloadadsrequest();
			showPreloadads();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Back is ignored until all scans finish or a scan callback fails, or when none started.
	 */
	@Override
	public void onBackPressed()
	{
		if (allow_backpress_flag)
		{
			super.onBackPressed();
		}
	}

	/**
	 * Builds the ad view only when all hold: no purchase flag, online, init app count above init
	 * fire count, app counter above fire counter, this screen's flag on, and an ad loaded. The
	 * inflated layout goes into the shared MainActivity.adViewLayout, and inflateAd fills it only
	 * when the ad has both a title and a call to action.
	 */
	public void Preloadadsrequest()
	{
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag,
				"InApp")) && AdSettings_local.isOnline(TransparentActivity.this)
				&& AdSettings_local.stringToint(
						AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookInitAppCount, "facebookTransparentActivity"))
				> AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookInitFireCount,
						"facebookTransparentActivity")) && AdSettings_local.stringToint(
						AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookAppCounter, "facebookTransparentActivity"))
				> AdSettings_local.stringToint(
				AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookFireCounter, "facebookTransparentActivity"))
				&& AdSettings_local
				.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity,
						"facebookTransparentActivity")) && MainActivity.ad != null)
		{
			MainActivity.adViewLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_unit_mediaview,
					null);
			@NonNull
			final LinearLayout adChoicesContainer = (LinearLayout) MainActivity.adViewLayout.findViewById(R.id.ad_choices_container);
			final AdChoicesView adChoicesView = new AdChoicesView(TransparentActivity.this, MainActivity.ad, true);
			if (adChoicesView != null)
			{
				adChoicesContainer.addView(adChoicesView);
			}
			if ((MainActivity.ad != null) && (MainActivity.ad.getAdTitle() != null) && (MainActivity.ad.getAdCallToAction() != null))
			{
				progressShowActivity.inflateAd(MainActivity.ad, MainActivity.adViewLayout, TransparentActivity.this);
			}
		}
	}

	/**
	 * Attaches the prepared layout under the same checks plus a non-null layout, title and call to
	 * action, then resets this screen's counter. When nothing was shown but purchase, ad, network
	 * and screen flag still pass, it calls Preloadadsrequest so a view is prepared, which repeats
	 * its own counter checks.
	 */
	public void showPreloadads()
	{
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag,
				"InApp")) && AdSettings_local.isOnline(TransparentActivity.this)
				&& AdSettings_local.stringToint(
						AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookInitAppCount, "facebookTransparentActivity"))
				> AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookInitFireCount,
						"facebookTransparentActivity")) && AdSettings_local.stringToint(
						AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookAppCounter, "facebookTransparentActivity"))
				> AdSettings_local.stringToint(
				AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.FaceboookFireCounter, "facebookTransparentActivity"))
				&& AdSettings_local
				.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity,
						"facebookTransparentActivity")) && MainActivity.ad != null && MainActivity.adViewLayout != null
				&& MainActivity.ad.getAdTitle() != null && MainActivity.ad.getAdCallToAction() != null)
		{
			b = true;
			try
			{
				scan_facebookad.setVisibility(View.VISIBLE);
				nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
				nativeAdContainer.setVisibility(View.VISIBLE);
				nativeAdContainer.removeAllViews();
				nativeAdContainer.addView(MainActivity.adViewLayout);
				AdSettings_local.resetAppCounter(TransparentActivity.this, "facebookTransparentActivity");
			}
			catch (Exception e)
			{
			}
		}
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag, "InApp"))
				&& MainActivity.ad != null && AdSettings_local.isOnline(TransparentActivity.this)
				&& AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity,
				"facebookTransparentActivity")) && !b)
		{
			Preloadadsrequest();
		}
	}

	/**
	 * Requests one scan per path; with a null MIME type array the scanner infers the type from the
	 * extension. The completion callback may arrive off the UI thread, hence runOnUiThread.
	 */
	private void scanMediaCard(String outputVideoFile)
	{
		try
		{
			MediaScannerConnection.scanFile(this, new String[] { outputVideoFile }, null, new MediaScannerConnection.OnScanCompletedListener()
			{
				public void onScanCompleted(final String path, final Uri uri)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								scan_song_file_count++;
								scan_progress.setProgress(scan_song_file_count);
								// Integer percent: 3 of 8 gives 300 / 8 = 37%. A no_of_song of 0
								// throws here and the catch below marks the scan done.
								scan_per.setText(((scan_song_file_count) * 100) / StaticVariableClass.no_of_song + "%");
								// Using >= keeps the done state if more callbacks arrive than
								// no_of_song.
								if (scan_song_file_count >= StaticVariableClass.no_of_song)
								{
									allow_backpress_flag = true;
									scan_ok.setBackgroundColor(Color.parseColor("#ff8bc615"));
									scan_per.setText("100%");
									scanning_textview.setText(getString(R.string.scanning_done_text));
								}
							}
							catch (Exception e)
							{
								// Any failure in the update, such as a null view, still unlocks
								// the screen and shows the done text.
								allow_backpress_flag = true;
								scan_per.setText("100%");
								scanning_textview.setText(getString(R.string.scanning_done_text));
							}
						}
					});
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * doInBackground only starts the scans and returns their count before they finish; progress
	 * arrives through the scan callbacks.
	 */
	private class AsyncTaskRunner extends AsyncTask<String, String, String>
	{

		public AsyncTaskRunner()
		{
			this.execute();
		}

		@Override
		@NonNull
		protected String doInBackground(String... params)
		{
			// Runs on a background thread but only starts scans; no_of_song, not this count,
			// decides when the screen unlocks.
			int started = 0;
			for (int i = 0; i < len; i++)
			{

				if (!StaticVariableClass.origanal_data_main.get(i).getFlag())
				{
					scanMediaCard(StaticVariableClass.origanal_data_main.get(i).getSongPath());
					started++;
				}

			}
			// Returned as text so onPostExecute can compare it with 0.
			return "" + started;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(String result)
		{
			// With no scan started no callback comes, so the screen is unlocked here.
			if (result.equals("0"))
			{
				allow_backpress_flag = true;
			}
		}

		@Override
		protected void onProgressUpdate(String... text)
		{
		}
	}
}
