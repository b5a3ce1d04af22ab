/*
 * Builds its whole layout in code: a vertical column of title, message, custom frame, list and
 * button row. Each section except the title stays hidden until its setter runs. onCreate installs
 * that column as the content of a transparent, wrap-content window. setButton gives each button
 * either a PopupButtonClickListener or a lambda that passes the dialog and the button's `which`
 * code to the caller's listener.
 */
package com.priratec.glamcam.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;

/**
 * The app's message dialog: a title, a message or a custom view or a single-choice list, and up
 * to two buttons. A button without a listener dismisses the dialog; with a listener the dialog
 * stays open and the listener decides.
 */
public class PopupDialog extends Dialog {

    /**
     * Equal to DialogInterface.BUTTON_NEGATIVE; this is the `which` the negative button passes to
     * its listener.
     */
    public static final int BUTTON_CANCEL = DialogInterface.BUTTON_NEGATIVE;

    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustom;
    private final ListView mList;
    private final LinearLayout mButtons;
    private final TextView mNegative;
    private final TextView mPositive;

    public PopupDialog(Context context) {
        this(context, 0);
    }

    public PopupDialog(Context context, int theme) {
        // A theme of 0 selects R.style.PopupDialog.
        super(context, theme == 0 ? R.style.PopupDialog : theme);
        int pad = Utils.dpToPx(context, 16);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setMinimumWidth(Utils.dpToPx(context, 280));

        mTitle = new TextView(context);
        mTitle.setPadding(pad, pad, pad, 0);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        // The title shows this default text unless setTitle replaces it or hideTitle hides it.
        mTitle.setText(R.string.notification);
        mRoot.addView(mTitle);

        mMessage = new TextView(context);
        // Standard framework ids, so findViewById(android.R.id.message), button1 and button2 on
        // this dialog find these views.
        mMessage.setId(android.R.id.message);
        mMessage.setPadding(pad, pad, pad, pad);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setVisibility(View.GONE);
        mRoot.addView(mMessage);

        mCustom = new FrameLayout(context);
        mCustom.setVisibility(View.GONE);
        mRoot.addView(mCustom);

        mList = new ListView(context);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setVisibility(View.GONE);
        // Height 0 with weight 1 gives the list the column's leftover height rather than its own
        // measured height.
        mRoot.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mButtons = new LinearLayout(context);
        mButtons.setGravity(Gravity.END);
        mButtons.setVisibility(View.GONE);
        // The negative button is added first, so the positive button sits at the end of the
        // END-aligned row.
        mNegative = button(context, ContextCompat.getColor(context, R.color.dark_gray));
        mNegative.setId(android.R.id.button2);
        mPositive = button(context, ContextCompat.getColor(context, R.color.theme));
        mPositive.setId(android.R.id.button1);
        mButtons.addView(mNegative);
        mButtons.addView(mPositive);
        mRoot.addView(mButtons);
    }

    private TextView button(Context context, int color) {
        TextView button = new TextView(context);
        int pad = Utils.dpToPx(context, 14);
        button.setPadding(pad, pad, pad, pad);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        // Buttons start GONE, so an unset button takes no space in the row.
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires a window feature to be requested before setContentView, so this line
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only mRoot's white background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Both overrides go through setTitle(0, ...), which keeps the current colour and makes the
        // title visible again even after hideTitle.
        setTitle(0, getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(0, title == null ? null : title.toString());
    }

    /** The title, in the given colour resource (0 keeps the default). */
    public void setTitle(int colorRes, String title) {
        // colorRes is a colour resource id, resolved through ContextCompat, not a colour value.
        if (colorRes != 0) {
            mTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTitle.setVisibility(View.GONE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setCustomView(View view) {
        // Any earlier custom view is replaced, not stacked.
        mCustom.removeAllViews();
        mCustom.addView(view);
        mCustom.setVisibility(View.VISIBLE);
    }

    /**
     * A single-choice list with the given row checked. A row tap checks it and, with a listener,
     * reports its position as `which`.
     */
    public void setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        mList.setAdapter(adapter);
        // An out-of-range row, for example -1, leaves nothing checked. The adapter must not be
        // null because getCount is called on it.
        if (checkedItem >= 0 && checkedItem < adapter.getCount()) {
            mList.setItemChecked(checkedItem, true);
        }
        if (listener != null) {
            // Without a listener, taps still check rows through the single-choice mode; only the
            // callback is skipped.
            mList.setOnItemClickListener(new PopupItemClickListener(this, listener));
        }
        mList.setVisibility(View.VISIBLE);
    }

    /** The checked row of the list, or -1. */
    public int getSelectedPosition() {
        // ListView returns INVALID_POSITION (-1) when no row is checked.
        return mList.getCheckedItemPosition();
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(mPositive, textId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(mNegative, textId, listener, BUTTON_CANCEL);
    }

    private void setButton(TextView button, int textId, DialogInterface.OnClickListener listener, int which) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        // Without a listener the button gets a PopupButtonClickListener. With one, the lambda
        // passes this dialog and `which`, so the positive button reports BUTTON_POSITIVE (-1) and
        // the negative button reports BUTTON_CANCEL (-2).
        if (listener == null) {
            button.setOnClickListener(new PopupButtonClickListener(this));
        } else {
            button.setOnClickListener(v -> listener.onClick(this, which));
        }
        // The button row appears as soon as either button is set.
        mButtons.setVisibility(View.VISIBLE);
    }
}
