/*
 * Supplies the fragments for the swipe pages and creates a new fragment each time the pager asks
 * for one. Whether a Recording page exists is decided once in the constructor from
 * MainActivity.isRecordingApp. With recording the count is seven, and without it the count is six.
 */
package com.dorsalia.tabsswipe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorsalia.swipetab.ConvertFormateFragment;
import com.dorsalia.swipetab.Merged;
import com.dorsalia.swipetab.Mixing;
import com.dorsalia.swipetab.Recording;
import com.dorsalia.swipetab.SwapMainActivity;
import com.dorsalia.swipetab.TagEditor;
import com.dorsalia.swipetab.Trim;
import com.dorsalia.swipetab.VideoToMp3;
import com.syrerio.freeaudioeditor.MainActivity;

/** The creations pages, in the order of SwapMainActivity's tabs. */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private boolean isRecording_flag = false;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
        // Decided as SwapMainActivity decides its tabs, so pages and tabs stay in step.
        try {
            // Any exception, such as a missing context, is treated as not recording.
            isRecording_flag = MainActivity.isRecordingApp(SwapMainActivity.context);
        } catch (Exception ex) {
            isRecording_flag = false;
        }
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new Trim();
            case 1:
                return new Merged();
            case 2:
                return new Mixing();
            case 3:
                return new ConvertFormateFragment();
            case 4:
                return new TagEditor();
            case 5:
                // Index 5 is Recording when recording is on and VideoToMp3 otherwise. With
                // recording on, index 6 falls to the default and also gets VideoToMp3.
                return isRecording_flag ? new Recording() : new VideoToMp3();
            default:
                return new VideoToMp3();
        }
    }

    @Override
    public int getCount() {
        return isRecording_flag ? 7 : 6;
    }
}
