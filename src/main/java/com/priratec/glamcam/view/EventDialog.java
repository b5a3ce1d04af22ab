/*
 * The constructor parses each popup entry, skips any that fail, and shows the first at once. Each
 * popup's dismissal shows the next, so popups appear one at a time until the queue is empty or the
 * activity is finishing. A tap on the action button picks one action by the order in onClick and
 * then dismisses, which moves on to the next event.
 */
package com.priratec.glamcam.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.act.ActEventPayment;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.EventData;
import com.priratec.glamcam.network.ApiManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up event popups of SITE_POPUP_LIST, shown one after the other. A reward event ("PR"
 * ruby, "PM" mileage) claims its reward with SITE_POPUP_EVENT_REQ; a package event (ppi_id) opens
 * its store, ActEventPayment; an event with a link opens it; "N" is a notice without a button.
 */
public class EventDialog {

    private final ActMain mActivity;
    private final List<EventData> mEvents = new ArrayList<>();

    public EventDialog(ActMain activity, JSONArray list) {
        mActivity = activity;
        for (int i = 0; i < list.length(); i++) {
            try {
                // A malformed entry is logged and skipped; the rest still show.
                mEvents.add(new EventData(list.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showNext();
    }

    private void showNext() {
        // Events are removed as they are shown, so each appears once; a finishing activity ends
        // the chain and the remaining events are never shown.
        if (!mEvents.isEmpty() && !mActivity.isFinishing()) {
            EventPopup popup = new EventPopup(mEvents.remove(0));
            // Any dismissal, whether by the button or otherwise, advances the queue.
            popup.setOnDismissListener(dialog -> showNext());
            popup.show();
        }
    }

    /** One event: its image, the reward text and the action button. */
    public class EventPopup extends Dialog implements View.OnClickListener {

        EventPopup(EventData data) {
            super(mActivity);
            // Must come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout root = new FrameLayout(mActivity);
            root.setMinimumWidth(Utils.dpToPx(mActivity, 280)); // as wide as the app's PopupDialog
            ImageView image = new ImageView(mActivity);
            image.setAdjustViewBounds(true);
            image.setMinimumHeight(Utils.dpToPx(mActivity, 360));
            image.setBackgroundColor(Color.WHITE);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Without an image path, the white placeholder stays, at least 360 dp high.
            if (!TextUtils.isEmpty(data.img)) {
                // img is a server path appended to the image host.
                Glide.with(mActivity).load(Define.IMAGE_URL_HOST + data.img).into(image);
            }
            TextView text = new TextView(mActivity);
            text.setId(R.id.tv);
            text.setGravity(Gravity.CENTER);
            // The reward text starts hidden.
            text.setVisibility(View.GONE);
            root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView button = new TextView(mActivity);
            button.setId(R.id.btn);
            button.setGravity(Gravity.CENTER);
            button.setText(R.string.ok);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.theme));
            int pad = Utils.dpToPx(mActivity, 10);
            button.setPadding(pad, pad, pad, pad);
            root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout listener receives this popup and its event data.
            root.addOnLayoutChangeListener(new EventPopupLayoutListener(this, data));
            setContentView(root);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the event from the clicked view's tag, which must be an EventData.
            EventData data = (EventData) v.getTag();
            // The order settles mixed cases: a reward type wins over ppi_id, and ppi_id wins over
            // a link. An event matching none of them, such as a notice, only closes.
            if ("PR".equals(data.spType) || "PM".equals(data.spType)) {
                ApiManager.getInstance().requestPopupEvent(data.spKey);
            } else if (data.ppiId > 0) {
                // The store gets the package id as the EXTRA.DATA extra.
                mActivity.startActivity(new Intent(mActivity, ActEventPayment.class).putExtra("EXTRA.DATA", data.ppiId));
            } else if (!TextUtils.isEmpty(data.url)) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
            }
            // Dismissing triggers the listener set in showNext, so the next event follows.
            dismiss();
        }
    }
}
