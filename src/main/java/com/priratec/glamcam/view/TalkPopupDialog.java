/*
 * A bottom-anchored dialog for writing or editing a talk entry: a title that is either picked from
 * a topic list shared by all instances or typed freely, plus up to three images. setMyTalkData
 * stores the entry being edited, or null for a new one. If the shared topic list is not loaded
 * yet, it requests the list and onTopicListLoaded builds the view when the list arrives; otherwise
 * it builds the view at once. The send button shows progress and passes the chosen text to
 * checkFilterText. saveTalk uploads the image paths, sendTalk posts the entry with the entry's
 * key, and onTalkSaved records the result and dismisses. The static helpers take the dialog as a
 * parameter so separate callback classes can reach its private state.
 */
package com.priratec.glamcam.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActPermission;
import com.priratec.glamcam.act.ChatResponseHandler;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.fileselector.ImageData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.util.Utils;

import callbacks.TalkTopicLoadCallback;
import app.workers.ImagePickCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkPopupDialog extends Dialog implements View.OnClickListener {

	private View mBtn;

	private TalkData mMyTalkData;
	private boolean	mIsUpdate;
	/**
	 * Three slots, indexed 0 to 2 to match the layout1 to layout3 image views; a slot stays null
	 * until an image is picked for it in this dialog.
	 */
	private String[] mImagePaths = new String[3];
	private ImageView mSelectedImageView;
	/**
	 * The title picked from the topic list; mInputMessage holds the typed text, and onClick
	 * prefers the typed text when it is not empty.
	 */
	private String mSelectMessage;
	private CharSequence mInputMessage;
	private EditText mEdit;
	/**
	 * Index 0 is the inactive button color and index 1 the active one.
	 */
	private int[] mBtnColors;
	/**
	 * Index into mTopicList of the checked topic, or -1 when none is checked.
	 */
	private int mTopicSelectedPosition = -1;

	public static final int RC_CHOOSE_IMAGE = 1097;
	/**
	 * Static, so one loaded list serves every instance, and it is requested again only while it is
	 * null or empty.
	 */
	private static String[] mTopicList;

	public TalkPopupDialog(Context context) {
		super(context, R.style.PopupDialog);

		setContentView(R.layout.user_popup);

		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.windowAnimations = R.style.PopupAnimation;
		params.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mBtnColors = new int[]{getContext().getResources().getColor(R.color.dark_gray), getContext().getResources().getColor(R.color.dark_pink)};
	}

	public final void setMyTalkData(TalkData data) {
		mMyTalkData = data;

		// initContentView reads mTopicList.length whenever the entry has a title, so the view is
		// built only once the list is present.
		if(mTopicList == null || mTopicList.length == 0) {
			// load the topic list first; the content view is built once it arrives
			JsonAsync async = new JsonAsync();
			async.putIntParam(1, "site_key");
			async.putIntParam(103, "pid");
			async.putParam("lang", Utils.getLanguage());
			async.request(ApiManager.getInstance().buildQueryUrl(async.getParams(), 1024), new TalkTopicLoadCallback(this));
		} else {
			initContentView();
		}
	}

	/**
	 * Inflates the entry form, fills it from mMyTalkData, wires the click and text listeners, and
	 * adds the form on top of the user_popup content.
	 */
	public final void initContentView() {
		View v = View.inflate(getContext(), R.layout.layout_regist_talk, null);

		mBtn = v.findViewById(R.id.btn);
		mEdit = v.findViewById(R.id.et);
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mInputMessage = s;

				// A chosen list topic keeps the button active, so typing only toggles the color
				// when no topic is selected.
				if(TextUtils.isEmpty(mSelectMessage))
					mBtn.setBackgroundColor(s.length() > 0 ? mBtnColors[1] : mBtnColors[0]);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		ImageView iv0 = v.findViewById(R.id.layout1);
		ImageView iv1 = v.findViewById(R.id.layout2);
		ImageView iv2 = v.findViewById(R.id.layout3);
		EditText et = v.findViewById(R.id.et);

		if(mMyTalkData != null) {
			
			if(!TextUtils.isEmpty(mMyTalkData.image1Url))
				Utils.loadImage(Define.IMAGE_URL_HOST + mMyTalkData.image1Url, iv0);
			if(!TextUtils.isEmpty(mMyTalkData.image2Url))
				Utils.loadImage(Define.IMAGE_URL_HOST + mMyTalkData.image2Url, iv1);
			if(!TextUtils.isEmpty(mMyTalkData.image3Url))
				Utils.loadImage(Define.IMAGE_URL_HOST + mMyTalkData.image3Url, iv2);

			// Searching from the end means that with duplicate topics the highest index wins, e.g.
			// list [A, B, A] with title A gives position 2; a title that matches no topic counts
			// as typed text.
			if(!TextUtils.isEmpty(mMyTalkData.title)) {
				for(int i = mTopicList.length - 1; i > -1; i--) {
					if(mMyTalkData.title.equals(mTopicList[i])) {
						mTopicSelectedPosition = i;
						mSelectMessage = mMyTalkData.title;
						((TextView) v.findViewById(R.id.tv_topic)).setText(mSelectMessage);
						break;
					}
				}
				
				if(mTopicSelectedPosition == -1) {
					// Set by hand because the text watcher is attached only further down, so the
					// setText below does not reach it.
					mInputMessage = mMyTalkData.title;
					et.setText(mInputMessage);
				}
				// An existing title of either kind leaves the button in its active color.
				mBtn.setBackgroundColor(mBtnColors[1]);
			}
		}

		et.addTextChangedListener(textWatcher);
		mBtn.setOnClickListener(this);
		iv0.setOnClickListener(this);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		v.findViewById(R.id.layout).setOnClickListener(this);
		v.findViewById(R.id.tv_cancel).setOnClickListener(this);

		addContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn: {
			Utils.showProgress(getContext());
			// Typed text wins over a picked topic, e.g. typed "hi" and topic X sends "hi"; with
			// neither, message is null.
			String message = TextUtils.isEmpty(mInputMessage) ? mSelectMessage : mInputMessage.toString();
			ApiManager.getInstance().checkFilterText(message, new ChatResponseHandler(this, 2, message));
			break;
		}
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.layout: {
			PopupDialog pd = new PopupDialog(getContext());
			pd.hideTitle();
			// The current selection is passed in, so reopening the picker shows the previously
			// chosen topic.
			pd.setSingleChoiceItems(new AdtPopupDialogList(getContext(), mTopicList), mTopicSelectedPosition, new DialogClickDispatcher(this, 0));
			pd.setPositiveButton(R.string.select, new TalkConfirmClickListener(this, v));
			pd.show();
			break;
		}
		case R.id.layout1:
		case R.id.layout2:
		case R.id.layout3:
			// Remembered so the image result callbacks know which view to show the picture in.
			mSelectedImageView = (ImageView) v;

			Activity activity = ((BaseApplication) getContext().getApplicationContext()).getTopActivity();
			// Both camera and storage permission are needed; if either is missing, both are
			// requested and this tap opens no picker.
			if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(getContext(), ActPermission.getStoragePermission()) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, ActPermission.getStoragePermission()},
						1);
			} else {
				// The callback is built with the tapped view, so onImageSelected later gets the
				// same view that is stored in mSelectedImageView.
				ImagePickCallback callback = new ImagePickCallback(this, 6, v);
				PopupDialog pd = new PopupDialog(activity);
				View view = View.inflate(activity, R.layout.view_image_select, null);
				view.findViewById(R.id.layout1).setOnClickListener(new PopupImageSelectClickListener(pd, activity, callback));
				view.findViewById(R.id.layout2).setOnClickListener(new PopupGalleryClickListener(pd, activity, callback));
				view.findViewById(R.id.layout3).setOnClickListener(new DefaultImageClickListener(this, pd, activity));
				pd.hideTitle();
				pd.setCustomView(view);
				pd.show();
			}
			break;
		}
	}

	/**
	 * Reads the picked path from the "data" extra and fills the slot matching the tapped view.
	 * Needs mMyTalkData to be non-null for its gender and mSelectedImageView to be set by a prior
	 * tap.
	 */
	public final void onImageResult(Intent data) {
		if(data != null) {
			String path = data.getStringExtra("data");
			if(!TextUtils.isEmpty(path)) {
				Utils.loadProfileImage(mMyTalkData.gender, mSelectedImageView, path);

				switch(mSelectedImageView.getId()) {
				case R.id.layout1:
					mImagePaths[0] = path;
					break;
				case R.id.layout2:
					mImagePaths[1] = path;
					break;
				case R.id.layout3:
					mImagePaths[2] = path;
					break;
				}
			}
		}
	}

	/**
	 * Becomes true only after onTalkSaved sees result 1.
	 */
	public final boolean isUpdate() {
		return mIsUpdate;
	}

	public final void saveTalk(final String title) {
		MultipartManager mm = new MultipartManager();
		mm.uploadImages(mImagePaths, new MultipleUploadListener(this, title));
	}

	public static void sendTalk(final TalkPopupDialog dlg, final String title, String[] paths) {

		// An entry with no data yet is sent with pid -1; otherwise its tbKey is used.
		int pid = dlg.mMyTalkData == null ? -1 : dlg.mMyTalkData.tbKey;

		ApiManager.getInstance().saveTalkBoard(pid, title, paths, new ResponseDispatcher(dlg, title, 0));
	}

	/**
	 * Hides the progress shown in onClick. On result 1 it creates or refreshes mMyTalkData from
	 * the reply and then overwrites its title with the title sent. Any other result shows the
	 * server error and keeps the dialog open. An exception, such as a missing "result", is only
	 * printed.
	 */
	public static void onTalkSaved(TalkPopupDialog dlg, String title, JSONObject json) {
		Utils.hideProgress();

		try {
			if(json.getInt("result") == 1) {
				dlg.mIsUpdate = true;
				if(dlg.mMyTalkData == null) {
					dlg.mMyTalkData = new TalkData(json);
				} else {
					dlg.mMyTalkData.readFromJson(json);
				}

				dlg.mMyTalkData.title = title;
				dlg.dismiss();
			} else {
				ApiManager.getInstance().showErrorMessage(dlg.getContext(), json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only status 200 with result 1 and a non-empty list builds the view. Result 1 with an empty
	 * list, or another result, returns with the dialog left open. A different status, or an
	 * exception such as a missing profile_msg_list, falls through to dismiss.
	 */
	public static void onTopicListLoaded(TalkPopupDialog dlg, JSONObject json, int statusCode) {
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
							dlg.initContentView();
							return;
						}
					}
					return;
				} else {
					ApiManager.getInstance().showErrorMessage(dlg.getContext(), json);
					return;
				}
			} catch (Exception e) {/*ignore*/}
		}

		dlg.dismiss();
	}

	/**
	 * Shows the picked image and stores its path in the slot matching v's id; a null data leaves
	 * everything unchanged.
	 */
	public static void onImageSelected(final TalkPopupDialog dlg, final View v, final ImageData data) {
		if(data != null) {
			Utils.loadImage(data.path, dlg.mSelectedImageView);

			switch(v.getId()) {
				case R.id.layout1:
					dlg.mImagePaths[0] = data.path;
					break;
				case R.id.layout2:
					dlg.mImagePaths[1] = data.path;
					break;
				case R.id.layout3:
					dlg.mImagePaths[2] = data.path;
					break;
				default://ignore
			}
		}
	}

	public static void setTopicSelectedPosition(TalkPopupDialog dlg, int ix) {
		dlg.mTopicSelectedPosition = ix;
	}

	/**
	 * Called from the topic picker's confirm button with the tapped layout view, which holds
	 * tv_topic.
	 */
	public static void applySelectedTopic(final TalkPopupDialog dlg, View v, DialogInterface dialog) {
		// Without a checked topic there is nothing to apply.
		if(dlg.mTopicSelectedPosition < 0) return;
		dlg.mSelectMessage = mTopicList[dlg.mTopicSelectedPosition];
		// mSelectMessage is set first, so the watcher this fires stores the empty text in
		// mInputMessage without recoloring, and onClick then falls back to the topic.
		dlg.mEdit.setText("");
		dlg.mBtn.setBackgroundColor(dlg.mBtnColors[1]);
		((TextView) v.findViewById(R.id.tv_topic)).setText(dlg.mSelectMessage);

		dialog.dismiss();
	}

	/**
	 * These accessors let the external callback classes read and write the dialog's private
	 * fields.
	 */
	public static void setInputMessage(TalkPopupDialog dlg, CharSequence s) {
		dlg.mInputMessage = s;
	}

	public static String getSelectMessage(TalkPopupDialog dlg) {
		return dlg.mSelectMessage;
	}

	public static int[] getBtnColors(TalkPopupDialog dlg) {
		return dlg.mBtnColors;
	}

	public static View getBtn(TalkPopupDialog dlg) {
		return dlg.mBtn;
	}
}
