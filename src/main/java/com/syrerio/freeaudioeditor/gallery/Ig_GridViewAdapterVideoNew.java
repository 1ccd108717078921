/*
 * Drives a RecyclerView grid of gallery media for the host Ig_GalleryActivityNew, mixing file
 * thumbnails with native ad cells whose layouts and behaviour depend on main.galleryType. Ad cells
 * are placeholder entries inserted straight into the stored model list by addNativeAdGrid, and
 * getItemViewType tells them apart by their flag. Because the list is the caller's own reference,
 * these insertions and removals also change the caller's list. Video taps go through clickOnVideo,
 * which checks duration and audio and then hands off to selectSingleOrMulti. In PicsVideo mode,
 * taps instead toggle a selection kept in lists on the activity and counters on the bucket
 * adapter.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Ig_GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared against the list size when an item is selected in PicsVideo mode; nothing shown
     * here changes it from 0.
     */
    int numberofitem = 0;
    int segcounter = 0;
    /**
     * Screen width in pixels; set in each ViewHolder constructor and used to size thumbnails and
     * ad icons, so it is 0 until the first ViewHolder is built.
     */
    private int mWidth;
    /**
     * Native ads currently shown, reused round-robin by onBindViewHolder and unregistered when
     * addNativeAdGrid replaces them.
     */
    private List<NativeAd> adob = new ArrayList<>();
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    Ig_BucketGridAdapterVideoNew bucketAdapter;
    int BucketId = 0;
    /**
     * Counts placeholder insertions across every addNativeAdGrid call, so the even/odd slot choice
     * carries over between calls.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    private List<Ig_MediaModel> mGalleryModelList;
    private Ig_GalleryActivityNew main;
    private boolean mIsFromVideo;
    /**
     * Index into adob of the next ad to bind; it wraps to 0 when it runs past the list.
     */
    int showAdNumber = 0;
    private String bucketName;
    private int bucketId;
    /**
     * List position of the first ad placeholder; the constructor replaces the default 2 with a
     * random 1 to 3 when the list is not empty.
     */
    public int AD_INDEX = 2;
    /**
     * Gate checked by clickOnVideo; selectMultivideo clears it while it works and sets it back
     * before returning.
     */
    boolean dialogOpenFlag = true;
    LayoutInflater viewInflater;


    public Ig_GridViewAdapterVideoNew(Ig_GalleryActivityNew context, int resource, List<Ig_MediaModel> categories, boolean isFromVideo, Ig_BucketGridAdapterVideoNew bucketadapter,
                                      String bucketName, int bucketid) {
        // Writes to a static reference to the gallery activity, so the flag is visible to code
        // that does not hold this adapter.
        Ig_GalleryActivityNew.navigation.isBucketload = 2;
        mGalleryModelList = categories;
        main = context;
        mIsFromVideo = isFromVideo;
        this.bucketAdapter = bucketadapter;
        this.bucketName = bucketName;
        this.bucketId = bucketid;
        this.viewInflater = LayoutInflater.from(main);
        // Column count follows gallery type: AddAudio, VidSpeed and VidMp3 use 2, PicsVideo uses
        // 3, and any other type uses the activity's gridCol.
        if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(main, 2);
            main.imagegrid.setLayoutManager(layoutManager);
        } else if (main.galleryType.equals("PicsVideo")) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(main, 3);
            main.imagegrid.setLayoutManager(layoutManager);
        } else {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(main, main.gridCol);
            main.imagegrid.setLayoutManager(layoutManager);
        }
        // setIndex retries until its draw fits the list size, and a draw of 1 always fits a
        // non-empty list, so the guard keeps it from recursing forever on an empty list.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = setIndex();
        }
        if (main.gridCol == 2) {
        }
        dialogOpenFlag = true;
    }

    public int getItemViewType(int position) {
        // Entries flagged true are ad placeholders; all others are media posts.
        return (mGalleryModelList.get(position).getFlag() ? AD_TYPE : POST_TYPE);
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vH;
        // Each gallery type inflates its own pair of ad and post layouts. The ViewHolder
        // constructor later looks up only the views that type needs.
        if (main.galleryType.equals("AddAudio")) {
            vH = CreateviewAddAudio(parent, viewType);
        } else if (main.galleryType.equals("VidSpeed")) {
            vH = CreateviewVidSpeed(parent, viewType);
        } else if (main.galleryType.equals("VidMp3")) {
            vH = CreateviewVidMp3(parent, viewType);
        } else if (main.galleryType.equals("PicsVideo")) {
            vH = CreateviewPicsVideo(parent, viewType);
        } else {
            vH = CreateviewCommon(parent, viewType);
        }
        return vH;
    }


    /**
     * View Holder instance based on view type for AddAudio
     */
    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_grid_ad_adapter, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }


    /**
     * View Holder instance based on view type for VidSpeed
     */
    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }


    /*
     View Holder instance based on view type for VidMp3
    */
    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vtm_gallery_item_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }

    /**
     * View Holder instance based on view type for PicsVideo
     */

    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_pv_gallery_item_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }


    /**
     * View Holder instance based on view type for Common
     */
    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_grid_ad_adapter, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ig_gallery_item_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }


    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholders as well, since they live in the same list as the media entries.
        return mGalleryModelList.size();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1.getItemViewType() == AD_TYPE) {
            if (adob != null) {
                // Ads are handed out in rotation, not tied to position. With two ads, successive
                // ad binds get ads 0, 1, 0, 1, so a recycled ad cell can show a different ad after
                // scrolling.
                if (showAdNumber >= adob.size()) {
                    showAdNumber = 0;
                }
                ((AdHolder) holder1).bindView(adob.get(showAdNumber));
                showAdNumber++;
            } else {
                ((AdHolder) holder1).bindView(null);
            }
        } else {
            final ViewHolder holder = (ViewHolder) holder1;
            // Size the image to the grid first, then let Glide load the thumbnail from the model
            // url. Placeholder and error drawables differ by type.
            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {
                setImageparamsAddAudio(holder);
                Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_aa_error_video_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail).into(holder.imageView);
            } else if (main.galleryType.equals("PicsVideo")) {
                setImageparamsPicsVideo(holder);
                Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_pv_error_image_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail).into(holder.imageView);
            } else {
                setImageparamsCommon(holder);
                Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder.imageView);
            }

            // File length is read from disk and formatted by Ig_MethodsClass.setBytes; any
            // exception while doing this, including on the name lookup, falls back to the "0 byte"
            // label.
            try {
                File f = new File(mGalleryModelList.get(position).url);
                holder.sizeTextView.setText(new Ig_MethodsClass().setBytes(f.length()));
                // Only AddAudio and VidSpeed holders look up NameTextView, so VidMp3 skips the
                // name even though it shares the open button.
                if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {
                    holder.NameTextView.setText(f.getName());
                    holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            clickOnVideo(v, position);
                        }
                    });
                }
            } catch (Exception e) {
                holder.sizeTextView.setText("0 byte");
            }
            // Listeners capture the position passed to this bind. After addNativeAdGrid shifts
            // entries, notifyDataSetChanged rebinds them with fresh positions.
            if (main.galleryType.equals("PicsVideo")) {
                holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ClickOnCheckboxForPicsVideo(position, v, holder);
                    }
                });

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ClickOnImageViewForPicsVideo(position, v, holder);
                    }
                });
                // This flag-based state is overwritten at once by the check below, so membership
                // of the url in main.imageuri decides the shown state.
                holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).flag);
                if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(true);
                } else {
                    holder.checkBoxTextView.setChecked(false);
                }
            } else {
                holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        clickOnVideo(v, position);
                    }
                });
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        clickOnVideo(v, position);
                    }
                });
            }
        }
    }

    /**
     * Toggles one item in the PicsVideo multi-selection. On deselect it drops the url and image id
     * from the activity's lists and decrements selectionCount. It also decrements the bucket's
     * numberofitems and unmarks the bucket as fully selected. On select it does the reverse and
     * marks the bucket full once every entry is chosen; for example, in a bucket of 4 with 3
     * picked, picking the fourth makes numberofitems 4 equal to the size and adds bucketId to
     * imageBucketList. thumbnailsselectionimage is indexed by adapter position.
     */
    private void ClickOnImageViewForPicsVideo(int position, View v, ViewHolder holder) {
        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(false);
            bucketAdapter.thumbnailsselectionimage[position] = false;
            int index;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                for (index = 0; index < main.imageuri.size(); index++) {
                    if (main.imageuri.get(index) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }
                main.selectionCount--;
                main.setPhotoCount();
                // Removal is by object, so the first entry equal to this url is dropped from the
                // activity's list.
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);
            }
            bucketAdapter.numberofitems--;
            // Any deselection means the bucket is no longer fully selected, so its id is taken out
            // of the complete-bucket list.
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            // The inner check keeps a url from being added twice if the list changed since the
            // outer test.
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                holder.checkBoxTextView.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }
            if (mGalleryModelList.size() == numberofitem) {
                main.imageBucketList.remove(main.currentPath);
            }
            bucketAdapter.numberofitems++;
            if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }
    }

    /**
     * Same toggle as ClickOnImageViewForPicsVideo, triggered from the checkbox itself. It also
     * sets the tapped CheckBox directly so its state matches the selection lists.
     */
    private void ClickOnCheckboxForPicsVideo(int position, View v, ViewHolder holder) {
        CheckBox cb = (CheckBox) v;
        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(false);
            bucketAdapter.thumbnailsselectionimage[position] = false;
            int index;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                for (index = 0; index < main.imageuri.size(); index++) {
                    if (main.imageuri.get(index) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }

                cb.setChecked(false);
                main.selectionCount--;
                main.setPhotoCount();
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);
            }
            bucketAdapter.numberofitems--;
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                cb.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }
            bucketAdapter.numberofitems++;
            if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }
    }


    private void setImageparamsAddAudio(ViewHolder holder) {
        // The cast needs the image's parent in the AddAudio layouts to be a LinearLayout. Both
        // branches give a square half the screen wide, so 1080 px yields 540 x 540.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (main.gridCol == 2) {
            imageParams.width = mWidth / 2;
            imageParams.height = mWidth / 2;
        } else {
            imageParams.width = mWidth / 2;
            imageParams.height = mWidth / 2;
        }
        holder.imageView.setLayoutParams(imageParams);
    }

    private void setImageparamsPicsVideo(ViewHolder holder) {


        // A third of the screen width per side, matching the 3-column grid; 1080 px yields 360 x
        // 360.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        imageParams.width = mWidth / 3;
        imageParams.height = mWidth / 3;
        holder.imageView.setLayoutParams(imageParams);
    }

    private void setImageparamsCommon(ViewHolder holder) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Two columns reserve 30 px per cell, so 1080 px gives 510 x 510. Other counts divide
        // evenly, so 4 columns give 270 x 270.
        if (main.gridCol == 2) {
            imageParams.width = mWidth / main.gridCol - 30;
            imageParams.height = mWidth / main.gridCol - 30;
        } else {
            imageParams.width = mWidth / main.gridCol;
            imageParams.height = mWidth / main.gridCol;
        }
        holder.imageView.setLayoutParams(imageParams);
    }

    /**
     * Holds a media cell's views. Which fields are looked up depends on the gallery type, and
     * fields that are not looked up stay null, so bind code must use only the ones its type sets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView NameTextView;
        TextView sizeTextView;
        TextView selectButtonView;
        CheckBox checkBoxTextView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = (TextView) view.findViewById(R.id.size);

            // AddAudio and VidSpeed layouts carry a name label and an open button.
            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {
                NameTextView = (TextView) view.findViewById(R.id.txtName);
                selectButtonView = (TextView) view.findViewById(R.id.btnopen);
            }

            // PicsVideo rows select through a checkbox. Every other type gets the open button,
            // which is how VidMp3 gets one without a name label.
            if (main.galleryType.equals("PicsVideo")) {
                checkBoxTextView = (CheckBox) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            } else {
                selectButtonView = (TextView) view.findViewById(R.id.btnopen);
            }
            // Refreshes the shared width on each holder creation, so the sizing helpers see the
            // current screen width.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /*Ad viewholder*/
    public class AdHolder extends RecyclerView.ViewHolder {
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle;
        private TextView nativeAdBody;
        private Button nativeAdCallToAction;
        private RelativeLayout adchoiceView;
        private View adview;

        public AdHolder(View view) {
            super(view);
            adview = view;
            nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
            nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
            adchoiceView = (RelativeLayout) view.findViewById(R.id.adChoiceView);
        }

        @SuppressWarnings({"null", "deprecation"})
        public void bindView(NativeAd ad) {
            // A null ad leaves the cell as it was.
            if (ad != null) {
                // Holders are recycled, so any AdChoices badge from a previously bound ad is
                // cleared before adding the new one.
                if (adchoiceView.getChildCount() > 0) {
                    adchoiceView.removeAllViews();
                }
                adchoiceView.addView(new AdChoicesView(main, ad, true));
                nativeAdCallToAction.setText(ad.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(ad.getAdTitle());
                setBitmap(ad, nativeAdIcon);
                // Ads in the 2-column types get a square icon half the shorter screen side; a 1080
                // x 1920 screen gives 540. Other types copy the thumbnail sizing used by
                // setImageparamsCommon, reading gridCol from the static activity reference.
                if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {
                    nativeAdIcon.getLayoutParams().width = getDimension() / 2;
                    nativeAdIcon.getLayoutParams().height = getDimension() / 2;
                } else {
                    if (Ig_GalleryActivityNew.navigation.gridCol == 2) {
                        nativeAdIcon.getLayoutParams().width = (mWidth / Ig_GalleryActivityNew.navigation.gridCol - 30);
                        nativeAdIcon.getLayoutParams().height = (mWidth / Ig_GalleryActivityNew.navigation.gridCol - 30);//now made the bitmap square
                    } else {
                        nativeAdIcon.getLayoutParams().width = (mWidth / Ig_GalleryActivityNew.navigation.gridCol);
                        nativeAdIcon.getLayoutParams().height = (mWidth / Ig_GalleryActivityNew.navigation.gridCol);//now made the bitmap square
                    }
                }
                // Title, call-to-action button and icon are registered as the ad's tappable areas.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                ad.registerViewForInteraction(adview, clickableViews);
            }
        }
    }


    /*Loads the native ad icon into the given view*/
    public void setBitmap(final NativeAd ad, final ImageView iv) {
        // Fetches the icon descriptor off the main thread, then hands it to the SDK's downloader
        // on the main thread in onPostExecute. If getAdIcon throws, null is passed on.
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image = null;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {
                }
                return image;
            }

            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        }.execute();

    }

    /*Shorter side of the screen in pixels*/
    @SuppressLint("NewApi")
    private int getDimension() {
        // Reads the display size through the static activity reference, not through main.
        Display display = Ig_GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Keeps the smaller of the two sides, so the result is the same in portrait and landscape.
        if (width > height) {
            width = height;
        }
        return width;
    }

    /**
     * Handles a tap on a video cell. It reads the has-audio flag and the duration from the file,
     * then for video input accepts only clips of at least one second that report audio. For image
     * input it selects without checks. Any other input type does nothing.
     */
    private void clickOnVideo(View v, int position) {
        String videohave_audio = "";
        if (dialogOpenFlag) {
            String uri = mGalleryModelList.get(position).url;
            long timeInmillisec = 0;
            // Any failure here leaves the duration at 0, so a video that cannot be read is treated
            // as too short and gets the dialog.
            try {
                MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                metaRetriver.setDataSource(uri);
                videohave_audio = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                metaRetriver.release();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();

                timeInmillisec = Long.parseLong(time);
                // The duration is added to the running total on every readable tap, before the
                // clip is accepted or refused.
                main.TotalTime = main.TotalTime + timeInmillisec;
            } catch (Exception e1) {

            }
            if (main.inputType.equals("video")) {
                // Example: a 800 ms clip shows the minimum length dialog, and a 5000 ms clip
                // without audio shows the no-audio toast.
                if (timeInmillisec >= 1000) {
                    Log.e("videohave_audio", videohave_audio + "");
                    if (videohave_audio != null && videohave_audio.equalsIgnoreCase("yes")) {
                        selectSingleOrMulti(uri, position);
                    } else {
                        Toast.makeText(MainActivity.context, R.string.no_audio_txt, Toast.LENGTH_LONG).show();
                    }
                } else {
                    alertDialog();
                }
            } else if (main.inputType.equals("image")) {
                selectSingleOrMulti(uri, position);
            }
        }
    }

    private void selectSingleOrMulti(String uri, int position) {
        // Only the exact values "multy" and "single" lead anywhere; any other value ignores the
        // tap.
        if (main.isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo(uri);
        } else if (main.isHalfviewVisibleflag.equals("single")) {
            Ig_appCode.selectOnevideo(uri, position, main);
        }
    }

    /**
     * Adds a clip to the activity's selection, capped at 10, and rebuilds the drag-and-drop grid
     * of chosen clips.
     */
    void selectMultivideo(String uri) {
        dialogOpenFlag = false;

        // The cap is checked before adding, so the tenth clip is accepted and the eleventh shows
        // the limit toast.
        if (main.selectedVideoPathLocal.size() < 10) {
            dialogOpenFlag = true;

            // The timestamp is narrowed to int, keeping only its low 32 bits, and stored with the
            // uri.
            main.selectedVideoPathLocal.add(new Ig_CustomListCutInfo(uri, (int) System.currentTimeMillis()));
            // Clearing the field first means the else branch always runs, so a new
            // Ig_DragDropGripAdapterNew is built over the same selection list each time.
            main.gridAdaptor = null;
            if (main.gridAdaptor != null) {

                main.gridView.setAdapter(main.gridAdaptor);
            } else {
                main.gridAdaptor = new Ig_DragDropGripAdapterNew(main,
                        main.selectedVideoPathLocal,
                        main.getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                main.gridView.setAdapter(main.gridAdaptor);
                main.gridAdaptor.notifyDataSetChanged();
            }

            // The counter shows the list size, e.g. " 3 Clip" after the third add.
            main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");
            main.gridAdaptor.notifyDataSetChanged();
        } else {
            dialogOpenFlag = true;
            if (main.inputType.equals("video")) {
                Toast.makeText(main, main.getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(main, main.getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*Min select length video dialog*/
    public void alertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main);
        alertDialogBuilder.setTitle(R.string.info_txt);
        alertDialogBuilder.setMessage(R.string.video_should_more_txt);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /*format your value Dp*/
    public int convertDpToPx(int input) {
        final float scale = main.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 15 dp gives
        // 22.5 + 0.5 = 23 px.
        return (int) (input * scale + 0.5f);
    }

    /*Random ad index of 1, 2 or 3, no larger than the list size*/
    public int setIndex() {
        // Draws 1, 2 or 3 and redraws while the draw exceeds the list size; with 2 items a draw of
        // 3 is rejected and a new one drawn.
        int anwser = new Random().nextInt(3) + 1;
        return (mGalleryModelList.size() >= anwser) ? anwser : setIndex();
    }

    /*Set the Native ad object*/
    public synchronized void addNativeAdGrid(List<NativeAd> ad) {
        if (ad != null && ad.size() >= 1) {
            if (adob.size() > 0) {
                for (int i = 0; i < adob.size(); i++) {
                    adob.get(i).unregisterView();
                }
                // In multi mode every flagged entry is removed. Otherwise only the single
                // placeholder at AD_INDEX is removed, matching how it was inserted.
                if (Ig_appCode.getmultflagforgallaryInside(main)) {
                    for (int k = 0; k < mGalleryModelList.size(); k++) {
                        boolean b = mGalleryModelList.get(k).getFlag();
                        if (b) {
                            mGalleryModelList.remove(k);
                        }
                    }
                } else {
                    mGalleryModelList.remove(AD_INDEX);
                }
                adob.clear();
                notifyDataSetChanged();
            }
            adob = ad;
            viewObect.clear();

            for (int i = 0; i < ad.size(); i++) {
            }
            int kk = 0;
            if (Ig_appCode.getmultflagforgallaryInside(main)) {
                // The step comes from Ig_appCode, and the loop re-reads the size, so placeholders
                // already inserted lengthen the walk. Example with AD_INDEX 2 and step 6: l=0
                // inserts at 2; l=6 (odd turn, even AD_INDEX) inserts at 9 if 9 is below the size.
                for (int l = 0; l < mGalleryModelList.size(); l += Ig_appCode.getmultflagCountforgallaryInside(main)) {
                    try {
                        // Index equal to the size is allowed, since List.add at size appends.
                        if ((AD_INDEX + l) <= mGalleryModelList.size()) {

                            if (evenOdd % 2 == 0) {
                                evenOdd++;
                                mGalleryModelList.add((AD_INDEX + l), new Ig_MediaModel(true));
                                if (kk < viewObect.size()) {
                                    kk++;
                                }
                            } else {
                                evenOdd++;
                                // On odd turns the slot is nudged by one, forward when AD_INDEX is
                                // even and backward when it is odd, so ads do not always land in
                                // the same column.
                                if (AD_INDEX % 2 == 0) {
                                    if ((AD_INDEX + l + 1) < mGalleryModelList.size()) {
                                        mGalleryModelList.add((AD_INDEX + l + 1), new Ig_MediaModel(true));
                                    }
                                } else
                                    mGalleryModelList.add(AD_INDEX + l - 1, new Ig_MediaModel(true));

                                if (kk < viewObect.size()) {
                                    kk++;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                // Single mode keeps one placeholder at AD_INDEX; AD_INDEX never exceeds the size
                // at construction, so add is in range then.
                mGalleryModelList.add(AD_INDEX, new Ig_MediaModel(true));
                if (kk < viewObect.size()) {
                    kk++;
                }

            }
            // Rebinds the whole grid so the new view types and shifted positions are picked up.
            notifyDataSetChanged();
        }
    }

    /**
     * Check Whether the network is available or not
     * Returns true if connected else returns false
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network returns null from getActiveNetworkInfo, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

}
