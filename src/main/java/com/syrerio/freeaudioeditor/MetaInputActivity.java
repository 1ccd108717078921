/*
 * Edits the tags of the song held in ListActivity.metadata_obj. onCreate fills the text fields
 * from a MediaMetadataRetriever opened on the song path, falls back to metadata_obj values, and
 * shows any embedded picture. A picked image goes through onActivityResult, which decodes it,
 * scales it to 250x250, rotates it by its EXIF orientation and saves a JPEG through SaveImage,
 * keeping that path in imageuri. Save runs checkMemory, then packs the fields, imageuri, the audio
 * path and the flag "changemetadata" into an intent for servicestart, and finishes this activity
 * and the list activity.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class MetaInputActivity extends Activity {
	 /**
	  * Set by checkMemory and read right after it by the save handler; its value means nothing
	  * before checkMemory has run.
	  */
	 private boolean isMemoryAvailable;
     /**
      * Request code passed to startActivityForResult by the select button and matched in
      * onActivityResult.
      */
     private static int RESULT_LOAD_IMAGE = 1;
     /**
      * Scheme prefix and separator that resIdToUri joins with the package name and resource id.
      */
     public static final String ANDROID_RESOURCE = "android.resource://";
     public static final String FORESLASH = "/";
     
     
	EditText title, artist, albume, genre, composer, year, trackno, diskno;
	/**
	 * Static reference to the last created instance, assigned near the end of onCreate.
	 */
	public static Context meta_context;

	Button select_emage, remove_image, save, cancel;
	ImageView albumeart_image;
	private MediaMetadataRetriever metaRetriver;
	/**
	 * Embedded picture bytes from the retriever; decoding sits inside a try, so a song with no
	 * picture just leaves the image view empty.
	 */
	private byte[] art;
	/**
	 * Empty means no image chosen. onActivityResult sets it to a saved JPEG path, the remove
	 * button clears it, and the save handler decides the "imageurl" extra from it.
	 */
	String imageuri="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.metadata_input);

		title = (EditText) findViewById(R.id.meta_title);
		artist = (EditText) findViewById(R.id.meta_artist);
		albume = (EditText) findViewById(R.id.meta_albume);
		genre = (EditText) findViewById(R.id.meta_gemre);
		composer = (EditText) findViewById(R.id.meta_composer);
		year = (EditText) findViewById(R.id.meta_year);
		trackno = (EditText) findViewById(R.id.meta_trackno);
		diskno = (EditText) findViewById(R.id.meta_diskno);

		select_emage = (Button) findViewById(R.id.select_image);
		remove_image = (Button) findViewById(R.id.remove_emage);

		save = (Button) findViewById(R.id.metadata_save);
		cancel = (Button) findViewById(R.id.metadata_cancel);

		albumeart_image = (ImageView) findViewById(R.id.album_art_image);
		// Any failure of MainActivity.saveAs is ignored, so the screen still opens.
		try {
			MainActivity.saveAs();
		} catch (Exception e) {
		}
		MyTracker application = (MyTracker) getApplication();
			  application.getTracker(MyTracker.TrackerName.APP_TRACKER);
			  AdSettings_local.ShowingAd(this, 114,false,"meta_Activity");
			  
			  // nextInt(2) gives 0 or 1, so one of the two banner views is picked at random with
			  // even chance.
			  Random rand=new Random();
			    int n = rand.nextInt(2);
			    if(n==0)
			    {
			  	  AdSettings_local.show_bannerAdd(this, "meta_Activity",(AdView) findViewById(R.id.MainadView));
			  	 
			    }
			    else if(n==1)
			    {
			  	AdSettings_local.show_bannerAdd(this, "meta_Activity",(AdView) findViewById(R.id.MainadView1));
			    }
			    else 
			    {
			  	  AdSettings_local.show_bannerAdd(this, "meta_Activity",(AdView) findViewById(R.id.MainadView));
			    }
		// If setDataSource fails, the extractMetadata calls below throw, and the outer catch fills
		// artist and album from metadata_obj instead.
		try {
			metaRetriver = new MediaMetadataRetriever();
			metaRetriver.setDataSource(ListActivity.metadata_obj.getSongPath());
		} catch (Exception e1) {
		}
		try {
			// The title is cut to 20 characters, e.g. a 25-character title keeps its first 20.
			if (ListActivity.metadata_obj.getSongTitle().length() < 20) {
				title.setText(ListActivity.metadata_obj.getSongTitle());
			} else {
				title.setText(ListActivity.metadata_obj.getSongTitle().substring(0, 20));
			}
			// The tag read from the file wins; metadata_obj supplies artist and album only when
			// the tag is missing.
			if (metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null) {
				artist.setText(""
						+ metaRetriver
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			} else {
				artist.setText(ListActivity.metadata_obj.getSongArtist());
			}
			if (metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null) {
				albume.setText(""
						+ metaRetriver
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
			} else {
				albume.setText(ListActivity.metadata_obj.getSongAlbum());
			}
			// Genre, composer and year have no fallback, so their fields stay empty when the tag
			// is absent.
			if (metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) != null)
				genre.setText(""
						+ metaRetriver
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
			if (metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER) != null)
				composer.setText(""
						+ metaRetriver
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER));
			if (metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR) != null)
				year.setText(""
						+ metaRetriver
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
			// An error reading the track tag falls back to metadata_obj's track number, while a
			// merely missing tag leaves the field empty.
			try {
				if (metaRetriver
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) != null)
					trackno.setText(""
							+ metaRetriver
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
			} catch (Exception e) {
				trackno.setText("" + ListActivity.metadata_obj.getSongTrackNo());
			}
			// The disc number defaults to "1" when the tag is absent.
			try {
				if (metaRetriver
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER) != null)
					diskno.setText(""
							+ metaRetriver
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER));
				else
					diskno.setText("1");
			} catch (Exception e) {
			}
			// When there is no embedded picture, art is null, art.length throws, and the catch
			// leaves the image view unchanged.
			try {
				art = metaRetriver.getEmbeddedPicture();
				Bitmap songImage = BitmapFactory.decodeByteArray(art, 0,
						art.length);

				albumeart_image.setImageBitmap(songImage);
			} catch (Exception e) {
			}
			// The retriever is released only after every field is read; the catch path releases it
			// too.
			metaRetriver.release();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				metaRetriver.release();
				artist.setText("" + ListActivity.metadata_obj.getSongArtist());
				albume.setText("" + ListActivity.metadata_obj.getSongAlbum());
			} catch (Exception ee) {
			}
		}

		meta_context = this;

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkMemory runs synchronously; when space is low it shows the alert dialog and
				// no intent is sent.
				checkMemory();
				if (isMemoryAvailable) {                                          
					try {
					Intent intent = new Intent(MetaInputActivity.this,
							servicestart.class);
					if (albume.getText().toString() != null) {
						intent.putExtra("albumname", albume.getText().toString());
					} else {
						intent.putExtra("albumname", "unknown");
					}
					// When MainActivity.cheakFileExist reports a file with this title under
					// "MetadataChanged", the current millisecond count is appended, e.g. "Song"
					// becomes "Song" followed by that number, so the new name differs.
					if (title.getText().toString() != null) {
						String temp=title.getText().toString();
						boolean check=MainActivity.cheakFileExist("MetadataChanged", temp);
						if(check)
						{
							temp=temp+System.currentTimeMillis();
						}
						intent.putExtra("title", temp);
					} else {
						intent.putExtra("title", ListActivity.metadata_obj.getSongTitle());
					}
					if (artist.getText().toString() != null) {
						intent.putExtra("artistname", artist.getText().toString());
					} else {
						intent.putExtra("artistname", "unknown");
					}
					if (genre.getText().toString() != null) {
						intent.putExtra("genere", genre.getText().toString());
					} else {
						intent.putExtra("genere", "unknown");
					}
					if (composer.getText().toString() != null) {
						intent.putExtra("composer", composer.getText().toString());
					} else {
						intent.putExtra("composer", "unknown");
					}
					if (year.getText().toString() != null) {
						intent.putExtra("year", year.getText().toString());
					} else {
						intent.putExtra("year", "2016");
					}
					if (trackno.getText().toString() != null) {
						intent.putExtra("track", trackno.getText().toString());
					} else {
						intent.putExtra("track", "1");
					}
					if (diskno.getText().toString() != null) {
						intent.putExtra("disk", diskno.getText().toString());
					} else {
						intent.putExtra("disk", "1");
					}
					// With no image chosen, Track's album art for the song's album id is saved as
					// Image2.jpg and used; without album art, the path from
					// MainActivity.getpnpath() is sent.
					if (imageuri.equals("")) {
						if (Track.getAlbumart(ListActivity.metadata_obj.getAlbumId())==null) {
							imageuri =  MainActivity.getpnpath();
							intent.putExtra("imageurl", imageuri);
						}
						else{
				        	imageuri = SaveImage(Track.getAlbumart(ListActivity.metadata_obj.getAlbumId()),1);

				        	// scanMediaCard swallows its own errors, so these four scans never
				        	// stop the save.
				        	for(int i=0;i<4;i++){
								scanMediaCard(imageuri);
					        }	        		        		        
				        
						intent.putExtra("imageurl",imageuri);
						}
					} else {
						intent.putExtra("imageurl", imageuri);
					}
					intent.putExtra("audiopath", ListActivity.metadata_obj.getSongPath());
					intent.putExtra("flag", "changemetadata");
					// The service starts only when metadata_obj and its song path are non-null.
					if(ListActivity.metadata_obj!=null){
						if(ListActivity.metadata_obj.getSongPath()!=null){
							startService(intent);
						}
					}
					RingdroidEditActivity.song_type=null;
					// The list activity is finished too, so closing this screen does not return to
					// it.
					try {
						if (ListActivity.list_refrence != null)
							ListActivity.list_refrence.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
					catch(Exception e){
						Toast.makeText(MetaInputActivity.this, R.string.crrupted_file_msg, Toast.LENGTH_LONG).show();
						finish();
						e.printStackTrace();
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		select_emage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		remove_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With imageuri cleared, the next save falls back to the album art or the default
				// image path.
				imageuri = "";
				albumeart_image.setImageDrawable(null);
			}
		});
	}

	/**
	 * Scale factors are target over source per axis, e.g. a 500x1000 bitmap resized to 250x250
	 * uses 0.5 horizontally and 0.25 vertically; the height argument comes before the width.
	 */
	public static Bitmap getResizedBitmap(@NonNull Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    // "RECREATE" THE NEW BITMAP
	    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume() {
	super.onResume();
	// Banner state follows the lifecycle by passing "onresume", "onpause" or "ondestroy" to
	// AdSettings_local.
	AdSettings_local.setUnsetBannerAd("onresume", this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		AdSettings_local.setUnsetBannerAd("onpause", this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy", this);
	}
	/**
	 * Requests a media scan of one file with no MIME type, using MainActivity.context; the
	 * completion callback does nothing and exceptions are swallowed.
	 */
	private void scanMediaCard(String outputVideoFile){
		 try {
			MediaScannerConnection.scanFile(MainActivity.context,
		                    new String[]{outputVideoFile}, null,
		                    new MediaScannerConnection.OnScanCompletedListener() {
		                        public void onScanCompleted(String path, Uri uri) {
		                        }
		                    });	
		} 
		 catch (Exception e) {
		}		
	 }
	 @Override
		public void onBackPressed() {
			// Shows an ad before the normal back handling closes the activity.
			AdSettings_local.ShowingAd(this, 308,false,"back_metaActivity");
			super.onBackPressed();
		}
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  try{
	  // Only a successful image-picker result that carries data is handled; other results are
	  // ignored.
	  if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
	   Uri selectedImage = data.getData();
	   String[] filePathColumn = { MediaStore.Images.Media.DATA };
	   Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
	   // The DATA column gives the picked file's path. If the cursor is null or empty, the reads
	   // below throw inside the inner try and the method returns with nothing shown.
	   if(cursor != null && cursor.getCount() >0) {
	    cursor.moveToFirst();
	   }
	   try{
	   int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	   String picturePath = cursor.getString(columnIndex);
	   // imageuri first holds the picked path and is replaced by the saved JPEG path below; if
	   // decoding fails in between, it keeps the picked path.
	   imageuri = picturePath;
	   cursor.close();

	   // The image is decoded near 250 pixels, stretched to exactly 250x250 without keeping its
	   // aspect ratio, then rotated by the EXIF degrees; rotating a square keeps it 250x250.
	   Bitmap bitmap = decodeSampledBitmapFromPath(picturePath, 250, 250);
	   final Matrix matrix = new Matrix();
	   matrix.postRotate(getExifOrientation(picturePath));
	   bitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
	   bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	   // Saved as Image2.jpg, the same name as the album-art fallback, so each save overwrites the
	   // last one.
	   imageuri = SaveImage(bitmap,1);
	   albumeart_image.setImageBitmap(getResizedBitmap(bitmap,250,250));
	   }
	   catch(Exception e){
	     
	   }

	  }
	  }
	  catch(Exception e){
	    e.printStackTrace();
	  }
	 }

	public static Uri resIdToUri(@NonNull Context context, int resId) {
	    return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FORESLASH + resId);
	}
	@NonNull
	private String SaveImage(@NonNull Bitmap finalBitmap,long n) {
	    String root = Environment.getExternalStorageDirectory().toString();
	    File myDir = new File(root + "/.videdit");    
	    if (!myDir.exists()) {
	        myDir.mkdirs();
	    } 
	    String fname = "Image"+(n+1)+".jpg";
	    File file = new File (myDir, fname);
	        try {
	            FileOutputStream out = new FileOutputStream(file);
	            // JPEG at quality 90.
	            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	            out.flush();
	            out.close();
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	    return root + "/.videdit/Image"+(n+1)+".jpg";
	  }
	 /**
	  * Returns 90, 180 or 270 for those orientation tags, and 0 for a missing tag, an unreadable
	  * file or any other value.
	  */
	 public static int getExifOrientation(String filepath) {
	     int degree = 0;
	     ExifInterface exif = null;

	     try {
	         exif = new ExifInterface(filepath);
	     } catch (IOException ex) {
	     }

	     if (exif != null) {
	         int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	         if (orientation != -1) {
	             // We only recognize a subset of orientation tag values.
	             switch (orientation) {
	                 case ExifInterface.ORIENTATION_ROTATE_90:
	                     degree = 90;
	                     break;

	                 case ExifInterface.ORIENTATION_ROTATE_180:
	                     degree = 180;
	                     break;

	                 case ExifInterface.ORIENTATION_ROTATE_270:
	                     degree = 270;
	                     break;
	             }

	         }
	     }

	     return degree;
	 }
	 /**
	  * Two passes: the first reads only the dimensions, the second decodes pixels using the sample
	  * size computed from them.
	  */
	 public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {

		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(path, options);

		    // Calculate inSampleSize
		    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		   
		    return BitmapFactory.decodeFile(path, options);
		}
	 
	 /**
	  * Divides the shorter side by its requested size, e.g. 4000x3000 against 250x250 gives
	  * round(3000/250)=12. It returns 1 when both sides already fit.
	  */
	 public static int calculateInSampleSize(@NonNull 
	BitmapFactory.Options options, int reqWidth, int reqHeight) {
		    // Raw height and width of image
		    final int height = options.outHeight;
		    final int width = options.outWidth;
		    int inSampleSize = 1;

		    if (height > reqHeight || width > reqWidth) {
		        if (width > height) {
		            inSampleSize = Math.round((float)height / (float)reqHeight);
		        } else {
		            inSampleSize = Math.round((float)width / (float)reqWidth);
		         }
		    }
		    return inSampleSize;
		}
	    /**
	     * Below KitKat with SECONDARY_STORAGE set, over 30,000,000 free bytes there suffices;
	     * otherwise primary external storage needs over 30 MiB. For example, 7000 blocks of 4096
	     * bytes is 28,672,000 bytes, which is 27 MiB and shows the alert. Exceptions leave the
	     * flag false with no dialog.
	     */
	    private void checkMemory() {
		    	isMemoryAvailable=false;
                 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE")!=null){
                 	if(System.getenv("SECONDARY_STORAGE")!=null){

                 	if(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace()>30000000){
                 		isMemoryAvailable=true;
                 	}
                 	else {
                 		try{	
                         	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                         	long megAvailable = stat.getAvailableBlocks()*(long)stat.getBlockSize()/1048576;
                         	if(megAvailable > 30){
                         		isMemoryAvailable=true;
                         	}
                         	else{
                         		isMemoryAvailable=false;
                         		memoryAlert();
                         		
                         	}
                 		}
                 		catch(Exception e){
                 			isMemoryAvailable=false;
                 		}
                 	}
                 	}
                  }
                 else{
                 	try{
                 	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                 	long megAvailable = stat.getAvailableBlocks()*(long)stat.getBlockSize()/1048576;
                 	if(megAvailable > 30){
                 		isMemoryAvailable=true;
                 	}
                 	else{
                 		isMemoryAvailable=false;
                 		memoryAlert();
                 		
                 	}
                 	}
                 	catch(Exception e){
                 		isMemoryAvailable=false;
                 	}
                 }
         
             }
    	/**
    	 * Shows a dialog that can't be cancelled. Its create-space button opens internal storage
    	 * settings with request code 5, which onActivityResult does not match.
    	 */
    	public void memoryAlert() {
			final Dialog settingsDialog = new Dialog(this);
			settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			settingsDialog.setCancelable(false);
			settingsDialog.setContentView(R.layout.memory_alert_dialog);
			LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.create_space);
			LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_memory_aleart);
			ok_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent callclearstorageIntent = new Intent(
							android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
					startActivityForResult(callclearstorageIntent, 5);
					settingsDialog.dismiss();
				}
			});
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsDialog.dismiss();
				}
			});
			settingsDialog.show();
		}
	 
}
