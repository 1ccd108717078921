/*
 * Builds a tabbed screen whose action-bar tabs and ViewPager pages stay in step: selecting a tab
 * moves the pager, and swiping the pager selects the matching tab. There are six tab titles, or
 * seven with a recording tab when MainActivity.isRecordingApp returns true; if that check throws,
 * the six-tab set is used. onCreate also bumps a native-ad reload counter and sets up ad state for
 * the first page. onBackPressed may then reload the shared native ads once that counter has caught
 * up.
 */
package com.dorsalia.swipetab;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.tabsswipe.adapter.TabsPagerAdapter;
import com.syrerio.freeaudioeditor.File_Share;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;

import java.util.ArrayList;
import java.util.List;

public class SwapMainActivity extends FragmentActivity implements ActionBar.TabListener {
    private ViewPager viewPager;
    @Nullable
    private ActionBar actionBar;
    private TabsPagerAdapter mAdapter;

    @NonNull
    private List<String> tabs = new ArrayList<>();

    private boolean isRecording_flag = false;
    /**
     * Set to this activity in onCreate and passed to the recording check; it keeps pointing at the
     * most recently created instance.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swap_activity);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Counts each creation of this screen toward the native-ad reload check in onBackPressed.
        AdSettings_local.setAppCounter(getApplicationContext(),AdFlags.facebook_reload_req_count);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff7b43")));
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custome_actionbar, null);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        // A failing recording check falls back to the six-tab layout instead of aborting creation.
        try {
            if (MainActivity.isRecordingApp(context)) {
                isRecording_flag = true;
            }
        } catch (Exception ex) {
            isRecording_flag = false;
        }

        if (isRecording_flag) {
            tabs.clear();
            tabs.add(getString(R.string.trimed_tab_text));
            tabs.add(getString(R.string.merged_tab_text));
            tabs.add(getString(R.string.mixed_tab_text));
            tabs.add(getString(R.string.convert_tab_text));
            tabs.add(getString(R.string.tag_tab_text));
            tabs.add(getString(R.string.record_tab_text));
            tabs.add(getString(R.string.main_activity_VideoToMp3_button));

            // The bound must equal the seven titles just added; tab index i is passed to
            // setCurrentItem, so this order must also match the pager's page order.
            for (int i = 0; i < 7; i++) {

                actionBar.addTab(actionBar.newTab().setText(tabs.get(i)).setTabListener(this));

            }
        } else {
            tabs.clear();
            tabs.add(getString(R.string.trimed_tab_text));
            tabs.add(getString(R.string.merged_tab_text));
            tabs.add(getString(R.string.mixed_tab_text));
            tabs.add(getString(R.string.convert_tab_text));
            tabs.add(getString(R.string.tag_tab_text));
            tabs.add(getString(R.string.main_activity_VideoToMp3_button));

            // Without the recording tab the video-to-MP3 tab moves from index 6 to index 5.
            for (int i = 0; i < 6; i++) {

                actionBar.addTab(actionBar.newTab().setText(tabs.get(i)).setTabListener(this));

            }
        }

        // Stores default ad values for the trim_Fragment entry before ShowingAd is asked about it,
        // so that check finds the defaults in place.
        AdSettings_local.setDefoultValueOfActivity(getApplicationContext(), "trim_Fragment", "true", "1", "0");
        // Resets the saved gallery flag to false each time this screen is created.
        File_Share.getFile_ShareObject(getApplicationContext()).saveGalleryFlag("false");
        AdSettings_local.ShowingAd(getApplicationContext(), 116, false, "trim_Fragment");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Swipes select the matching tab; onTabSelected then calls setCurrentItem with the
            // page that is already shown.
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    /**
     * Works because tabs were added in the same order as the pager's pages.
     */
    @Override
    public void onTabSelected(@NonNull ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

@Override
    public void onBackPressed() {

        // The ad call runs before super.onBackPressed starts finishing the activity; the reload
        // check below still runs afterwards against the application context.
        AdSettings_local.ShowingAd(getApplicationContext(), 320, false, "back_my_gallery");
        super.onBackPressed();

        // A reload is tried only while the stored purchase flag converts to false and the device
        // is online.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.purchaseFlag, "InApp")) == false && AdSettings_local.isOnline(getApplicationContext())) {
            // The facebook_reload_req_count entry acts as an on/off switch for reloading.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.facebook_reload_req_count, AdFlags.facebook_reload_req_count))) {

                // With a fire count of 3, app counts 1 and 2 skip the reload and 3 or more allow
                // it.
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.FaceboookAppCounter, AdFlags.facebook_reload_req_count)) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.FaceboookFireCounter, AdFlags.facebook_reload_req_count))) {


                    // The load and the counter reset happen only if the shared ad object and
                    // manager are non-null and the ads flag is set; resetting restarts the count
                    // toward the next reload.
                    if (StaticVariableClass.facebook_ad_Obj != null && MainActivity.listNativeAdsManager != null && MainActivity.facebookAdsFlag) {
                        MainActivity.listNativeAdsManager.loadAds();
                        AdSettings_local.resetAppCounter(getApplicationContext(), AdFlags.facebook_reload_req_count);
                    }
                }


            }


        }
    }
}
