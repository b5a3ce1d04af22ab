package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of a screen's content pages (tabs of history, inquiry, talk board, calendar). */
public class ContentViewPager extends ViewPager {
    public ContentViewPager(Context context) {
        super(context);
    }

    /**
     * This constructor lets layouts inflate the pager from XML.
     */
    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
