/*
 * Shows the device's media folders (bucket entries) in the gallery activity's RecyclerView and
 * mixes native ad placeholder rows into the same list. The constructor picks a grid or list layout
 * manager from the activity's galleryType string, and onCreateViewHolder uses the same string to
 * choose a pair of folder and ad layouts. onBindViewHolder sizes and loads each thumbnail with
 * Glide. Clicking a folder queries MediaStore for that bucket and replaces the activity grid's
 * adapter with an Ig_GridViewAdapterVideoNew. addNativeAd inserts flagged placeholder entries into
 * the shared entry list, and binding cycles through the supplied ads; both read activity fields
 * such as galleryType, imagegrid and videoCursor.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.syrerio.freeaudioeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Ig_BucketGridAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constructor call overwrites this, so it always refers to the most recently built
     * adapter.
     */
    public static Ig_BucketGridAdapterVideoNew context; //Make a static adapter to set the current object
    private Ig_GalleryActivityNew mContext; //Parent context
    /**
     * Holds the caller's list itself, not a copy: addNativeAd inserts and removes placeholder
     * entries in it, so the caller sees those changes and folder positions shift.
     */
    private ArrayList<Ig_BucketEntry> mBucketEntryList;
    /**
     * Static, so changing it affects every instance; in repeated-ad mode it is the offset added
     * within each step of the insertion loop.
     */
    public static int AD_INDEX = 2; //position of ad
    /**
     * Screen width in pixels, refreshed on every bind and shared by the setImageparams methods and
     * the VideoPopup branch of AdHolder.bindView.
     */
    private int mWidth;
    /**
     * Set to the bucket id of the folder last clicked.
     */
    int BucketId = 0;
    /**
     * Counts the placeholders inserted in repeated-ad mode and alternates their placement; it is
     * never reset, so the alternation continues across calls to addNativeAd.
     */
    int evenOdd = 0;
    /**
     * Sized to the cursor row count in setAdapterPicsVideo; entry i marks whether the i-th listed
     * media path is already in the activity's imageuri.
     */
    boolean[] thumbnailsselectionimage;
    List<Object> viewObect = new ArrayList<Object>();
    private boolean mIsFromVideo;
    LayoutInflater viewInflater;
    /**
     * Round-robin index into adob, advanced on every ad bind.
     */
    int showAdNumber = 0;
    /**
     * Ads shown in placeholder rows; addNativeAd replaces the whole list with the caller's list.
     */
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    /**
     * The two view-type codes returned by getItemViewType and compared in the Createview methods
     * and onBindViewHolder.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    /**
     * Only ever incremented, so it accumulates preselected items across folder clicks for the life
     * of this adapter.
     */
    int numberofitems = 0;

    /**
     * Constructor
     *
     * @param mContext2            Parent Context
     * @param layoutResourceId
     * @param object               Bucket entry objects
     * @param isFromVideo          Bool variable which defines if the media source is video or not
     */


    public Ig_BucketGridAdapterVideoNew(Ig_GalleryActivityNew mContext2, int layoutResourceId, ArrayList<Ig_BucketEntry> object, boolean isFromVideo) {


        Ig_GalleryActivityNew.navigation.isBucketload = 1;
        mBucketEntryList = object;
        mContext = mContext2;

        if ((mContext instanceof Ig_GalleryActivityNew)) {


            // Column count must agree with the thumbnail sizes in onBindViewHolder: two columns
            // pair with mWidth / 2, gridCol columns with mWidth / gridCol, and one column (a list)
            // with the quarter-width list thumbnails.
            if (mContext.galleryType.equals("AddAudio") || (mContext.galleryType.equals("VidSpeed")) || (mContext.galleryType.equals("VidMp3")) || (mContext.galleryType.equals("PicsVideo"))) {
                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(mContext, 2);
                mContext.imagegrid.setLayoutManager(mLayoutManager);
            } else if ((mContext.galleryType.equals("VideoPopup"))) {
                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(mContext, mContext.gridCol);
                mContext.imagegrid.setLayoutManager(mLayoutManager);
            } else {
                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(mContext, 1);
                mContext.imagegrid.setLayoutManager(mLayoutManager);
            }

        }

        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);


        // Publishes this instance through the static field only after all fields are set.
        context = this;
    }

    @Override
    public int getItemViewType(int position) {

        // Placeholders built with new Ig_BucketEntry(true) report a true flag and become ad rows;
        // every other entry is a folder row.
        return (mBucketEntryList.get(position).getFlag())?AD_TYPE:POST_TYPE;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder=null;
        // Logs the config's gallery type, but the branches below test the galleryType field
        // instead.
        Log.e("BucketGridAdapter","mContext.config.get_GalleryType()=="+mContext.config.get_GalleryType());


        // Each gallery type has its own pair of folder and ad layouts; the holders then look up
        // views by the same ids in every layout.
        if (mContext.galleryType.equals("AddAudio"))
        {
            viewHolder = CreateviewAddAudio(parent, viewType);
        }else if (mContext.galleryType.equals("VidSpeed"))
        {
            viewHolder = CreateviewVidSpeed(parent, viewType);
        }else if (mContext.galleryType.equals("VidMp3"))
        {
            viewHolder = CreateviewVidMp3(parent, viewType);
        }else if (mContext.galleryType.equals("PicsVideo"))
        {
            viewHolder = CreateviewPicsVideo(parent, viewType);
        }else if (mContext.galleryType.equals("VideoPopup"))
        {
            viewHolder = CreateviewVideoPopup(parent, viewType);
        }else {
            viewHolder = CreateviewCommon(parent, viewType);
        }


        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_grid_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;
    }

    /**
     * Uses the same folder layout as AddAudio but a different ad layout.
     */
    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;
    }

    /**
     * VidMp3 and PicsVideo inflate identical layout pairs.
     */
    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;

    }

    private RecyclerView.ViewHolder CreateviewVideoPopup(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_grid_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_grid_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;
    }


    /**
     * Any other gallery type uses list layouts; only these layouts are expected to carry the path,
     * media, body and social-context views that the holders look up in their default branches.
     */
    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if ((viewType == AD_TYPE)) {

            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_list_ad_adapter, parent, false);
            viewHolder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_list_bucket_adapter, parent, false);
            viewHolder = new ViewHolder(inflatedView);
        }

        return viewHolder;
    }

    /**
     * Only delegates, so no stable ids are reported and RecyclerView gets its default NO_ID.
     */
    @Override
    public long getItemId(final int position) {

        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        // Includes placeholder rows, so the count grows by one for each ad inserted.
        return mBucketEntryList.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        // Read on each bind so that thumbnail sizes follow the current width after a rotation.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        if(holder1.getItemViewType() == AD_TYPE)
        {
            if(adob!=null)
            {
                // Wraps before reading, giving a cycle such as 0, 1, 0 for two ads. Because
                // rebinding after scrolling also advances the counter, one placeholder row may
                // show a different ad each time it is bound.
                if (showAdNumber >= adob.size()) showAdNumber = 0;
                ((AdHolder) holder1).bindView( adob.get(showAdNumber));
                showAdNumber++;
            }else {
                ((AdHolder) holder1).bindView( null);
            }

        }else {

            Ig_BucketGridAdapterVideoNew.ViewHolder holder2 = (ViewHolder) holder1;
        // The image's parent LinearLayout is the click target, so the folder name view must sit
        // inside that same parent for the lookup in onClick to find it.
        LinearLayout frame = (LinearLayout)holder2.imageView.getParent();



        // Any exception during sizing or loading is shown to the user as a long Toast instead of
        // being rethrown.
        try {

            // These three types share the two-column sizing and the video error thumbnail; each
            // other branch pairs its sizing method with its own placeholder drawable.
            if (mContext.galleryType.equals("AddAudio") || (mContext.galleryType.equals("VidSpeed")) || (mContext.galleryType.equals("VidMp3"))) {
                setImageparamsAddAudio(holder2);

                Glide.with(mContext)
                        .load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.ig_aa_error_video_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail)
                        .into(holder2.imageView);

            }else if ((mContext.galleryType.equals("PicsVideo"))) {
                setImageparamsPicsVideo(holder2);

                Glide.with(mContext)
                        .load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.ig_pv_error_image_thumbnail)
                        .error(R.drawable.ig_pv_error_image_thumbnail)
                        .into(holder2.imageView);

            } else if ((mContext.galleryType.equals("VideoPopup"))) {
                setImageparamsVideoPopup(holder2);

                Glide.with(mContext)
                        .load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo)
                        .error(R.drawable.ig_gallery_backgroundvideo)
                        .into(holder2.imageView);

            } else {
                setImageparamsCommon(holder2);

                Glide.with(mContext)
                        .load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo)
                        .error(R.drawable.ig_gallery_backgroundvideo)
                        .into(holder2.imageView);

            }




        }catch (Exception e)
        {
            Toast.makeText(mContext,"exception=="+e,Toast.LENGTH_LONG).show();
        }


        // The listener keeps the position from bind time; every list change in this class calls
        // notifyDataSetChanged, which rebinds the rows and refreshes it.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the folder name from the clicked frame rather than the list, and it
                // becomes the bound name in the MediaStore query.
                TextView t = (TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                initPhoneImages(t.getText().toString(), mBucketEntryList.get(position).bucketId); //Get all the images, video thumbnails and other data from the Bucket ID
                if ((mContext instanceof Ig_GalleryActivityNew)) {
                    mContext.currentPath.setText(t.getText().toString());
                }
                BucketId = mBucketEntryList.get(position).bucketId;

                if (mContext.galleryType.equals("AddAudio")) {


                } else if (mContext.galleryType.equals("VidSpeed")) {


                } else if (mContext.galleryType.equals("VidMp3")) {

                } else if (mContext.galleryType.equals("PicsVideo")) {


                } else {
                    // The spinner is hidden only for VideoPopup and the default type; the four
                    // named types leave it as it is.
                    mContext.gallerySpinner.setVisibility(View.GONE);
                }
            }
        });


        holder2.nameTextView.setText(mBucketEntryList.get(position).bucketName);


        // Parent folder path is only shown for the list-style galleries
        try {
            if (mContext.galleryType.equals("AddAudio")) {

            } else if (mContext.galleryType.equals("VidSpeed")) {

            } else if (mContext.galleryType.equals("VidMp3")) {

            } else if (mContext.galleryType.equals("PicsVideo")) {

            } else {
                // Shows the folder containing the thumbnail file: "/sdcard/Movies/clip.mp4" gives
                // "/sdcard/Movies". Exceptions here are ignored so that a bad path leaves only
                // this field blank.
                holder2.pathTextView.setText(new File(mBucketEntryList.get(position).bucketUrl).getParent());
            }
        } catch (Exception e) {

        }


    }
    }

    /**
     * Square half-width thumbnail for the two-column grid, for example 540 by 540 on a
     * 1080-pixel-wide screen.
     */
    private void setImageparamsAddAudio(ViewHolder holder) {
        LinearLayout.LayoutParams mImageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        mImageParams.width = mWidth / 2;
        mImageParams.height = mWidth / 2;
        holder.imageView.setLayoutParams(mImageParams);
    }


    private void setImageparamsPicsVideo(ViewHolder holder) {
        LinearLayout.LayoutParams mImageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        mImageParams.width = mWidth / 2;
        mImageParams.height = mWidth / 2;
        holder.imageView.setLayoutParams(mImageParams);
    }

    private void setImageparamsVideoPopup(ViewHolder holder) {
        LinearLayout.LayoutParams mImageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();

        // Division happens before the subtraction: with 2 columns on 1080 pixels each side is 1080
        // / 2 - 30 = 510, and with 3 columns it is 360.
        if(mContext.gridCol == 2)
        {
            mImageParams.width = mWidth / mContext.gridCol-30;
            mImageParams.height = mWidth / mContext.gridCol-30;
        }else {
            mImageParams.width = mWidth / mContext.gridCol;
            mImageParams.height = mWidth / mContext.gridCol;
        }

        holder.imageView.setLayoutParams(mImageParams);
    }

    private void setImageparamsCommon(ViewHolder holder) {
        LinearLayout.LayoutParams mImageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Quarter-width square for the one-column list, for example 270 on a 1080-pixel screen.
        mImageParams.width = mWidth / 4;
        mImageParams.height = mWidth / 4;
        holder.imageView.setLayoutParams(mImageParams);
    }


    /**
     * Queries the images table, or the video table when inputType is "video", for rows in the
     * clicked bucket, newest DATE_TAKEN first. It stores the cursor on the activity and hands it
     * to the PicsVideo or general adapter builder. Any exception is only printed, so a failed
     * query leaves the folder grid in place.
     */
    private void initPhoneImages(String bucketName, int id) {

        try {

            String inputColumnName = MediaStore.Images.Media.DATA;
            Uri inputMediaType = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
            if (mContext.inputType.equals("video")) {
                inputColumnName = MediaStore.Video.Media.DATA;
                inputMediaType = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                sortOrder = MediaStore.Video.Media.DATE_TAKEN;
            }

         // The folder name goes in as a bound argument, while the integer bucket id is appended
         // directly; the bucket column names are the same strings in the image and video tables,
         // so this selection suits either URI.
         String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                             + " = ? And "
                             + MediaStore.Images.Media.BUCKET_ID + " = " + id;
         String[] selectionArgs = new String[] { bucketName };



            // _ID is read only by setAdapterPicsVideo; setAdapter uses just the path column.
            String[] projection = new String[] {
                    inputColumnName,
                    MediaStore.Images.ImageColumns._ID,

            };
            mContext.videoCursor = mContext.getContentResolver().
                    query(inputMediaType, projection, selection,
                            selectionArgs, sortOrder+" DESC");

            if (mContext.galleryType.equals("PicsVideo"))
            {
                setAdapterPicsVideo(mContext.videoCursor, bucketName, id);
            }else {
                setAdapter(mContext.videoCursor, bucketName, id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Builds one Ig_MediaModel per file path and swaps the activity grid over to a new
     * Ig_GridViewAdapterVideoNew, passing this adapter, the folder name and the id so the next
     * level can reach back. With an empty cursor nothing changes and the folder grid stays shown.
     */
    private void setAdapter(Cursor videocursor, String bname, int id) {
        String inputColumnName = MediaStore.Images.Media.DATA;

        if (mContext.inputType.equals("video")) {
            inputColumnName = MediaStore.Video.Media.DATA;
        }

        if (videocursor.getCount() > 0) {

            ArrayList<Ig_MediaModel> mGalleryModelList = new ArrayList<Ig_MediaModel>();
            for (int i = 0; i < videocursor.getCount(); i++) {
                videocursor.moveToPosition(i);
                int dataColumnIndex = videocursor.getColumnIndex(inputColumnName);

                // Paths ending in lowercase ".flv" are left out, so the model list can be shorter
                // than the cursor.
                if (!videocursor.getString(dataColumnIndex).toString().endsWith(".flv"))
                {
                    Ig_MediaModel mGalleryModel = new Ig_MediaModel(
                            videocursor.getString(dataColumnIndex).toString(),
                            false);
                    mGalleryModelList.add(mGalleryModel);
                }
            }

            if ((mContext instanceof Ig_GalleryActivityNew)) {

                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, 0, mGalleryModelList, false, this, bname, id);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

                // Adds the shared ad object from StaticVariableClass to the new grid only when
                // Ig_appCode approves for this model list.
                if(Ig_appCode.showfacebookAdsInputGallaryinside(mGalleryModelList))
                {
                    mContext.mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);
                }
            }

        }
    }

    /**
     * Same as setAdapter, but each model also carries its row's _ID as a string, and paths already
     * in the activity's imageuri are marked as selected.
     */
    private void setAdapterPicsVideo(Cursor videocursor, String bname, int id) {
        String inputColumnName = MediaStore.Images.Media.DATA;

        if (mContext.inputType.equals("video")) {
            inputColumnName = MediaStore.Video.Media.DATA;
        }

        if (videocursor.getCount() > 0) {

            ArrayList<Ig_MediaModel> mGalleryModelList = new ArrayList<Ig_MediaModel>();
            for (int i = 0; i < videocursor.getCount(); i++) {
                videocursor.moveToPosition(i);
                int dataColumnIndex = videocursor.getColumnIndex(inputColumnName);
                int idColumnIndex = videocursor.getColumnIndex("_id");
                if (!videocursor.getString(dataColumnIndex).toString().endsWith(".flv"))
                {
                    Ig_MediaModel mGalleryModel = new Ig_MediaModel(
                            videocursor.getString(dataColumnIndex).toString(),
                            videocursor.getInt(idColumnIndex)+"",
                            false);
                    mGalleryModelList.add(mGalleryModel);
                }
            }

            // Sized to the unfiltered row count, which is never smaller than the model list, so
            // indexing by model position stays in bounds.
            thumbnailsselectionimage = new boolean[videocursor.getCount()];

            if ((mContext instanceof Ig_GalleryActivityNew)) {
                for (int i = 0; i < mGalleryModelList.size(); i++) {

                    boolean isInside = mContext.imageuri.contains(mGalleryModelList.get(i).url);

                    if (isInside) {
                        thumbnailsselectionimage[i] = true;
                        numberofitems = numberofitems + 1;
                    }
                }
                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, 0, mGalleryModelList, false, this, bname, id);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);


                if(Ig_appCode.showfacebookAdsInputGallaryinside(mGalleryModelList))
                {
                    mContext.mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);
                }
            }

        }
    }

    /**
     * Synchronized, and it does nothing for a null or empty list. Any previous ads are first
     * unregistered and their placeholders removed, so placeholders do not pile up across calls.
     * The new list is then kept, and placeholders are inserted either once or repeatedly,
     * depending on Ig_appCode.
     */
    public synchronized void addNativeAd(final List<NativeAd> ad) {

        if (ad == null) return;
        if (ad.size() < 1) return;

        if(adob.size()>0)
        {
            for(int i=0;i<adob.size();i++)
            {
                // Detaches each old ad from the views it was registered on before those rows are
                // reused.
                adob.get(i).unregisterView();
            }
            if(!Ig_appCode.getmultflagforgallaryOutside(mContext)) {
                // The one placeholder is removed wherever it stands.
                for (int k = 0; k < mBucketEntryList.size(); k++) {
                    if (mBucketEntryList.get(k).getFlag()) {
                        mBucketEntryList.remove(k);
                        break;
                    }
                }
            }else {
                // In repeated mode, flagged entries are removed wherever they are found.
                for (int k = 0; k < mBucketEntryList.size(); k++)
                {
                    boolean b = mBucketEntryList.get(k).getFlag();
                    if (b) {
                        mBucketEntryList.remove(k);
                    }

                }
            }
            adob.clear();
            // Lets RecyclerView drop the old ad rows before the new placeholders are added.
            notifyDataSetChanged();
        }

        adob = ad;

        viewObect.clear();


        if(Ig_appCode.getmultflagforgallaryOutside(mContext)) {
            // Trace with AD_INDEX 2, a step of 4, 8 folders and evenOdd 0: l=0 inserts at 2 (size
            // 9); l=4 is an odd turn and inserts at 7 (size 10); l=8 inserts at 10, the end (size
            // 11); at l=12, 14 > 11 and the loop stops. Each earlier insertion shifts the later
            // targets.
            for(int l=0;l< mBucketEntryList.size();l = l+ Ig_appCode.getmultflagCountforgallaryOutside(mContext))
            {

                try {
                    // The test uses <=, so an even turn may append a placeholder at the very end
                    // of the list.
                    if((AD_INDEX+l)<=mBucketEntryList.size()){

                        if((evenOdd%2)==0){
                            evenOdd++;
                            mBucketEntryList.add(AD_INDEX+l, new Ig_BucketEntry(true));
                        }else {
                            evenOdd++;
                            if((AD_INDEX%2)==0) {
                                // On odd turns with an even AD_INDEX, the slot after the target is
                                // used, and only if it is strictly inside the list, so these turns
                                // never append.
                                if(((AD_INDEX+l+1)<mBucketEntryList.size())){
                                    mBucketEntryList.add(AD_INDEX + l + 1, new Ig_BucketEntry(true));
                                }
                            }else {
                                // With an odd AD_INDEX, odd turns place the ad one slot before the
                                // target instead.
                                mBucketEntryList.add(AD_INDEX+l-1, new Ig_BucketEntry(true));
                            }
                        }

                    }else {
                        break;
                    }

                }catch (Exception ee)
                {
                }

            }

        }else {
            // With fewer folders than AD_INDEX, the placeholder goes last.
            mBucketEntryList.add(Math.min(AD_INDEX, mBucketEntryList.size()), new Ig_BucketEntry(true));
        }





        // Makes the new placeholders visible; they bind to ads through adob and showAdNumber.
        notifyDataSetChanged();

    }

    /**
     * Holds the thumbnail, name and, for VideoPopup and the default type only, the path view;
     * these are the same cases in which onBindViewHolder fills the path.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameTextView;
        TextView pathTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            if (mContext.galleryType.equals("AddAudio")) {

            } else if (mContext.galleryType.equals("VidSpeed")) {

            } else if (mContext.galleryType.equals("VidMp3")) {

            } else if (mContext.galleryType.equals("PicsVideo")) {
            } else {
                pathTextView = (TextView) itemView.findViewById(R.id.nameTextViewBucketPath);
            }

        }
    }

    /**
     * Media, body and social-context views are looked up only for the default gallery type, and
     * only the default branch of bindView touches them; for other types they stay null.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private TextView nativeAdTitle;
        private MediaView nativeAdMedia;
        private TextView nativeAdSocialContext;
        private TextView nativeAdBody;
        private Button nativeAdCallToAction;
        private ImageView nativeAdIcon;
        private LinearLayout adchoiceView;
        private View adview;


        public AdHolder(View view) {
            super(view);
            adview = view;

            nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);

            if (mContext.galleryType.equals("AddAudio")) {

            } else if (mContext.galleryType.equals("VidSpeed")) {

            } else if (mContext.galleryType.equals("VideoPopup")) {

            } else if (mContext.galleryType.equals("VidMp3")) {

            } else if (mContext.galleryType.equals("PicsVideo")) {

            }else {
                nativeAdMedia = (MediaView) view.findViewById(R.id.nativeAdMedia);
                nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
                nativeAdSocialContext = (TextView) view.findViewById(R.id.nativeAdSocialContext);
            }

            nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
            adchoiceView = (LinearLayout) view.findViewById(R.id.ad_choices_container);



        }

        /**
         * A null ad only logs and leaves the row as inflated. Otherwise it fills the title, button
         * and icon, resizes the icon per gallery type, and registers the clickable views with the
         * ad; addNativeAd later unregisters them.
         */
        public void bindView(NativeAd ad) {
            if (ad == null) {
                Log.e("BucketGridAdapter","Ad not loaded");
                return;
            }

            // Removes the AdChoices view left from an earlier bind so that a reused holder shows
            // only one.
            if (adchoiceView.getChildCount() > 0) {
                adchoiceView.removeAllViews();
            }

            adchoiceView.addView(new AdChoicesView(mContext, ad, true));
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            nativeAdTitle.setText(ad.getAdTitle());


            // Loads the icon off the main thread.
            setBitmap(ad, nativeAdIcon);


            List<View> clickableViews = new ArrayList<View>();


            if (mContext.galleryType.equals("AddAudio")) {
                // Half of the screen's shorter side: a 1080 by 1920 display gives 540 in either
                // orientation.
                nativeAdIcon.getLayoutParams().width = getDimension()/2;
                nativeAdIcon.getLayoutParams().height = getDimension()/2;

            } else if (mContext.galleryType.equals("VidSpeed")) {
                nativeAdIcon.getLayoutParams().width = getDimension()/2;
                nativeAdIcon.getLayoutParams().height = getDimension()/2;
            } else  if (mContext.galleryType.equals("VidMp3")) {
                nativeAdIcon.getLayoutParams().width = getDimension()/2;
                nativeAdIcon.getLayoutParams().height = getDimension()/2;
            } else  if (mContext.galleryType.equals("PicsVideo")) {
                nativeAdIcon.getLayoutParams().width = getDimension()/2;
                nativeAdIcon.getLayoutParams().height = getDimension()/2;
            } else  if (mContext.galleryType.equals("VideoPopup")) {
                // Same arithmetic as setImageparamsVideoPopup, but the column count is read from
                // the static activity reference rather than mContext.
                if(Ig_GalleryActivityNew.navigation.gridCol == 2){
                    nativeAdIcon.getLayoutParams().width = mWidth / Ig_GalleryActivityNew.navigation.gridCol-30;
                    nativeAdIcon.getLayoutParams().height = mWidth / Ig_GalleryActivityNew.navigation.gridCol-30;
                }else {
                    nativeAdIcon.getLayoutParams().width = mWidth / Ig_GalleryActivityNew.navigation.gridCol;
                    nativeAdIcon.getLayoutParams().height = mWidth / Ig_GalleryActivityNew.navigation.gridCol;
                }

            } else {
                // Only list-style ad rows fill the body, media and social context and make them
                // clickable in addition to the shared title, button and icon.
                nativeAdBody.setText(ad.getAdBody());
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(ad);
                nativeAdSocialContext.setText(ad.getAdSocialContext());

                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
            }


            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdIcon);

            ad.registerViewForInteraction(adview, clickableViews);


        }



    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 16 dp gives
     * 16 * 2.75 + 0.5 = 44.5, and so 44.
     */
    public int convertDpToPx(int input)
    {
        final float scale = mContext.getResources().getDisplayMetrics().density;

        return (int) (input * scale + 0.5f);
    }

    /**
     * Draws from 1 to 3 until the value is not larger than the entry count; with two entries, any
     * draw of 3 is retried.
     */
    public int setIndex()
    {
        int answer;
        final int max = 3;
        do {
            Random rn = new Random();
            answer = rn.nextInt((max)) + 1;

        } while (mBucketEntryList.size() < answer);

        return answer;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the ad's icon on a background thread and hands it to downloadAndDisplayImage on the
     * main thread; if reading throws, a null image is passed on.
     */
    public void setBitmap(final NativeAd ad, final ImageView iv)
    {
        AsyncTask<Void,Void,NativeAd.Image> task = new AsyncTask<Void,Void,NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... voids) {
                NativeAd.Image image = null;
                try{
                    image = ad.getAdIcon();
                }catch (Exception e)
                {

                }
                return image;
            }

            @Override
            protected void onPostExecute(NativeAd.Image image) {
                super.onPostExecute(image);
                NativeAd.downloadAndDisplayImage(image,iv);
            }
        };
        task.execute();
    }

    /**
     * Returns the shorter side of the default display, taken from the static activity reference,
     * so a 1920 by 1080 landscape screen gives 1080.
     */
    @SuppressLint("NewApi")
    private int getDimension()
    {
        int	width = 0;

        Display display = Ig_GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        width = size.x;
        int height = size.y;


        if (width > height) {
            width = height;
        }
        return width;
    }

}
