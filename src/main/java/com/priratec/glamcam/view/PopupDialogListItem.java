/*
 * A list row whose Checkable methods forward to a radio button, so the single-choice ListView
 * checks and unchecks the row and the radio mirrors it.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priratec.glamcam.util.Utils;

/** A row of PopupDialog's single-choice list: its text and a radio mark that follows the list's check. */
public class PopupDialogListItem extends LinearLayout implements Checkable {
    private final TextView mText;
    private final RadioButton mRadio;

    public PopupDialogListItem(Context context) {
        super(context);
        int pad = Utils.dpToPx(getContext(), 14);
        setPadding(pad, pad, pad, pad);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Weight 1 lets the text take all the width the radio doesn't use, which pushes the radio
        // to the end.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mRadio = new RadioButton(context);
        // The radio neither takes clicks nor focus, so taps reach the list's item handling, and
        // only the list sets the check.
        mRadio.setClickable(false);
        mRadio.setFocusable(false);
        addView(mRadio);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        mRadio.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mRadio.isChecked();
    }

    @Override
    public void toggle() {
        mRadio.toggle();
    }
}
