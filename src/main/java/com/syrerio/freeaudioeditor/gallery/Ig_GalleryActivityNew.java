/*
 * Presents a device media picker for videos or images and hands the chosen files to Ig_appCode.
 * onCreate reads the "flag", "inputType" and "galleryType" intent extras and inflates one of five
 * layouts. initVideo then queries MediaStore and fills the RecyclerView with folder (bucket)
 * entries; the spinner can switch it to a flat list built by allVideoShow and setAdapter. Camera
 * captures return through onActivityResult, which either forwards a single file at once or, in
 * "multy" mode, appends it to selectedVideoPathLocal, the reorderable list that the drag grid
 * shows and the done button merges. isBucketload decides whether back closes the screen or returns
 * to the folder list, and the static navigation field exposes the live instance to other code.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.syrerio.freeaudioeditor.dynamicgrid.Ig_DynamicGridView;
import com.syrerio.freeaudioeditor.gallery.config.Ig_HorizontalSpaceItemDecoration;
import com.syrerio.freeaudioeditor.gallery.config.Ig_InputLibraryConfig;
import com.syrerio.freeaudioeditor.gallery.config.Ig_VerticalSpaceItemDecoration;
import com.syrerio.freeaudioeditor.gallery.config.Ig_appCode;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Ig_GalleryActivityNew extends Activity {

    /**
     * Request code shared by both the image and the video camera launches, so onActivityResult
     * tells them apart only through inputType.
     */
    public  final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    public int isBucketload = 2;// 1: video/images loaded, 2: bucket (list of directories) loaded
    public RecyclerView imagegrid;
    public Ig_BucketGridAdapterVideoNew mBucketAdaptervideo;
    public Ig_GridViewAdapterVideoNew mGridAdapterVideo;
    public Cursor videoCursor;
    public Spinner gallerySpinner;
    public Ig_DynamicGridView gridView;
    public ArrayList<String> selectedVideoPath = new ArrayList<String>();
    /**
     * Ordered clips for the merge: drag reordering swaps its entries in place, and the done button
     * joins them in this order.
     */
    public ArrayList<Ig_CustomListCutInfo> selectedVideoPathLocal = new ArrayList<Ig_CustomListCutInfo>();
    Button doneButton;
    public Ig_DragDropGripAdapterNew gridAdaptor;
    public TextView currentPath;
    public TextView tv_videoCounter;
    public RelativeLayout myHalfview;
    public ImageButton btnBack;
    public String isHalfviewVisibleflag;
    public Ig_Gallery_spinner_adapterNew adapter;
    public String inputType;
    public Button videocaptureBtn;
    public List<String> Spinnervalue = new ArrayList<String>();
    public String camVideoFile;
    public Uri videoUri;
    public File dir;
    /**
     * Running sum of clip durations in milliseconds; camera results add to it and
     * deleteMergeSegment subtracts the removed clip's length.
     */
    public long TotalTime = 0;
    /**
     * Number of photos reported by Ig_appCode for the Pics to Video flow; setPhotoCount shows it
     * and warns when it is above 50.
     */
    public short selectionCount=0;
    public int gridCol = 2;

    Ig_InputLibraryConfig config;
    public String galleryType;
    LinearLayout actionbarView;
    RelativeLayout mainview;
    /**
     * Index in selectedVideoPathLocal of the last clicked or dragged clip; deleteMergeSegment
     * keeps it inside the list bounds.
     */
    int currentPosition = 0;
    Button btnViewSize;
    /**
     * 0 while the half view is at its normal height, 1 once it has been grown by 300 pixels.
     */
    int viewSize = 0;
    public String videoPath;
    public TextView photoCount;
    public Button selectBtn;
    /**
     * Image paths that the select button joins and passes to Ig_appCode; this class only reads the
     * list.
     */
    public List<String> imageuri = new ArrayList<String>();
    public List<String> imageids = new ArrayList<String>();
    public List<Integer> imageBucketList = new ArrayList<Integer>();
    /**
     * Holds the most recently created instance. Ig_appCode calls and convertDpToPx use it.
     */
    public static Ig_GalleryActivityNew navigation = null;
    /**
     * Loaded by each layout setup method and passed to the ad hook on back.
     */
    Ig_FFmpegSettings setting;
    RelativeLayout relativeLayout;
    /**
     * Shorter screen side in pixels, measured only in Pics to Video mode on API 13 and above;
     * otherwise it stays 0.
     */
    public int dimension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference must be set before any setViewIds method runs, because convertDpToPx
        // reads it.
        navigation = this;
        config = Ig_InputLibraryConfig.getSettings(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // All three extras must be present: galleryType is compared just below, and the flag and
        // inputType are compared in later handlers and in initVideo.
        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        galleryType = getIntent().getStringExtra("galleryType");

        // Each named feature gets its own layout and skips the spinner, drag grid and camera
        // wiring; any other galleryType value uses the full merge layout in the else branch.
        if (galleryType.equals("AddAudio")) {
            setViewIdsAddAudio();
        }
        else if (galleryType.equals("VidSpeed")) {
            setViewIdsVidSpeed();
        }
        else if (galleryType.equals("VidMp3")) {
            setViewIdsVidMp3();
        }
        else if (galleryType.equals("PicsVideo")) {
            // Pics to Video always picks images, so the config input type is forced before the
            // select button is wired.
            config.set_Input_Type("image");
            setViewIdsPicsVideo();
            SelectButtonClick();
        }
        else{
            setViewIds();
            changeViewAccordingtoFlags();
            gallarySelectionSpinner();
            dyanmicGridViewCode();
            videocaptureBtnClick();
            btnViewSizeClick();
            doneButtonClick();
        }

        clearArrayLists();
        // Starts in folder mode, so the first back press reloads the folder list rather than
        // closing.
        isBucketload = 2;
        // nextInt(3) yields 0, 1 or 2, and the clamp lifts 0 to 1, so the ad slot index ends up 1
        // or 2, with 1 twice as likely.
        Ig_BucketGridAdapterVideoNew.AD_INDEX = new Random().nextInt(3);
        if (Ig_BucketGridAdapterVideoNew.AD_INDEX < 1)
            Ig_BucketGridAdapterVideoNew.AD_INDEX = 1;
        Ig_appCode.showBannerAndInterstitial(navigation);
        // btnBack is looked up in every layout variant, so this listener is installed for all
        // galleryType values.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });
        // Runs last, so the adapter it builds lands in imagegrid after the layout and the
        // listeners exist.
        initVideo();
    }

    /**
     * With fewer than two clips it only shows a toast. Two or more are joined with "###" after
     * each path, e.g. "a.mp4###b.mp4###", and passed to Ig_appCode with the live instance.
     */
    private void doneButtonClick() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideoPathLocal.size() >= 2) {
                    String paths = "";
                    currentPath.setText(getResources().getString(R.string.ig_MergeVideo).toUpperCase());
                    for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
                        paths += selectedVideoPathLocal.get(i).getSegmentname() + "###";
                    }
                    Ig_appCode.selectMultiVideoonDoneButton(paths, navigation);
                } else {
                    if (inputType.equals("video"))
                        Toast.makeText(Ig_GalleryActivityNew.this,
                                getResources().getString(R.string.ig_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Ig_GalleryActivityNew.this,
                                getResources().getString(R.string.ig_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Toggles the half view height by a fixed 300 pixels and swaps the arrow background; viewSize
     * keeps the clicks paired, so every second click restores the starting height.
     */
    private void btnViewSizeClick() {
        btnViewSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (viewSize == 0) {
                    viewSize = 1;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_doun);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    lp.height = lp.height + 300;
                    myHalfview.setLayoutParams(lp);
                } else {

                    viewSize = 0;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_up);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    lp.height = lp.height - 300;
                    myHalfview.setLayoutParams(lp);
                }

            }
        });
    }

    /**
     * inputType decides which capture intent is launched; any value other than "video" or "image"
     * does nothing.
     */
    private void videocaptureBtnClick() {
        videocaptureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (inputType.equals("video"))
                    captureVideo();
                else if (inputType.equals("image"))
                    captureImage();

            }
        });
    }

    /**
     * Builds a time-stamped .jpg path in a folder under external storage, creating the folder if
     * needed, and asks the camera app to write there through EXTRA_OUTPUT. videoUri keeps the path
     * so onActivityResult can read the file back.
     */
    private void captureImage() {

        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsfolderName);
        dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();

        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".jpg";
        File mediaFile = new File(camVideoFile);

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(mediaFile);
            // Targets the package found by getCamPackage; if the launch throws, the catch repeats
            // it without a package, so any capture app can respond.
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
        catch(Exception e) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(mediaFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }


    }

    /**
     * Same flow as captureImage, but with the video capture action and an .mp4 name; the result
     * comes back under the same request code.
     */
    private void captureVideo() {

        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsfolderName);
        dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();

        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".mp4";
        File mediaFile = new File(camVideoFile);

        try {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            videoUri = Uri.fromFile(mediaFile);
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
        catch(Exception e) {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            videoUri = Uri.fromFile(mediaFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }


    }

    /**
     * Binds Spinnervalue to the spinner and preselects the last entry, which
     * changeViewAccordingtoFlags always adds as the folder string.
     */
    private void gallarySelectionSpinner() {
        adapter = new Ig_Gallery_spinner_adapterNew(Ig_GalleryActivityNew.this, Spinnervalue, R.layout.ig_spinner_items);
        adapter.setDropDownViewResource(R.layout.ig_speener_new_adapter);
        gallerySpinner.setAdapter(adapter);
        gallerySpinner.setSelection(adapter.getCount() - 1);
        gallerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Compares against the literal "Folder", so only an entry whose text is exactly
                // that reloads the folder list; every other entry shows all media with an empty
                // name and id 0.
                if (Spinnervalue.get(position).equals("Folder")) {
                    initVideo();
                    gallerySpinner.setVisibility(View.VISIBLE);

                    if (isHalfviewVisibleflag.equals("multy"))
                        currentPath.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
                    else
                        currentPath.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());

                } else {
                    allVideoShow("", 0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Backs the drag grid with selectedVideoPathLocal itself, so reordering that list and
     * rebuilding the adapter keep the view and the merge order in step.
     */
    private void dyanmicGridViewCode() {

        gridAdaptor = new Ig_DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);
        gridView.setOnDropListener(new Ig_DynamicGridView.OnDropListener() {
            // After a drop, edit mode ends and the adapter is rebound so the grid redraws from the
            // reordered list; a new adapter is built if none exists.
            public void onActionDrop() {
                gridView.stopEditMode();
                if (gridAdaptor != null) {
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                } else {
                    gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                }
            }
        });

        gridView.setOnDragListener(new Ig_DynamicGridView.OnDragListener() {
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

                // Moves the dragged item by repeated neighbour swaps. Going from old 1 to new 4
                // swaps (1,2), (2,3) and (3,4), which carries the item to index 4 and shifts the
                // items in between down by one.
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i1 = oldPosition; i1 < newPosition; i1++) {
                            Collections.swap(selectedVideoPathLocal, i1, i1 + 1);
                        }
                    } else {

                        // Moving toward the front, e.g. from old 3 to new 0, swaps (3,2), (2,1)
                        // and (1,0), which shifts the items in between up by one.
                        for (int i1 = oldPosition; i1 > newPosition; i1--) {
                            Collections.swap(selectedVideoPathLocal, i1, i1 - 1);
                        }
                    }
                }
                currentPosition = newPosition;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // A long press is the only way into drag edit mode.
                gridView.startEditMode(position);
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                currentPosition = position;
                gridAdaptor.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only "multy" keeps the half view with the clip grid; other flags hide it and zero the
     * margins, so the media grid uses the freed space. Then the spinner entries are added: the
     * gallery entry first and the folder entry last.
     */
    private void changeViewAccordingtoFlags() {
        if (isHalfviewVisibleflag.equals("multy")) {
            myHalfview.setVisibility(View.VISIBLE);
        } else {
            Log.e("GalleryActivityNew", "changeViewAccordingtoFlags");
            myHalfview.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
        }

        if (inputType.equals("video")) {
            Log.e("GalleryActivityNew", "changeViewAccordingtoFlags 1");
            Spinnervalue.add(getResources().getString(R.string.ig_VideogalleryString));
            Spinnervalue.add(getResources().getString(R.string.ig_FolderString));
        } else {
            Spinnervalue.add(getResources().getString(R.string.ig_ImagegalleryString));
            Spinnervalue.add(getResources().getString(R.string.ig_FolderString));
        }
    }

    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    //For Input Library
    private void setViewIds() {
        // Sets up the full merge layout. It finds every view that the camera, spinner, drag grid
        // and done-button wiring use, so it must run before those methods. The media grid starts
        // with one column and no spacing decoration.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_activity_gallery);
        mainview = (RelativeLayout) findViewById(R.id.mainview);
        actionbarView = (LinearLayout) findViewById(R.id.action_bar);
        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);

        myHalfview = (RelativeLayout) findViewById(R.id.halfview);
        tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
        videocaptureBtn = (Button) findViewById(R.id.cameraBtn);
        doneButton = (Button) findViewById(R.id.doneBtn);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative1);
        btnViewSize = (Button) findViewById(R.id.btnViewSizeChange);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        gridView = (Ig_DynamicGridView) findViewById(R.id.dynamic_grid);
        gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (ImageButton) findViewById(R.id.btn);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        imagegrid.setLayoutManager(mLayoutManager);
        imagegrid.setHasFixedSize(true);

    }

    //For AddAudio
    private void setViewIdsAddAudio() {
        // Sets up the Add Audio layout, which has only the grid, the title and the back views; the
        // grid has two columns with 1 dp spacing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_aa_activity_gallery);
        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (ImageButton) findViewById(R.id.btn);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(mLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing((convertDpToPx(1)), (convertDpToPx(1)), this);

    }

    //For VideoSpeed
    private void setViewIdsVidSpeed() {
        // Sets up the Video Speed layout: the same two-column grid as the other feature modes, but
        // with 3 dp spacing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vs_activity_gallery);
        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (ImageButton) findViewById(R.id.btn);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(mLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing((convertDpToPx(3)), (convertDpToPx(3)), this);

    }

    //For VideoToMp3
    private void setViewIdsVidMp3() {
        // Sets up the Video to MP3 layout, with a two-column grid and 1 dp spacing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vtm_activity_gallery);
        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (ImageButton) findViewById(R.id.btn);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(mLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing((convertDpToPx(1)), (convertDpToPx(1)), this);

    }

    //For Pics to Video
    private void setViewIdsPicsVideo() {
        // Sets up the Pics to Video layout, which adds the select button with its press effect and
        // the photo counter; dimension is measured here because the select handler passes it on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_pv_activity_gallery);
        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (ImageButton) findViewById(R.id.btn);
        selectBtn = (Button)findViewById(R.id.selectBtn);
        buttonEffect(selectBtn);
        photoCount=(TextView)findViewById(R.id.photocounttext);
        // Display.getSize needs API 13, which matches the annotation on getDimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            dimension=getDimension();
        }

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(mLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing((convertDpToPx(1)), (convertDpToPx(1)), this);

    }

    /**
     * DecimalFormat("00") pads to two digits, so 7 shows as "07" and 120 as "120"; counts above 50
     * also raise a warning toast.
     */
    public void setPhotoCount(){
        photoCount.setText("Selected Photos : " + new DecimalFormat("00").format(selectionCount));
        if(selectionCount>50)
            Toast.makeText(this, "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.", Toast.LENGTH_SHORT).show();
    }

    //For Grid View
    private void VerticalandHorizontalSpacing(int verticalSpace, int horizontalSpace, Ig_GalleryActivityNew navigation) {
        // Adds the vertical and horizontal gap decorations to imagegrid. RecyclerView keeps every
        // decoration added, so each layout variant calls this once.
        Ig_VerticalSpaceItemDecoration verticalSpaceItemDecoration = new Ig_VerticalSpaceItemDecoration(verticalSpace);
        imagegrid.addItemDecoration(verticalSpaceItemDecoration);
        Ig_HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new Ig_HorizontalSpaceItemDecoration(horizontalSpace);
        imagegrid.addItemDecoration(horizontalSpaceItemDecoration);
    }

    /**
     * Lists folders. It queries bucket id, bucket name and file path for every video or image,
     * newest first by date taken, and keeps one entry per distinct Ig_BucketEntry. The cursor is
     * closed in the finally block whether or not the adapter is built.
     */
    private void initVideo() {
        String[] PROJECTION_BUCKET = {
                MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA

        };
        String BUCKET_ORDER_BY;
        Uri uri;
        if (inputType.equals("video")) {
            BUCKET_ORDER_BY = MediaStore.Video.Media.DATE_TAKEN;
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN;
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        videoCursor = this.getContentResolver().query(uri, PROJECTION_BUCKET, null, null, BUCKET_ORDER_BY
                + " DESC");

        ArrayList<Ig_BucketEntry> buffer = new ArrayList<Ig_BucketEntry>();
        try {
            while (videoCursor != null && videoCursor.moveToNext()) {

                Ig_BucketEntry entry = new Ig_BucketEntry(videoCursor.getInt(0), videoCursor.getString(1), videoCursor.getString(2), false);
                // contains relies on Ig_BucketEntry equality, so rows that compare equal collapse
                // into the first one seen, which with the descending order is the newest.
                if (!buffer.contains(entry)) {
                    buffer.add(entry);
                }
            }
            // Tests the raw row count of the cursor, not the size of the deduplicated buffer.
            if (videoCursor != null && videoCursor.getCount() > 0) {
                mBucketAdaptervideo = new Ig_BucketGridAdapterVideoNew(Ig_GalleryActivityNew.this, 0, buffer, true);
                imagegrid.setAdapter(mBucketAdaptervideo);
                // Ig_appCode decides from the buffer whether to add a native ad; the list passed
                // on is empty when MainActivity holds no ad object.
                if (Ig_appCode.showfacebookAdsInputGallaryoutside(buffer)) {
                    List<NativeAd> facebook_ad_Obj = new ArrayList<NativeAd>();
                    if (MainActivity.gallery_outside_obj != null) {
                        facebook_ad_Obj.add(MainActivity.gallery_outside_obj);
                    }
                    mBucketAdaptervideo.addNativeAd(facebook_ad_Obj);
                }
            } else {
                if (inputType.equals("video"))
                    Toast.makeText(this,
                            getResources().getString(R.string.ig_no_video_toast),
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this,
                            getResources().getString(R.string.ig_no_images_toast),
                            Toast.LENGTH_SHORT).show();
            }
        } finally {
            if (videoCursor != null)
                videoCursor.close();
        }

    }

    /**
     * Queries every video or image with no selection, newest first, and hands the cursor to
     * setAdapter. Any exception from the query or from setAdapter is printed rather than thrown,
     * which leaves the current grid in place.
     */
    private void allVideoShow(String name, int id) {

        try {
            String megaFilePattern = null;
            Uri uri;
            String sortOrder;
            String MEDIA_DATA;
            if (inputType.equals("video")) {
                MEDIA_DATA = MediaStore.Video.Media.DATA;
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                sortOrder = MediaStore.Video.Media.DATE_TAKEN;
            } else {
                MEDIA_DATA = MediaStore.Images.Media.DATA;
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                sortOrder = MediaStore.Images.Media.DATE_TAKEN;
            }

            String[] projection = {MEDIA_DATA, MediaStore.Video.Media._ID};
            videoCursor = this.getContentResolver().query(uri, projection, megaFilePattern, null, sortOrder + " DESC");
            setAdapter(videoCursor, name, id);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Builds one Ig_MediaModel per row from the DATA column, skipping paths that end in ".flv",
     * and then installs a new flat-grid adapter. An empty cursor only shows the no-media toast.
     * name and id are passed through to the adapter unchanged.
     */
    private void setAdapter(Cursor videocursor, String name, int id) {

        String MEDIA_DATA;
        if (inputType.equals("video")) {
            MEDIA_DATA = MediaStore.Video.Media.DATA;
        } else {
            MEDIA_DATA = MediaStore.Images.Media.DATA;
        }
        if (videocursor.getCount() > 0) {
            ArrayList<Ig_MediaModel> mGalleryModelList = new ArrayList<Ig_MediaModel>();
            int dataColumnIndex;
            for (int i = 0; i < videocursor.getCount(); i++) {
                videocursor.moveToPosition(i);
                dataColumnIndex = videocursor.getColumnIndex(MEDIA_DATA);
                // endsWith is case-sensitive, so only lowercase ".flv" paths are skipped.
                if (!videocursor.getString(dataColumnIndex).toString().endsWith(".flv")) {
                    Ig_MediaModel mediamodel = new Ig_MediaModel(videocursor
                            .getString(dataColumnIndex).toString(), false);
                    mGalleryModelList.add(mediamodel);
                }

            }

            mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(Ig_GalleryActivityNew.this, 0, mGalleryModelList,
                    false, Ig_BucketGridAdapterVideoNew.context, name, id);
            imagegrid.setAdapter(mGridAdapterVideo);
            // Native ads come from the shared StaticVariableClass list, and only when Ig_appCode
            // allows them for this list.
            if (Ig_appCode.showfacebookAdsInputGallaryinside(mGalleryModelList)) {
                mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);
            }

        } else {
            if (inputType.equals("video"))
                Toast.makeText(this,
                        getResources().getString(R.string.ig_no_video_toast),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this,
                        getResources().getString(R.string.ig_no_images_toast),
                        Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles only the camera request code. On success the duration is read from the saved file,
     * and if that fails timeInmillisec stays 0. A video shorter than 1000 ms, e.g. 800, opens the
     * re-record dialog instead of being selected; images are selected whatever the duration step
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String u = videoUri.getPath();
                videoPath = u.trim();
                Log.e("GalleryActivity", "u=" + u);
                Log.e("GalleryActivity", "videoPath=" + videoPath);
                long timeInmillisec = 0;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    timeInmillisec = Long.parseLong(time);
                    Log.e("GalleryActivity", "timeInmillisec=" + timeInmillisec);
                    // TotalTime grows only when the duration was actually read.
                    TotalTime = TotalTime + timeInmillisec;
                } catch (Exception e1) {
                    Log.e("GalleryActivity", "exception e1=" + e1);
                }

                if (inputType.equals("video")) {
                    if (timeInmillisec >= 1000) {
                        selectSingleOrMulti();
                    } else {
                        alertDialogCamera();
                    }
                } else if (inputType.equals("image")) {
                    selectSingleOrMulti();
                }

            } else if (resultCode == RESULT_CANCELED) {
                if (inputType.equals("video"))
                    Toast.makeText(this, getResources().getString(R.string.ig_recording_cancle), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, getResources().getString(R.string.ig_photo_cancle), Toast.LENGTH_SHORT).show();

            } else {
                if (inputType.equals("video"))
                    Toast.makeText(this, getResources().getString(R.string.ig_recording_failed), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, getResources().getString(R.string.ig_photo_failed), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * "single" forwards the captured file to Ig_appCode at once and "multy" adds it to the merge
     * grid; any other flag, including the empty string, leaves the capture unused.
     */
    private void selectSingleOrMulti() {
        if (isHalfviewVisibleflag.equals("single"))//one video  select direct {Ig_appCode calling}
        {
            Ig_appCode.selectOnevideobyCamera(videoPath, navigation);
        } else if (isHalfviewVisibleflag.equals("multy"))// more video select-> display in gridview{Ig_appCode Calling in Done button}
        {
            selectMultivideo();
        } else if (isHalfviewVisibleflag.equals("")) {
        }
    }

    /**
     * Holds at most 10 clips; any capture beyond that only shows the limit toast. Both branches
     * append the clip, rebuild the drag-grid adapter on the updated list and set the counter, e.g.
     * " 3 Clip".
     */
    private void selectMultivideo() {
        if (selectedVideoPathLocal.size() < 10) {
            if (gridAdaptor != null) {
                gridAdaptor = null;
                // The clip id is the current time narrowed to int.
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            } else {
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            }

        } else {
            if (inputType.equals("video"))
                Toast.makeText(this, getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, getResources().getString(R.string.ig_max_images_alert), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable prompt after a too-short video. Yes starts a new video capture into a
     * fixed folder with no package restriction. Its result returns to onActivityResult under the
     * same request code, so the check repeats until the clip is long enough or the user picks No.
     */
    public void alertDialogCamera() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        // set dialog message
        alertDialogBuilder.setMessage("Pl.Record another video. Video should be more than 1 second.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";
                dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdirs();

                camVideoFile = dir.getAbsolutePath() + "/Vid_Cam" + System.currentTimeMillis() + ".mp4";
                File mediaFile = new File(camVideoFile);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoUri = Uri.fromFile(mediaFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setIcon(R.drawable.ig_info);

        alertDialog.show();

    }

    /**
     * Scans the installed apps for the first one flagged as a system app whose label equals
     * "Camera", ignoring case, and returns its package name; returns the empty string when none
     * matches.
     */
    public String getCamPackage() {

        PackageManager pm = getPackageManager();
        String cameraPackage = "";
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int n = 0; n < packages.size(); n++) {
            if ((0 != (packages.get(n).flags & ApplicationInfo.FLAG_SYSTEM) && 1 == (packages.get(n).flags & 1)) && packages.get(n).loadLabel(pm).toString().equalsIgnoreCase("Camera")) {
                cameraPackage = packages.get(n).packageName;
                break;
            }
        }
        return cameraPackage;
    }

    @Override
    public void onBackPressed() {
        backButtonClicked();
    }

    /**
     * In the four feature modes an ad hook runs first. With isBucketload at 1 (media shown, per
     * the field note) the merge list is cleared and the activity closes; otherwise the folder list
     * is reloaded and the title reset.
     */
    void backButtonClicked() {
        if (galleryType.equals("AddAudio") || galleryType.equals("VidSpeed") || galleryType.equals("VidMp3") || galleryType.equals("PicsVideo"))
            Ig_appCode.loadAdsOnGalleryBackpressed(setting, isBucketload);
        if (isBucketload == 1) {
            selectedVideoPathLocal.clear();
            super.onBackPressed();
        } else {
            initVideo();
            Log.e("onBackpressed", "galleryType==" + galleryType);
            if (isHalfviewVisibleflag.equals("multy"))
                currentPath.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
            else
                currentPath.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());

            // Only the full merge layout has the spinner, so it alone is shown again and reset to
            // the folder entry; the feature modes set the title to "Gallery" instead, replacing
            // the text just set.
            if (!galleryType.equals("AddAudio") && !galleryType.equals("VidSpeed") && !galleryType.equals("VidMp3") && !galleryType.equals("PicsVideo") ) {
                gallerySpinner.setVisibility(View.VISIBLE);
                gallerySpinner.setSelection(adapter.getCount() - 1);
            }
            else{
                currentPath.setText("Gallery");
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes the clip at pos, subtracts its duration from TotalTime when it can be read, rebuilds
     * the drag grid and shifts currentPosition to follow the removal. For example, with four clips
     * and currentPosition 2, removing pos 0 gives 1, removing pos 2 gives 0, and removing pos 3
     * leaves 2.
     */
    @SuppressWarnings("deprecation")
    public void deleteMergeSegment(int pos) {

        // pos must be a valid index, since List.remove throws for anything outside 0 to size minus
        // one.
        Ig_CustomListCutInfo cs = selectedVideoPathLocal.remove(pos);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(cs.getSegmentname());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec = Long.parseLong(time);
            TotalTime = TotalTime - timeInmillisec;
        } catch (Exception e1) {
        }
        gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);
        tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
        gridAdaptor.notifyDataSetChanged();


        if (currentPosition <= selectedVideoPathLocal.size()) {
            if (pos < currentPosition) {
                currentPosition = currentPosition - 1;
            } else if (pos == currentPosition) {
                currentPosition = 0;
            }

            if (currentPosition <= 0) {
                currentPosition = 0;
            }
        } else {
            currentPosition = 0;
        }

        // Final clamp: once the list has shrunk, e.g. to no items, any index at or beyond the size
        // resets to 0.
        if (currentPosition >= selectedVideoPathLocal.size()) {
            currentPosition = 0;
        }

        if (selectedVideoPathLocal.size() <= 0) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Divides by densityDpi/160, so 100 px at 320 dpi gives 50 dp; the result is not rounded.
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Multiplies by the display density of the static instance and rounds half up, so 3 dp at
     * density 2.0 gives 6 and 1 dp at 1.5 gives 2. It works only after onCreate has set
     * navigation.
     */
    public int convertDpToPx(int dpValue) {
        float dimenIcon = dpValue * navigation.getResources().getDisplayMetrics().density;
        return (int) (dimenIcon + 0.5f);
    }

    /**
     * Joins imageuri with "#" after each entry, e.g. "a.jpg#b.jpg#", and passes the string with
     * the list and dimension to Ig_appCode. An empty list shows a toast, and any exception
     * triggers Ig_appCode's cleanup.
     */
    private void SelectButtonClick(){
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cnt=0;
                try {
                    String selectImages = "";
                    for (int i = 0; i < imageuri.size();i++){
                        cnt++;
                        selectImages += imageuri.get(i) + "#";
                    }
                    if(cnt==0)
                        Toast.makeText(getApplicationContext(),"Please select at least one image",Toast.LENGTH_SHORT).show();
                    else
                    {
                        Ig_appCode.selectMultiImageforPicsvideo(selectImages,imageuri,dimension, Ig_GalleryActivityNew.this);
                    }
                }
                catch (Exception e){
                    Ig_appCode.cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew.this);
                }
            }
        });
        // Runs once, when the listener is installed, not on each click, so the count reflects
        // Ig_appCode's thumbnail list at creation time.
        selectionCount+= Ig_appCode.DisplayThumbnailsActualBitmapListSizeforPicsvideo();
        setPhotoCount();
    }

    /**
     * Tints the background while the button is pressed and clears the tint on release; returning
     * false lets the view's normal click handling still run.
     */
    public static void buttonEffect(View submitBtn){
        submitBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns the shorter screen side in pixels, e.g. 1080 for a 1080x1920 display.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private int getDimension(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width > height)
            width = height;
        return width;
    }
}
