/*
 * Both constructors pass their arguments straight to ViewPager and nothing is overridden, so this
 * pager pages, scrolls and measures exactly as the support-library ViewPager does.
 */
package com.dorsalia.audioplayer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The album-art pager of the player screen. */
public class EnchantedViewPager extends ViewPager {

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
