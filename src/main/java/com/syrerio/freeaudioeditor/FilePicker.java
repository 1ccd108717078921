/*
 * Activity that lets the user browse folders and pick an audio file, returning its absolute path
 * under EXTRA_FILE_PATH with RESULT_OK. onCreate picks a start directory and the accepted
 * extensions from ListActivity.list_onclik and the intent extras. refreshFilesList then fills one
 * shared list from Directory through ExtensionFilenameFilter and FileComparator, and the adapter
 * and click handlers both read that list. Tapping a folder goes down a level and the on-screen
 * back button goes up, and each move passes the new path to file_share.saveFileDir. Tapping a file
 * checks it with MediaPlayer and MediaMetadataRetriever before returning it, and each file row's
 * icon opens an options dialog with edit, details, share and delete.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.showad.AdSettings_local;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePicker extends Activity {
    /**
     * Intent extra keys. EXTRA_FILE_PATH is read in onCreate as a start directory and is also the
     * key of the chosen path in the result intent. The other two override hidden-file display and
     * the extension list.
     */
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_SHOW_HIDDEN_FILES = "show_hidden_files";
    public static final String EXTRA_ACCEPTED_FILE_EXTENSIONS = "accepted_file_extensions";
    /**
     * Static, so the value survives from one creation of this activity to the next in the same
     * process. onCreate overwrites it every time, and only the very first creation on API 24+
     * still sees "/".
     */
    private static String DEFAULT_INITIAL_DIRECTORY = "/";
    private int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Stays false unless the intent supplies EXTRA_SHOW_HIDDEN_FILES; while false,
     * refreshFilesList skips every hidden entry.
     */
    protected boolean ShowHiddenFiles = false;
    protected FilePickerListAdapter Adapter;
    /**
     * The directory being listed. Tapping a folder or pressing the on-screen back button replaces
     * it, and refreshFilesList always lists whatever it holds at that moment.
     */
    @Nullable
    protected File Directory;
    /**
     * Files is the list the adapter wraps. Files1 is pointed at that same object by
     * refreshFilesList, so the click handlers look up the tapped row by position in the list the
     * user actually sees.
     */
    protected ArrayList<File> Files, Files1;
    /**
     * Suffixes handed to ExtensionFilenameFilter. It stays null if list_onclik matches none of the
     * five modes and no extra supplies a list, and the filter then accepts every name.
     */
    protected String[] acceptedFileExtensions;
    private ListView file_listview;
    private TextView no_file, file_dir;
    private Button back_from_file, scan_file;
    private View line_up, line_down;
    /**
     * Comes from File_Share.getFile_ShareObject. It supplies the start directory through
     * getFileDir, and every directory the user navigates to is passed to saveFileDir.
     */
    private File_Share file_share;

    /**
     * Adapter over the shared Files list. ArrayAdapter uses the list it is given, so
     * refreshFilesList can clear and refill it in place and notifyDataSetChanged makes the rows
     * follow.
     */
    private class FilePickerListAdapter extends ArrayAdapter<File> {

        private List<File> mObjects;

        public FilePickerListAdapter(@NonNull Context context, List<File> objects) {
            super(context, R.layout.file_list_item, android.R.id.text1, objects);
            mObjects = objects;
        }

        @Override
        @NonNull
        public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
            FileHolder file_holder;
            if (convertView == null) {
                file_holder = new FileHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.file_list_item, parent, false);
                file_holder.file_picker_up = (ImageView) convertView.findViewById(R.id.up);
                file_holder.file_picker_image = (ImageView) convertView.findViewById(R.id.file_picker_image);
                file_holder.file_picker_text = (TextView) convertView.findViewById(R.id.file_picker_text);
                convertView.setTag(file_holder);

                file_holder.file_picker_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        listDalogOpration(v);
                    }
                });
            } else {
                file_holder = (FileHolder) convertView.getTag();
            }
            // The row position is rewritten on every bind because a recycled row keeps its
            // original listener; listDalogOpration reads this tag to find the file the row shows
            // now.
            file_holder.file_picker_up.setTag(position);
            File object = mObjects.get(position);
            file_holder.file_picker_text.setSingleLine(true);
            file_holder.file_picker_text.setText(object.getName());
            // Only regular files show the options icon. Folders set it to GONE, so the options
            // dialog can never open for a directory.
            if (object.isFile()) {
                file_holder.file_picker_image.setImageResource(R.drawable.song_file);
                if (file_holder.file_picker_up != null) {
                    file_holder.file_picker_up.setVisibility(View.VISIBLE);
                }
            } else {
                file_holder.file_picker_image.setImageResource(R.drawable.song_folder);
                if (file_holder.file_picker_up != null) {
                    file_holder.file_picker_up.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Sets up the screen: resolves the start directory, chooses extensions per mode, lets intent
     * extras override both, and wires the list, back and scan handlers. The list stays empty here;
     * onResume calls refreshFilesList, which first fills it and sets Files1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list_activity);

        // get cached tracker
        ((MyTracker) getApplication())
                .getTracker(MyTracker.TrackerName.APP_TRACKER);

        AdSettings_local.ShowingAd(FilePicker.this, 128, true,
                "filePicker_Activity");

        file_listview = (ListView) findViewById(R.id.file_listview);
        back_from_file = (Button) findViewById(R.id.back_from_file);
        scan_file = (Button) findViewById(R.id.scan_file);

        file_share = File_Share.getFile_ShareObject(FilePicker.this);
        file_dir = (TextView) findViewById(R.id.show_dir);

        no_file = (TextView) findViewById(R.id.show_nofile);
        line_up = findViewById(R.id.line_up);
        line_down = findViewById(R.id.line_down);

        // Example: on API 26 the first opening in a process sees "/" and starts at "/storage".
        // After the user opens "/storage/emulated/0/Music", that path goes to saveFileDir, and
        // later openings, like every opening below API 24, start at file_share.getFileDir().
        if (currentapiVersion >= Build.VERSION_CODES.N) {            // for android N
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                DEFAULT_INITIAL_DIRECTORY = "/storage";
            } else {
                DEFAULT_INITIAL_DIRECTORY = file_share.getFileDir();
            }
        } else {
            DEFAULT_INITIAL_DIRECTORY = file_share.getFileDir();
        }

        // Every mode except "metadata" accepts the same seven extensions, and "metadata" accepts
        // only mp3. In each branch the path label is hidden when the start is the root "/" and
        // shows the path otherwise.
        if (ListActivity.list_onclik.equals("trim")) {
            acceptedFileExtensions = new String[]{"mp3", "m4a", "aac", "3gp", "amr", "3gpp", "wav"};
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                file_dir.setVisibility(View.GONE);
            } else {
                file_dir.setText(DEFAULT_INITIAL_DIRECTORY);
                file_dir.setVisibility(View.VISIBLE);
            }
        } else if (ListActivity.list_onclik.equals("add")) {
            acceptedFileExtensions = new String[]{"mp3", "m4a", "aac", "3gp", "amr", "wav", "3gpp"};
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                file_dir.setVisibility(View.GONE);
            } else {
                file_dir.setText(DEFAULT_INITIAL_DIRECTORY);
                file_dir.setVisibility(View.VISIBLE);
            }
        } else if (ListActivity.list_onclik.equals("convertformate")) {
            acceptedFileExtensions = new String[]{"mp3", "m4a", "aac", "3gp", "amr", "wav", "3gpp"};
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                file_dir.setVisibility(View.GONE);
            } else {
                file_dir.setText(DEFAULT_INITIAL_DIRECTORY);
                file_dir.setVisibility(View.VISIBLE);
            }
        } else if (ListActivity.list_onclik.equals("metadata")) {
            acceptedFileExtensions = new String[]{"mp3"};
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                file_dir.setVisibility(View.GONE);
            } else {
                file_dir.setText(DEFAULT_INITIAL_DIRECTORY);
                file_dir.setVisibility(View.VISIBLE);
            }
        } else if (ListActivity.list_onclik.equals("mixing")) {
            acceptedFileExtensions = new String[]{"mp3", "m4a", "aac", "3gp", "amr", "wav", "3gpp"};
            if (DEFAULT_INITIAL_DIRECTORY.equals("/")) {
                file_dir.setVisibility(View.GONE);
            } else {
                file_dir.setText(DEFAULT_INITIAL_DIRECTORY);
                file_dir.setVisibility(View.VISIBLE);
            }
        }

        // Default start. An EXTRA_FILE_PATH extra read just below replaces it before the first
        // listing.
        Directory = new File(DEFAULT_INITIAL_DIRECTORY);

        Files = new ArrayList<File>();
        // The adapter holds this exact list object, so refreshFilesList must mutate Files rather
        // than assign a new list.
        Adapter = new FilePickerListAdapter(FilePicker.this, Files);
        file_listview.setAdapter(Adapter);

        if (getIntent().hasExtra(EXTRA_FILE_PATH)) {
            Directory = new File(getIntent().getStringExtra(EXTRA_FILE_PATH));
        }

        if (getIntent().hasExtra(EXTRA_SHOW_HIDDEN_FILES)) {
            ShowHiddenFiles = getIntent().getBooleanExtra(EXTRA_SHOW_HIDDEN_FILES, false);
        }

        // An extension extra replaces the mode's list outright instead of adding to it.
        if (getIntent().hasExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS)) {
            ArrayList<String> collection = getIntent().getStringArrayListExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS);
            acceptedFileExtensions = collection.toArray(new String[collection.size()]);
        }

        file_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, View view, int listview_position, long id) {
                // Files1 is the same list the adapter shows, so listview_position matches the
                // tapped row.
                String temp_dir = Files1.get(listview_position).toString();
                File newFile;
                // On API 24+, tapping "/storage/emulated" opens
                // Environment.getExternalStorageDirectory() instead of that folder. The back
                // handler mirrors this by going from "/storage/emulated" straight back to
                // "/storage".
                if (currentapiVersion >= Build.VERSION_CODES.N) {    // for android N
                    if (temp_dir.equals("/storage/emulated")) {
                        newFile = Environment.getExternalStorageDirectory();
                    } else {
                        newFile = Files1.get(listview_position);
                    }
                } else {
                    newFile = Files1.get(listview_position);
                }

                // A file is returned only if MediaPlayer can open it, its duration is over 500 ms,
                // and its MIME type contains "audio". Any exception while probing shows the
                // corrupted-file message, for example a null player from MediaPlayer.create or a
                // null MIME value.
                if (newFile.isFile()) {
                    Intent extra = new Intent();
                    try {
                        final String audioUri = newFile.getAbsolutePath();
                        // The player is started at zero volume and stopped at once just to read
                        // the duration, and it is released before the metadata retriever opens the
                        // same file.
                        MediaPlayer mp = MediaPlayer.create(FilePicker.this, Uri.parse(audioUri));
                        mp.setVolume(0, 0);
                        mp.start();
                        final long song_duration = mp.getDuration();
                        mp.stop();
                        mp.release();

                        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                        metaRetriver.setDataSource(newFile.toString());
                        String mime = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        metaRetriver.release();

                        // Example: a clip of 0.3 s gives song_duration 300, which is not over 500,
                        // so it is rejected even with an "audio/mpeg" type.
                        if (song_duration > 500l && mime.contains("audio")) {

                            // Only trim mode checks the text after the last dot again. A name like
                            // "song.xmp3" passes the filter's endsWith("mp3"), but here it gives
                            // "xmp3" and gets the unsupported-format toast. If list_onclik matches
                            // no mode, a valid file is neither returned nor reported.
                            if (ListActivity.list_onclik.equals("trim")) {
                                // check audio is support or not
                                String extension = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1, audioUri.trim().length());
                                if (extension.equals("3gpp") || extension.equals("3gp") || extension.equals("mp3") || extension.equals("aac") ||
                                        extension.equals("amr") || extension.equals("m4a") || extension.equals("wav")) {
                                    extra.putExtra(EXTRA_FILE_PATH, newFile.getAbsolutePath());
                                    setResult(RESULT_OK, extra);
                                    finish();
                                } else {
                                    Toast.makeText(FilePicker.this, R.string.msg_when_audioformat_not_support, Toast.LENGTH_SHORT).show();
                                }
                            } else if (ListActivity.list_onclik.equals("add")) {
                                extra.putExtra(EXTRA_FILE_PATH, newFile.getAbsolutePath());
                                setResult(RESULT_OK, extra);
                                finish();
                            } else if (ListActivity.list_onclik.equals("convertformate")) {
                                extra.putExtra(EXTRA_FILE_PATH, newFile.getAbsolutePath());
                                setResult(RESULT_OK, extra);
                                finish();
                            } else if (ListActivity.list_onclik.equals("metadata")) {
                                extra.putExtra(EXTRA_FILE_PATH, newFile.getAbsolutePath());
                                setResult(RESULT_OK, extra);
                                finish();

                            } else if (ListActivity.list_onclik.equals("mixing")) {
                                extra.putExtra(EXTRA_FILE_PATH, newFile.getAbsolutePath());
                                setResult(RESULT_OK, extra);
                                finish();
                            }
                        } else {
                            Toast.makeText(FilePicker.this, R.string.crrupted_file_msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FilePicker.this, R.string.crrupted_file_msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A folder becomes the new Directory. Its path goes to saveFileDir, the label
                    // is hidden only for "/", and the list is rebuilt for the new folder.
                    Directory = newFile;
                    file_share.saveFileDir(Directory.toString());
                    if (Directory.toString().equals("/")) {
                        file_dir.setVisibility(View.GONE);
                    } else {
                        file_dir.setVisibility(View.VISIBLE);
                        file_dir.setText(Directory.toString());
                    }
                    refreshFilesList();
                }
            }
        });

        // A missing button or any exception from MergeActivity.buttonEffect is ignored, so the
        // visual effect cannot stop setup.
        try {
            if (back_from_file != null) { // if layout have home button to go back on previous screen
                MergeActivity.buttonEffect(back_from_file);
            }
        } catch (Exception e) {
        }

        back_from_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes up one level, and at the filesystem root, where getParentFile() is null, it
                // closes the picker. On API 24+ it behaves differently: reaching "/" passes
                // "/storage" to saveFileDir and closes, and reaching "/storage/emulated" lists
                // "/storage" instead. Example: from "/storage/emulated/0" the parent is
                // "/storage/emulated", so "/storage" is shown; from "/storage" the parent is "/",
                // so the picker finishes.
                if (Directory.getParentFile() != null) {
                    if (currentapiVersion >= Build.VERSION_CODES.N) {        // for android N
                        Directory = Directory.getParentFile();
                        if (Directory.toString().equals("/")) {
                            file_share.saveFileDir("/storage");
                            finish();
                        } else if (Directory.toString().equals("/storage/emulated")) {
                            Directory = new File("/storage");
                            refreshFilesList();
                            file_share.saveFileDir(Directory.toString());
                            if (Directory.toString().equals("/")) {
                                file_dir.setVisibility(View.GONE);
                            } else {
                                file_dir.setVisibility(View.VISIBLE);
                                file_dir.setText(Directory.toString());
                            }
                        } else {
                            refreshFilesList();
                            file_share.saveFileDir(Directory.toString());
                            if (Directory.toString().equals("/")) {
                                file_dir.setVisibility(View.GONE);
                            } else {
                                file_dir.setVisibility(View.VISIBLE);
                                file_dir.setText(Directory.toString());
                            }
                        }
                    } else {
                        // Below API 24 the button walks up one level freely, including to "/",
                        // where the path label is hidden.
                        Directory = Directory.getParentFile();
                        refreshFilesList();
                        file_share.saveFileDir(Directory.toString());
                        if (Directory.toString().equals("/")) {
                            file_dir.setVisibility(View.GONE);
                        } else {
                            file_dir.setVisibility(View.VISIBLE);
                            file_dir.setText(Directory.toString());
                        }
                    }
                } else {
                    finish();
                }
            }
        });

        try {
            if (scan_file != null) { // if layout have scan button to scanning file
                MergeActivity.buttonEffect(scan_file);
            }
        } catch (Exception e) {
        }
        // Rescans the current Directory only; the folder stays the same.
        scan_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFilesList();
            }
        });
    }

    @Override
    protected void onResume() {
        // The list is rebuilt on every resume. This is its first fill after onCreate and it picks
        // up files that changed while the activity was paused.
        refreshFilesList();

        // The string passed names the lifecycle callback this call is made from, and the same
        // pattern repeats in onPause and onDestroy.
        AdSettings_local.setUnsetBannerAd("onresume", FilePicker.this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        AdSettings_local.setUnsetBannerAd("onpause", FilePicker.this);

        super.onPause();
    }

    @Override
    protected void onStart() {

        // Analytics start and stop reports are paired in onStart and onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdSettings_local.setUnsetBannerAd("ondestroy", FilePicker.this);

        super.onDestroy();
    }

    /**
     * Rebuilds Files in place from Directory: filtered by extension, hidden entries dropped unless
     * ShowHiddenFiles is set, then sorted with folders first. listFiles returns null for an
     * unreadable path or one that is not a directory; the list then stays empty and the no-file
     * message shows.
     */
    protected void refreshFilesList() {
        Files.clear();
        FilenameFilter filter = new ExtensionFilenameFilter(acceptedFileExtensions);
        File[] files = Directory.listFiles(filter);
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isHidden() && !ShowHiddenFiles) {
                    continue;
                }
                Files.add(f);
            }
            Collections.sort(Files, new FileComparator());
        }
        // This assigns the same object rather than a copy, so positions read through Files1 always
        // match the adapter.
        Files1 = Files;
        // line_up is hidden in both branches; only line_down and the no-file text change with an
        // empty listing.
        if (Files.size() > 0) {
            no_file.setVisibility(View.GONE);
            line_down.setVisibility(View.GONE);
            line_up.setVisibility(View.GONE);
        } else {
            no_file.setVisibility(View.VISIBLE);
            line_down.setVisibility(View.VISIBLE);
            line_up.setVisibility(View.GONE);
        }
        // Required because Files was changed in place, and without it the ListView would keep
        // drawing the old rows.
        Adapter.notifyDataSetChanged();
    }

    /**
     * System back closes the picker from any folder, while the on-screen back button steps up one
     * level first.
     */
    @Override
    public void onBackPressed() {
        AdSettings_local.ShowingAd(FilePicker.this, 318, false,
                "back_fileActivity");
        finish();
        super.onBackPressed();
    }
