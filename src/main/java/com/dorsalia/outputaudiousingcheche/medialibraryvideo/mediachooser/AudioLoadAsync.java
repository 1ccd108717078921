package com.dorsalia.outputaudiousingcheche.medialibraryvideo.mediachooser;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * An AsyncTask which passes an audio uri through and then asks the shared
 * cache to show its artwork in the given view.
 */
public class AudioLoadAsync extends AudioMediaAsync<String, String, String> {

	/** Stores the cache so that it can be updated **/
	private static AudioGalleryCache mCache;

	/** View which the artwork should be displayed in **/
	private ImageView mImageView;

	/** Context that this was called from **/
	public Context context;

	/** Maximum resize factor **/
	private int mWidth;

	/** Whether or not the list is scrolling and the images should be loaded **/
	private boolean mIsScrolling;
	/**
	 * Passed to loadBitmap to pick the placeholder: "R", "A", "N", or the song icon for anything
	 * else.
	 */
	String song_check;

	/**
	 * Constructs an AsyncTask using the provided context and view
	 * 
	 * @param context
	 *            Context that spawned this task
	 * @param imageView
	 *            View the artwork should be displayed in
	 * @param isScrolling
	 *            Whether or not to load the image and update the cache
	 * @param size
	 *            Maximum resize size of the artwork
	 */
	public AudioLoadAsync(Context context, ImageView imageView,
			boolean isScrolling, int size, String sc) {
		mImageView = imageView;
		this.context = context;
		mWidth = size;
		mIsScrolling = isScrolling;
		song_check = sc;
		// The cache is built only on first use. Later instances reuse it, and their size and
		// context are ignored, so the cache keeps the first context for its content resolver.
		AudioGalleryRetainCache c = AudioGalleryRetainCache
				.getOrCreateRetainableCache();
		mCache = c.mRetainedCache;

		if (mCache == null) {
			// AudioGalleryCache multiplies this by 8, giving a limit of 83886080 sizeOf units.
			mCache = new AudioGalleryCache(10485760, mWidth, mWidth, context,
					song_check);
			c.mRetainedCache = mCache;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Nullable
	@Override
	protected String doInBackground(String... params) {
		String url = null;
		try {
			// With no params the exception is swallowed, and null reaches onPostExecute as the
			// key.
			url = params[0].toString();

		} catch (Exception e) {
		}

		return url;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String result) {

		// onPostExecute runs on the UI thread, so the ImageView can be updated here.
		mCache.loadBitmap(context, result, mImageView, mIsScrolling, song_check);

	}

}
