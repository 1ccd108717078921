/*
 * Keeps 100x100 embedded-art thumbnails for audio URIs in an LRU cache and shows them, or an icon
 * chosen by the sc code, in list rows. When loadBitmap misses the cache while the list is idle, it
 * starts a BitmapLoaderTask. The task reads the artwork in the background, caches it and then
 * refreshes the activity's adapter, so the row's next bind finds it cached. mCurrentTasks holds
 * the keys that have a running task, so a key is not loaded twice at once.
 */
package com.dorsalia.outputaudiousingcheche.medialibraryvideo.mediachooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.syrerio.freeaudioeditor.AudioListAdapter;
import com.syrerio.freeaudioeditor.ListActivity;
import com.syrerio.freeaudioeditor.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AudioGalleryCache {

	Context mainActivity;
	private int mMaxWidth;
	Bitmap art;
	byte[] rawArt;
	@NonNull
	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	@NonNull
	BitmapFactory.Options bfo = new BitmapFactory.Options();
	private ArrayList<String> mCurrentTasks;
	String song_check;

	public AudioGalleryCache(int size, int width, int height,
			Context main, String sc) {
		mMaxWidth = width;
		mainActivity = main;
		song_check = sc;
		// Capacity is size * 8 in sizeOf units; at 2 per pixel a 100x100 thumbnail uses 20000 of
		// it.
		int cacheSize = size * 8;

		mBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, @NonNull Bitmap value) {
				return (value.getHeight() * value.getWidth() * 2);
			}
		};

		mCurrentTasks = new ArrayList<String>();
	}

	private void addBitmapToCache(@NonNull String key, @NonNull Bitmap bitmap) {

		// Keeps the first bitmap stored for a key; a later put for the same key is dropped.
		if (getBitmapFromCache(key) == null) {
			mBitmapCache.put(key, bitmap);
		}
	}

	private Bitmap getBitmapFromCache(@NonNull String key) {
		return mBitmapCache.get(key);
	}

	private LruCache<String, Bitmap> mBitmapCache;

	public void loadBitmap(@NonNull Context main, @NonNull String imageKey,
			@NonNull ImageView imageView, boolean isScrolling, String sc) {

		final Bitmap bitmap = getBitmapFromCache(imageKey);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			// For R, A or N the cached artwork is replaced at once by the matching icon.
			if ("R".equals(sc)) {
				imageView.setImageResource(R.drawable.list_ringtone);
			} else if ("A".equals(sc)) {
				imageView.setImageResource(R.drawable.list_alarm);
			} else if ("N".equals(sc)) {
				imageView.setImageResource(R.drawable.list_notification);
			}

		} else {

			if ("R".equals(sc)) {
				imageView.setImageResource(R.drawable.list_ringtone);
			} else if ("A".equals(sc)) {
				imageView.setImageResource(R.drawable.list_alarm);
			} else if ("N".equals(sc)) {
				imageView.setImageResource(R.drawable.list_notification);
			} else {
				imageView.setImageResource(R.drawable.list_song);
			}

			// Load the embedded artwork only when the list is idle and no task is already running for it
			if (isScrolling == false && mCurrentTasks.contains(imageKey) == false) {

				// main must be a ListActivity or this cast throws.
				BitmapLoaderTask task = new BitmapLoaderTask(imageKey,
						((ListActivity) main).audioAdapter);
				task.execute();
			}
		}
	}

	public void clear() {
		mBitmapCache.evictAll();
	}

	/**
	 * Decodes at a power-of-two sample size, halving while both halves stay at least 100: 800x600
	 * stops at 200x150 with scale 4, since the next half would be 75. The stream is opened twice,
	 * the first time only to read the bounds.
	 */
	private Bitmap decodeUri(@NonNull Uri selectedImage)
			throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(mainActivity.getContentResolver()
				.openInputStream(selectedImage), null, o);

		final int REQUIRED_SIZE = 100;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(mainActivity.getContentResolver()
				.openInputStream(selectedImage), null, o2);
	}

	private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
		@Nullable
		private AudioListAdapter mAdapter;
		private String mImageKey;

		public BitmapLoaderTask(String imageKey, AudioListAdapter adapter) {
			mAdapter = adapter;
			mImageKey = imageKey;
		}

		@Override
		protected void onPreExecute() {
			mCurrentTasks.add(mImageKey);
		}

		@Nullable
		@Override
		protected Bitmap doInBackground(Void... Params) {
			Bitmap bitmap = null;

			try {

				mmr.setDataSource(mainActivity, Uri.parse(mImageKey));

				rawArt = mmr.getEmbeddedPicture();

				System.gc();
				Bitmap songImage = null;
				try {

					// With no embedded picture rawArt is null and rawArt.length throws; the inner
					// catch turns that into a null songImage.
					songImage = ThumbnailUtils.extractThumbnail(
							BitmapFactory.decodeByteArray(rawArt, 0,
									rawArt.length, bfo), 100, 100);
				} catch (Exception e) {
					songImage = null;
				}

				if (null != songImage) {
					addBitmapToCache(mImageKey, songImage);
					bitmap = songImage;
				}

			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(@Nullable Bitmap param) {
			// Removing the key lets a later loadBitmap retry it; the adapter is notified only when
			// artwork was found.
			mCurrentTasks.remove(mImageKey);
			if (param != null && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}

}
