/*
 * A month calendar that pages through 360 months: page p shows the month p − 180 months from
 * today, drawn as a seven-column GridView backed by an AdtCalendar. The shared mCalendar is
 * shifted to build each page and reset to today afterwards, and each page title is cached for the
 * header text. Tapping a date stores the date, page section and cell position, then calls every
 * entry in mListener, which also holds each live page's adapter. getCalendar rebuilds the chosen
 * date from those stored values. Setup runs once, on the first changed layout.
 */
package com.priratec.glamcam.view;

import androidx.collection.SparseArrayCompat;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtCalendar;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener{

    public class CalendarPagerAdapter extends PagerAdapter {

        private SparseArrayCompat<String> mTitleArray;

        public CalendarPagerAdapter() {
            mTitleArray = new SparseArrayCompat<>();
        }

        /**
         * 180 pages on each side of page 180, which is the current month.
         */
        public final int getCount() {
            return 360;
        }

        public final boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        /**
         * Tearing down a page also unregisters its adapter, so selections are no longer sent to
         * it.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            getListenersOf(CalendarView.this).remove(((GridView) object).getAdapter());
            // Mark the cached title for this position as deleted
            mTitleArray.remove(position);
            container.removeView((View) object);
        }

        public final CharSequence getPageTitle(int position) {
            return mTitleArray.get(position, null);
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // Depends on mCalendar equalling today on entry; for position 182 it moves forward 2
            // months, then to day 1.
            getCalendarOf(CalendarView.this).add(Calendar.MONTH, position - 180);
            getCalendarOf(CalendarView.this).set(Calendar.DATE, 1);

            // firstDay is 0 for Sunday through 6 for Saturday, since DAY_OF_WEEK runs 1..7;
            // lastDay is the month's length, for example 30 for April.
            int firstDay = getCalendarOf(CalendarView.this).get(Calendar.DAY_OF_WEEK) - 1;
            int lastDay = getCalendarOf(CalendarView.this).getActualMaximum(Calendar.DATE);
            AdtCalendar adtCalendar = new AdtCalendar(getContext(), position, firstDay, lastDay);
            // Only the page matching the saved section gets the saved cell back, so a page rebuilt
            // after scrolling keeps its highlight.
            if (getSectionOf(CalendarView.this) == position) {
                adtCalendar.setSelectedPosition(getSelectedPositionOf(CalendarView.this));
            }

            GridView gv = new GridView(getContext());
            gv.setNumColumns(7);
            gv.setOnItemClickListener(CalendarView.this);
            gv.setSelector(new StateListDrawable());
            gv.setVerticalSpacing(Utils.dpToPx(getContext(), 3));
            gv.setAdapter(adtCalendar);
            container.addView(gv);
            getListenersOf(CalendarView.this).add(adtCalendar);
            // The title is taken before the reset below, so it names this page's month. The reset
            // keeps mCalendar at today for the next page.
            mTitleArray.put(position, formatMonthTitle(getCalendarOf(CalendarView.this)));
            getCalendarOf(CalendarView.this).setTime(getCurrentCalendarOf(CalendarView.this).getTime());
            return gv;
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelected(int section, int position);
    }

    /**
     * These static accessors give the inner adapter the outer view's fields.
     */
    public static GregorianCalendar getCalendarOf(CalendarView view) {
        return view.mCalendar;
    }

    public static int getSectionOf(CalendarView view) {
        return view.mSection;
    }

    public static int getSelectedPositionOf(CalendarView view) {
        return view.mSelectedPosition;
    }

    public static List getListenersOf(CalendarView view) {
        return view.mListener;
    }

    public static GregorianCalendar getCurrentCalendarOf(CalendarView view) {
        return view.mCurrentCalendar;
    }

    /**
     * 180 is the page index of the current month, used by the next-button bound.
     */
    private final int MARGIN_YEARS = 180;
    private int mDate;
    private TextView mDateText;
    private List<OnCalendarSelectListener> mListener = new ArrayList<>();
    private int mSection;
    private int mSelectedPosition;
    private ContentViewPager mViewPager;

    private GregorianCalendar mCurrentCalendar = new GregorianCalendar();
    private GregorianCalendar mCalendar = new GregorianCalendar();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 means nothing is selected, and getCalendar returns null while that holds.
        mSelectedPosition = -1;
    }

    /**
     * The header shows the cached title of the newly selected page.
     */
    public final void onPageSelected(int position) {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            mDateText.setText(adapter.getPageTitle(position));
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final String formatMonthTitle(GregorianCalendar cal) {
        // Calendar months are zero-based, hence the +1.
        return getResources().getString(R.string.date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    /**
     * For example, section 181 and mDate 15 give the 15th of next month.
     */
    public Calendar getCalendar() {
        if (mSelectedPosition != -1) {
            // Field 2 is Calendar.MONTH. A copy of today is shifted, so mCalendar and a second
            // call are left as they were.
            GregorianCalendar calendar = (GregorianCalendar) mCurrentCalendar.clone();
            calendar.add(2, mSection - 180);
            calendar.set(Calendar.DATE, mDate);
            return calendar;
        }
        return null;
    }

    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Next and prev move one page; prev goes no lower than page 0, and other views are ignored.
     */
    public void onClick(View v) {
        int item;
        switch (v.getId()) {
            case R.id.next:
                item = mViewPager.getCurrentItem() + 1;
                if (item >= 181 + MARGIN_YEARS) return;
                break;
            case R.id.prev:
                item = mViewPager.getCurrentItem() - 1;
                if (item <= -1) return;
                break;
            default:
                return;
        }
        mViewPager.setCurrentItem(item);
    }

    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The null check on mViewPager means setup runs only once, even when later layouts report
        // a change.
        if (changed && mViewPager == null) {
            mDateText = findViewById(R.id.tv);
            mViewPager = findViewById(R.id.view_pager);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setAdapter(new CalendarPagerAdapter());
            // Starts on the current month's page and sets the header straight from today.
            mViewPager.setCurrentItem(180);
            mDateText.setText(formatMonthTitle(mCurrentCalendar));

            View prev = findViewById(R.id.prev);
            View next = findViewById(R.id.next);
            prev.setOnClickListener(this);
            next.setOnClickListener(this);
        }
    }

    public final void onItemClick(AdapterView ad, View view, int position, long id) {
        AdtCalendar adapter = (AdtCalendar) ad.getAdapter();
        int date = adapter.getItem(position);
        // Items of 0 or less are ignored and leave the previous selection in place.
        if (date > 0) {
            mDate = date;
            mSection = adapter.getSection();
            mSelectedPosition = position;
            for (OnCalendarSelectListener cal : mListener) {
                cal.onCalendarSelected(mSection, mSelectedPosition);
            }
        }
    }
}
