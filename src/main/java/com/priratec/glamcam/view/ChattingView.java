/*
 * Builds its layout in code: a list of chat lines fills the space above an input row that stays
 * hidden until setFocus(true). Sending trims the typed text, clears the field and passes the text
 * to the listener without adding it to the list; lines appear only through addMessage, which
 * appends to the adapter and scrolls to the end. The two language codes are used only by
 * isTranslateEnabled.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The text chat of a video call: the messages so far and, while focused, an input row. A sent
 * line goes to the listener; it shows once the server has accepted it (addMessage).
 */
public class ChattingView extends LinearLayout {

    private final ListView mListView;
    private final ChattingAdapter mAdapter;
    private final LinearLayout mInputRow;
    private final EditText mInput;
    private OnMessageListener mListener;
    private String mMyLanguage;
    private String mOtherLanguage;
    private boolean mFocused;

    public ChattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mAdapter = new ChattingAdapter(this);
        mListView.setAdapter(mAdapter);
        // A height of 0 with weight 1 lets the list take all the height the input row leaves free.
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mInputRow = new LinearLayout(context);
        mInputRow.setBackgroundColor(Color.WHITE);
        // Starts hidden; setFocus shows it.
        mInputRow.setVisibility(GONE);
        mInput = new EditText(context);
        mInput.setHint(R.string.warn_input_message);
        mInputRow.addView(mInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(context);
        int pad = Utils.dpToPx(getContext(), 12);
        send.setPadding(pad, pad, pad, pad);
        send.setText(R.string.send);
        send.setTextColor(ContextCompat.getColor(context, R.color.theme));
        // A tap on the send label calls send.
        send.setOnClickListener(v -> send());
        mInputRow.addView(send);
        addView(mInputRow);
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        // Blank or whitespace-only input is dropped, and the field keeps what was typed.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared even when no listener is set.
        mInput.setText(null);
        if (mListener != null) {
            mListener.onMessageSend(text);
        }
    }

    public void setOnMessageListener(OnMessageListener listener) {
        mListener = listener;
    }

    public void setLanguages(String myLanguage, String otherLanguage) {
        mMyLanguage = myLanguage;
        mOtherLanguage = otherLanguage;
    }

    /** Translation helps when the two parties use different languages. */
    public boolean isTranslateEnabled() {
        // Example: "ko" and "en" give true; "ko" and "ko", or either one empty or null, give
        // false.
        return !TextUtils.isEmpty(mMyLanguage) && !TextUtils.isEmpty(mOtherLanguage) && !mMyLanguage.equals(mOtherLanguage);
    }

    public void addMessage(String nickName, String message, int gender, boolean mine) {
        mAdapter.add(new Message(nickName, message, gender, mine));
    }

    /** Opens (with the keyboard) or closes the input row. */
    public void setFocus(boolean focus) {
        // isFocused reports mFocused, not the view system's focus.
        mFocused = focus;
        mInputRow.setVisibility(focus ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            mInput.requestFocus();
            // The field takes focus first, so the keyboard attaches to it.
            imm.showSoftInput(mInput, 0);
        } else {
            // Hides the keyboard through the field's window token; the field keeps its text.
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /** Whether the input row is open. */
    @Override
    public boolean isFocused() {
        // Overrides View.isFocused, so any caller asking this view about focus gets the input row
        // state instead.
        return mFocused;
    }

    public static ListView getListView(ChattingView view) {
        return view.mListView;
    }

    public static ChattingAdapter getAdapter(ChattingView view) {
        return view.mAdapter;
    }

    public interface OnMessageListener {
        void onMessageSend(String message);
    }

    private static final class Message {
        final String nickName;
        final String text;
        final int gender;
        final boolean mine;

        Message(String nickName, String text, int gender, boolean mine) {
            this.nickName = nickName;
            this.text = text;
            this.gender = gender;
            this.mine = mine;
        }
    }

    /** The messages; each new one scrolls the list to the bottom. */
    public static class ChattingAdapter extends BaseAdapter {
        public final ChattingView chattingView;
        private final List<Message> mMessages = new ArrayList<>();

        ChattingAdapter(ChattingView chattingView) {
            this.chattingView = chattingView;
        }

        /**
         * Each add notifies the list at once. The scroll is posted, so it runs later on the UI
         * thread, after the change notification has been handled.
         */
        void add(Message message) {
            mMessages.add(message);
            notifyDataSetChanged();
            chattingView.post(new ScrollToBottomRunnable(this));
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; messages are only appended, so a position always
            // keeps its message.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews. A recycled row keeps its shadow, and only its text and
            // color are set again.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setTextColor(Color.WHITE);
                view.setShadowLayer(2, 1, 1, Color.BLACK);
            }
            Message message = mMessages.get(position);
            // Gender picks the color for the other party's lines: MALE gives the male color, and
            // any other value the female one.
            int color = ContextCompat.getColor(parent.getContext(), message.gender == Define.Gender.MALE ? R.color.male : R.color.female);
            // Your own lines show the text alone in white; the other party's lines show "nick :
            // text", for example "nick : hi".
            view.setText(message.mine ? message.text : message.nickName + " : " + message.text);
            view.setTextColor(message.mine ? Color.WHITE : color);
            return view;
        }
    }
}