/*
 **********************************************
 * 	 L I S T  V I E W  D I A L O G  M E N U  *
 **********************************************
 */

    void listDalogOpration(@NonNull View v) {
        // v is the row's options icon, and its tag holds the position set in getView, which picks
        // the file out of Files1.
        final int pos = (int) v.getTag();
        final String path = Files1.get(pos).getAbsolutePath();

        final Dialog input_dialog_option = new Dialog(FilePicker.this, R.style.CustomStyle);
        input_dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_dialog_option.setContentView(R.layout.input_dialog_option);

        LinearLayout edit, detail_info, share, delete;
        ImageView list_option_icon;
        TextView list_option_name, list_ldialog_title;

        edit = (LinearLayout) input_dialog_option
                .findViewById(R.id.list_dialog_edit);
        detail_info = (LinearLayout) input_dialog_option
                .findViewById(R.id.list_dialog_detail_info);
        share = (LinearLayout) input_dialog_option
                .findViewById(R.id.list_dialog_share);
        delete = (LinearLayout) input_dialog_option
                .findViewById(R.id.list_dialog_delete);

        list_option_icon = (ImageView) input_dialog_option
                .findViewById(R.id.list_option_icon);
        list_option_name = (TextView) input_dialog_option
                .findViewById(R.id.list_option_name);
        list_ldialog_title = (TextView) input_dialog_option
                .findViewById(R.id.list_dialog_title);

        // The dialog title is the file's embedded title tag. A missing tag or any retriever
        // failure falls back to the fixed unknown-title text.
        try {
            MediaMetadataRetriever metaRetriver;
            metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(path);
            if (metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
                list_ldialog_title.setText("" + metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            } else {
                list_ldialog_title.setText("Unknown Titte");
            }
            metaRetriver.release();
        } catch (Exception e) {
            list_ldialog_title.setText("Unknown Titte");
        }
        // The first option's icon and label follow the current mode.
        if (ListActivity.list_onclik.equals("trim")) {
            list_option_icon.setImageResource(R.drawable.d_trim);
            list_option_name.setText(R.string.main_activity_trim_button);

        } else if (ListActivity.list_onclik.equals("add")) {
            list_option_icon.setImageResource(R.drawable.d_merge);
            list_option_name.setText(R.string.add_audio_button_text);

        } else if (ListActivity.list_onclik.equals("convertformate")) {
            list_option_icon.setImageResource(R.drawable.d_convert);
            list_option_name.setText(R.string.main_activity_convert_button);

        } else if (ListActivity.list_onclik.equals("metadata")) {
            list_option_icon.setImageResource(R.drawable.d_tag);
            list_option_name.setText(R.string.main_activity_tag_button);

        } else if (ListActivity.list_onclik.equals("mixing")) {
            list_option_icon.setImageResource(R.drawable.d_mix);
            list_option_name.setText(R.string.main_activity_mix_button);
        }

        try {
            edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Returns the path with RESULT_OK at once, skipping the duration and MIME
                    // checks that a row tap performs.
                    Intent extra = new Intent();
                    extra.putExtra(EXTRA_FILE_PATH, path);
                    setResult(RESULT_OK, extra);
                    finish();
                }
            });

            detail_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    input_dialog_option.dismiss();
                    // The options dialog is dismissed before the details dialog opens, so only one
                    // is on screen.
                    detailDialog(path, pos);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_dialog_option.dismiss();
                    File audio = new File(path.toString());
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                    startActivity(Intent.createChooser(intent, "Share to"));
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_dialog_option.dismiss();
                    // In mixing and add modes the file is checked for use before deleting. Known
                    // storage prefixes are replaced by "/", and if a selected song's path contains
                    // the result, deletion is refused. Example: "/storage/emulated/0/Music/a.mp3"
                    // becomes "/Music/a.mp3", which also matches a stored "/sdcard/Music/a.mp3".
                    if (ListActivity.list_onclik.equals("mixing")) {                            // mixing
                        String temp_path = path;
                        String[] pre_temp = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
                        for (int i = 0; i < pre_temp.length; i++) {
                            if (path.contains(pre_temp[i])) {
                                temp_path = temp_path.replace(pre_temp[i], "/");
                            }
                        }
                        // Either mix slot holding the file blocks the delete, and a null slot is
                        // skipped.
                        if ((ListActivity.mixfirst_obj != null)
                                && ListActivity.mixfirst_obj.getSongPath()
                                .contains(temp_path)) {
                            Toast.makeText(FilePicker.this, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();
                        } else if ((ListActivity.mixsecond_obj != null)
                                && ListActivity.mixsecond_obj.getSongPath()
                                .contains(temp_path)) {
                            Toast.makeText(FilePicker.this, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();
                        } else {
                            deleteSelectedSong(path);
                        }
                    } else if (ListActivity.list_onclik.equals("add")) {                    // merge
                        // check_exit turns false at the first merge_song_data entry that contains
                        // the path fragment, and the loop stops there.
                        boolean check_exit = true;
                        String temp_path = path;
                        String[] pre_temp = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
                        for (int i = 0; i < pre_temp.length; i++) {
                            if (path.contains(pre_temp[i])) {
                                temp_path = temp_path.replace(pre_temp[i], "/");
                            }
                        }
                        for (int i = 0; i < StaticVariableClass.merge_song_data
                                .size(); i++) {
                            if (StaticVariableClass.merge_song_data.get(i)
                                    .getSongPath().contains(temp_path)) {
                                check_exit = false;
                                Toast.makeText(FilePicker.this, R.string.slect_merge_after_delete_alert, Toast.LENGTH_LONG)
                                        .show();
                                break;
                            }
                        }
                        if (check_exit) {
                            deleteSelectedSong(path);
                        }
                    } else {                                                                // list
                        // Other modes delete with no in-use check, after the same confirmation
                        // dialog.
                        deleteSelectedSong(path);
                    }
                }
            });
            // The dialog is shown only after every listener is attached. If wiring them throws,
            // the trace is printed and no dialog appears.
            input_dialog_option.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     **********************************
     *	 D E T A I L  D I A L O G   *
	 **********************************
	 */
    void detailDialog(@NonNull final String audiopath, int pos) {

        // The dialog is shown before its fields are filled, and the text views are then found in
        // it and updated in place.
        final File file = new File(audiopath);
        final Dialog dialog_detail = new Dialog(FilePicker.this,
                R.style.CustomStyle);
        dialog_detail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_detail.setContentView(R.layout.dialog_detail);
        dialog_detail.show();

        TextView title, type, size, path;
        title = (TextView) dialog_detail
                .findViewById(R.id.dialog_file_title);
        type = (TextView) dialog_detail.findViewById(R.id.dialog_file_type);
        size = (TextView) dialog_detail.findViewById(R.id.dialog_file_size);
        path = (TextView) dialog_detail.findViewById(R.id.dialog_file_path);

        // The extension is everything after the last dot. Example: "/x/a.m4a" gives "m4a"; with no
        // dot, lastIndexOf gives -1 and the whole trimmed path is shown.
        String extension = audiopath.trim().substring(
                audiopath.trim().lastIndexOf(".") + 1,
                audiopath.trim().length());

        try {
            MediaMetadataRetriever metaRetriver;

            metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(audiopath);
            if (metaRetriver
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
                title.setText("Title: "
                        + metaRetriver
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            } else {
                title.setText("Title: Unknown Titte");
            }
            metaRetriver.release();
        } catch (Exception e) {
            title.setText("Title: Unknown Titte");
        }

        size.setText("Size: " + StaticVariableClass.audioFileSizeInMb(file));
        type.setText("Type: " + extension);
        path.setText("Path: " + audiopath);

    }

    /**
     * **************************
     * D E L E T E   S E L E C T E D   S O N G *
     * ***************************
     */
    void deleteSelectedSong(final String path) {
        // Asks for confirmation first. Only OK calls StaticVariableClass.testDeleteFile and then
        // relists Directory so the view matches the folder; cancel just closes the dialog.
        final Dialog dialog = new Dialog(FilePicker.this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_delete_alert);
        Button ok = (Button) dialog.findViewById(R.id.cf_ok);
        Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticVariableClass.testDeleteFile(FilePicker.this, path);
                refreshFilesList();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Directories always pass, so the user can keep navigating. Other names pass if they end with
     * any listed extension, and a null or empty list lets every name through.
     */
    private class ExtensionFilenameFilter implements FilenameFilter {
        private String[] Extensions;

        public ExtensionFilenameFilter(String[] extensions) {
            super();
            Extensions = extensions;
        }

        @Override
        public boolean accept(File dir, @NonNull String filename) {
            boolean flag = true;
            if (!new File(dir, filename).isDirectory()) {
                // Check if the filename ends with any of the provided extensions
                if (Extensions != null && Extensions.length > 0) {
                    for (int i = 0; i < Extensions.length; i++) {
                        // This is a case-sensitive suffix test with no leading dot. So "SONG.MP3"
                        // fails against "mp3", "demo.3gpp" passes on "3gpp", and "xmp3" passes on
                        // "mp3".
                        if (filename.endsWith(Extensions[i])) {
                            return flag;
                        }
                    }
                    flag = false;
                }
            }
            return flag;
        }
    }

    /**
     * Folders sort before files, and two entries of the same kind compare by name ignoring case.
     * An entry that is neither a file nor a folder falls through to the name comparison.
     */
    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(@NonNull File f1, @NonNull File f2) {
            return f1 == f2 ? 0 : f1.isDirectory() && f2.isFile() ? -1 : f1.isFile() && f2.isDirectory() ? 1 : f1.getName().compareToIgnoreCase(f2.getName());
        }
    }
}
