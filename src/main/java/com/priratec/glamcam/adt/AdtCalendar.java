/*
 * Shows one month as a fixed grid of 42 cells (7 columns by 6 rows), placing day numbers from a
 * start cell and leaving all other cells as 0, which getView draws as blank text. The adapter also
 * receives calendar selection events. When the event is for its own section it highlights the
 * chosen cell. When it is for another section it clears its own highlight, so only the section
 * that was touched keeps a selected cell.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.view.CalendarView;

import java.util.Arrays;

public class AdtCalendar extends BaseAdapter implements CalendarView.OnCalendarSelectListener {


    private Context mContext;

    private int mSection;
    private int[] mData;

    private final int SIZE = 42; // 7 * 6
    private int mSelectedPosition = -1;


    @Override
    public void onCalendarSelected(int section, int position) {
        // Example: this adapter is section 3 with cell 10 selected. A tap in section 4 at cell 5
        // takes the else branch, resets this grid to -1 and redraws it. A repeated tap on cell 10
        // in section 3 returns early, with no redraw.
        if (mSection == section) {
            if (mSelectedPosition == position) {
                // 변경할 사항이 없음
                return;
            }
        } else {
            // 섹션이 변경되었을 경우 선택항목 초기화 필요
            if (mSelectedPosition == -1) {
                // 변경할 사항이 없음
                return;
            }
            position = -1;
        }
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Precondition: startPosition + countOfDayInMonth must not exceed 42, or the loop writes past
     * the array and throws. Example: start 3 with 31 days fills cells 3 to 33 with 1 to 31 and
     * leaves cells 0 to 2 and 34 to 41 at 0.
     */
    public AdtCalendar(Context ctxt, int section, int startPosition, int countOfDayInMonth) {
        mData = new int[SIZE];
        Arrays.fill(mData, 0);
        for (int i = 0; i < countOfDayInMonth; i++) {
            mData[startPosition + i] = i + 1;
        }
        mContext = ctxt;
        mSection = section;
    }

    @Override
    public int getCount() {
        return SIZE;
    }

    @Override
    public Integer getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemWrapper wrapper;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_grid_calendar, null);
            wrapper = new ItemWrapper();
            wrapper.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ItemWrapper)convertView.getTag();
        }

        int data = getItem(position);
        // Zero marks a padding cell outside the month, so it gets empty text rather than "0".
        if (data > 0)
            wrapper.tv.setText(String.valueOf(data));
        else
            wrapper.tv.setText("");

        // A recycled cell view is reset on every bind, so a highlight never carries over to
        // another position.
        wrapper.tv.setSelected(mSelectedPosition == position);
        return convertView;
    }

    public int getSection() {
        return mSection;
    }

    /**
     * Unlike onCalendarSelected, this does not call notifyDataSetChanged, so the highlight changes
     * only when the grid next redraws.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public class ItemWrapper {
        TextView tv;
    }
}
