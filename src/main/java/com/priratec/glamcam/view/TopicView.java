/*
 * A clickable layout that shows a conversation topic, either an entry from a static topic list
 * shared by all instances or free text. The constructor requests the list if it is missing.
 * onTopicListLoaded fills the list, resolves any topic set earlier to its index and refreshes the
 * text. onLayout finds the tv_topic view, and nothing is shown until both that view and the list
 * exist. A click opens a picker with the list and an edit field, and applyTopic stores what was
 * chosen.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.Utils;

import app.workers.TopicListCallback;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicView extends RelativeLayout implements OnClickListener {

	/**
	 * Holds free-typed text, or null when the topic matched a list entry and mSelectedPosition
	 * holds its index instead.
	 */
	private String mInputTopic;
	private int mSelectedPosition = -1;
	private TextView mTopicText;
	private InputMethodManager mImm;

	private static String[] mTopicList;

	public TopicView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnClickListener(this);
		mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if(mTopicList == null || mTopicList.length == 0) {
			JsonAsync async = new JsonAsync();
			async.putIntParam(1, "site_key");
			async.putIntParam(BuildVars.PID, "pid");
			async.putParam("lang", Utils.getLanguage());
			JSONObject params = async.getParams();
			async.request(ApiManager.getInstance().buildQueryUrl(params, 1024), new TopicListCallback(5, this));
		}
	}

	public void setTopic(String topic) {
		mInputTopic = topic;

		// If the list is not loaded yet, the topic stays in mInputTopic and is matched in
		// onTopicListLoaded. Once the list is loaded, topic must not be null.
		if (mTopicList != null) {
			mSelectedPosition = -1;
			int len = mTopicList.length;
			for (int i = len - 1; i > -1; i--) {
				if (topic.equals(mTopicList[i])) {
					mInputTopic = null;
					mSelectedPosition = i;
					break;
				}
			}
		}
		updateTopicText();
	}

	/**
	 * The random index is written back to mSelectedPosition, so later refreshes keep it and the
	 * picker opens with it checked, e.g. 5 topics, nextInt(5) gives 3, and 3 stays selected.
	 */
	public final void updateTopicText() {
		if(mTopicText != null && mTopicList != null) {
			// with no typed topic and no selection, a random topic from the list is shown
			mTopicText.setText(!TextUtils.isEmpty(mInputTopic) ? mInputTopic
					: mTopicList[mSelectedPosition == -1 ? mSelectedPosition = new Random().nextInt(mTopicList.length): mSelectedPosition]);
		}
	}

	/**
	 * Returns the displayed text, which can be the random topic. Needs onLayout to have run first,
	 * or mTopicText is still null.
	 */
	public String getTopic() {
		return mTopicText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until the topic list has loaded.
		if(mTopicList != null) {
			View view = inflate(getContext(), R.layout.layout_topic, null);
			EditText et = view.findViewById(R.id.et);
			ListView list = view.findViewById(R.id.list);

			list.setAdapter(new AdtPopupDialogList(getContext(), mTopicList));
			list.setItemChecked(mSelectedPosition, true);
			list.setSelection(mSelectedPosition);

			list.setOnItemClickListener(new TopicItemClickListener(et, list));

			et.setText(mInputTopic);

			PopupDialog pd = new PopupDialog(getContext());
			pd.hideTitle();
			pd.setCustomView(view);
			view.findViewById(R.id.btn_positive).setOnClickListener(new TopicSendClickListener(this, et, list, pd));
			pd.show();
		}
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs on the first layout too, since that counts as a change, so the text view is found
		// before any topic is shown.
		if(changed) {
			mTopicText = findViewById(R.id.tv_topic);
			updateTopicText();
		}
	}

	public static void onTopicListLoaded(final TopicView topicView, JSONObject json, int statusCode) {
		if(statusCode == 200) {
			try {
				if(json.getInt("result") == 1) {
					JSONArray jsonArray = json.getJSONArray("profile_msg_list");
					if (jsonArray != null) {
						int len = jsonArray.length();
						if (len > 0) {
							mTopicList = new String[len];
							for (int i = 0; i < len; i++)
								mTopicList[i] = jsonArray.getString(i);
							// A topic set before the list arrived is matched now. If none matches,
							// ix stays -1 and the typed text is kept.
							if(!TextUtils.isEmpty(topicView.mInputTopic)) {
								int ix = -1;
								int nCnt = mTopicList.length;
								for (int i = nCnt - 1; i > -1; i--) {
									if (topicView.mInputTopic.equals(mTopicList[i])) {
										topicView.mInputTopic = null;
										ix = i;
										break;
									}
								}

								topicView.mSelectedPosition = ix;
							}

							topicView.updateTopicText();
						}
					}
				} else {
					ApiManager.getInstance().showErrorMessage(topicView.getContext(), json);
				}
			} catch (Exception e) {/*ignore*/}
		}
	}

	public static void applyTopic(final TopicView topicView, EditText et, ListView lv, PopupDialog pd) {
		topicView.mInputTopic = et.getText().toString();
		// Typed text wins; only an empty field uses the checked row. If no row is checked,
		// ListView returns -1 and updateTopicText picks a random topic.
		topicView.mSelectedPosition = TextUtils.isEmpty(topicView.mInputTopic) ? lv.getCheckedItemPosition() : -1;

		// The keyboard is closed before the picker is dismissed.
		topicView.mImm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		pd.dismiss();
		topicView.updateTopicText();
	}
}
