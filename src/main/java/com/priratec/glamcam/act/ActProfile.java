/*
 * Lets the signed-in user edit their profile. It reads the current UserData from the application,
 * fills the fields, and keeps gender, age and area as list positions that the choice dialogs
 * change through the static helpers. On save it builds a new UserData from the fields and sends it
 * with ApiManager. The picture comes either from ImageSelector (camera or gallery, through
 * onImageSelected) or from the default-image screen (request 997). mIsDefaultImage records which
 * source was used, and so whether saving first uploads a file or only sends a path.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.fileselector.ImageData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.GridDataView;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.TopicView;

public class ActProfile extends ActPermission implements View.OnClickListener, ImageSelector.OnImageSelectListener {

	/**
	 * Snapshot of the profile as loaded, used both to fill the form and to detect whether anything
	 * changed on save.
	 */
	private UserData mMyUserData;
	
	private ImageView mProfileImage;
	private EditText mNickNameEdit;
	private TextView mGenderText;
	private TextView mAgeText;
	private TextView mAreaText;
	private TextView mTopicText;
	private TopicView mTopicView;
	/**
	 * Positions are zero-based indexes into mGenderList, mAgeList and mAreaList, and are kept in
	 * step with the texts shown.
	 */
	private int mGenderPosition;
	private int mAgePosition;
	private int mAreaPosition;
	/**
	 * Image path to save, which is either the stored server path, a local file from the selector
	 * or the default-image screen's URI string.
	 */
	private String mFilePath;
	/**
	 * True when mFilePath needs no upload and is sent as a path; false after a camera or gallery
	 * pick.
	 */
	private boolean mIsDefaultImage;
	private String[] mAreaList;
	private String[] mGenderList;
	private Integer[] mAgeList;
	
	// Called from the dialog listeners
	public static void applyAgeSelection(ActProfile profile, DialogInterface dialog) {
		// Listener objects call this after setAgePosition has stored the chosen row, so the text
		// shows the age at that row.
		dialog.dismiss();
		profile.mAgeText.setText( String.valueOf( profile.mAgeList[profile.mAgePosition]));
	}
	
	public static void openDefaultImage(ActProfile profile, PopupDialog dialog) {
		dialog.dismiss();
		// Request code 997 is handled in onActivityResult. The extra is 1 for gender position 0
		// and 2 otherwise.
		profile.startActivityForResult( new Intent(profile, ActDefaultImage.class)
				.putExtra( "EXTRA.DATA", profile.mGenderPosition == 0 ? 1 : 2), 997);
	}
	
	public static void applyGenderSelection(ActProfile profile, DialogInterface dialog) {
		dialog.dismiss();
		profile.mGenderText.setText( profile.mGenderList[profile.mGenderPosition]);
	}
	
	public static void applyAreaSelection(ActProfile profile, GridDataView view, DialogInterface dialog) {
		// The grid view's own selection is read only when the dialog's select button is pressed,
		// so tapping cells alone changes nothing.
		profile.mAreaPosition = view.getSelectedPosition();
		dialog.dismiss();
		profile.mAreaText.setText( profile.mAreaList[profile.mAreaPosition]);
	}
	
	/**
	 * Stores the highlighted row without updating the text; applyAgeSelection shows it once the
	 * select button is pressed.
	 */
	public static void setAgePosition(ActProfile profile, int position) {
		profile.mAgePosition = position;
	}
	
	public static void setGenderPosition(ActProfile profile, int position) {
		profile.mGenderPosition = position;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.act_profile);
		setTitle( R.string.profile);
		
		// The same UserData instance is later compared field by field against the edited values.
		mMyUserData = ((BaseApplication)getApplication()).getMyUserData();
		mFilePath = mMyUserData.profileImage;
		// The stored image is already on the image host, so saving sends its path as it is.
		mIsDefaultImage = true;
		mGenderList = getResources().getStringArray( R.array.popup_gender_list);
		mAreaList = getResources().getStringArray( R.array.area_list);
		// Index i holds age i + 20. For example, index 5 holds 25, which is why the position below
		// is age minus 20.
		mAgeList = new Integer[100];
		for(int i = 99; i > -1; i--) { // 20~119 
			mAgeList[i] = i + 20;
		}
		
		mProfileImage = findViewById( R.id.iv_profile);
		mNickNameEdit = findViewById( R.id.et);
		mGenderText = findViewById( R.id.tv_gender);
		mAgeText = findViewById( R.id.tv_age);
		mAreaText = findViewById( R.id.tv_area); 
		mTopicText = findViewById( R.id.tv_topic); 
		mTopicView = findViewById( R.id.topic_view); 
		
		// Gender is stored 1-based, so gender 1 becomes position 0 and gender 2 becomes position
		// 1.
		mGenderPosition = mMyUserData.gender - 1;
		mAgePosition = mMyUserData.age - 20;
		String area = mMyUserData.area;
		
		// The stored area name is matched against fixed names to recover its list index; any name
		// not listed, including null, falls back to position 0.
		if("경기".equals(area)) {
			mAreaPosition = 1;
		} else if("인천".equals(area)) {
			mAreaPosition = 2;
		} else if("경남".equals(area)) {
			mAreaPosition = 3;
		} else if("경북".equals(area)) {
			mAreaPosition = 4;
		} else if("부산".equals(area)) {
			mAreaPosition = 5;
		} else if("울산".equals(area)) {
			mAreaPosition = 6;
		} else if("대구".equals(area)) {
			mAreaPosition = 7;
		} else if("충남".equals(area)) {
			mAreaPosition = 8;
		} else if("충북".equals(area)) {
			mAreaPosition = 9;
		} else if("대전".equals(area)) {
			mAreaPosition = 10;
		} else if("청주".equals(area)) {
			mAreaPosition = 11;
		} else if("전남".equals(area)) {
			mAreaPosition = 12;
		} else if("전북".equals(area)) {
			mAreaPosition = 13;
		} else if("광주".equals(area)) {
			mAreaPosition = 14;
		} else if("전주".equals(area)) {
			mAreaPosition = 15;
		} else if("강원도".equals(area)) {
			mAreaPosition = 16;
		} else if("춘천".equals(area)) {
			mAreaPosition = 17;
		} else if("제주".equals(area)) {
			mAreaPosition = 18;
		} else if("해외".equals(area)) {
			mAreaPosition = 19;
		} else {
			mAreaPosition = 0;
		}
		
		ImageView iv = mProfileImage;
		// The stored image is a path relative to the image host, so the host is prepended for
		// loading.
		String profileImageUrl = Define.IMAGE_URL_HOST + mMyUserData.profileImage;
		Utils.loadProfileImage( mMyUserData.gender, iv, profileImageUrl);
		mNickNameEdit.setText( mMyUserData.nickName);
		mGenderText.setText( mGenderList[mMyUserData.gender - 1]);
		mAgeText.setText( String.valueOf( mMyUserData.age));
		mAreaText.setText( mMyUserData.area);
		mTopicText.setText( mMyUserData.topic);
		mTopicView.setTopic( mMyUserData.topic);
		
		findViewById( R.id.layout).setOnClickListener( this);
		mGenderText.setOnClickListener( this);
		mAgeText.setOnClickListener( this);
		mAreaText.setOnClickListener( this);
		
		{
			final TextView tv = findViewById( R.id.btn);
			// Index 0 is the idle colour and index 1 is the active colour for the save button.
			final int[] colors = {getResources().getColor( R.color.dark_gray), getResources().getColor( R.color.dark_pink)};
			tv.setOnClickListener( this);
			mNickNameEdit.addTextChangedListener( new TextWatcher() {
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The button shows pink once any text is present and gray when the field is
					// empty.
					int color = (s.length() > 0 ? colors[1] : colors[0]);
					tv.setBackgroundColor( color);
				}

				public void afterTextChanged(Editable s) {
				}
				
			});
		}
	}
	
	@Override
	public void onImagePermissionResult(int requestCode, boolean denied, String[] neverAskAgains) {
		// A refusal brings up the permission-required notice, while a grant opens the image
		// source chooser.
		if(denied) {
			PopupDialog dialog = new PopupDialog( this);
			dialog.setTitle( R.string.notification);
			dialog.setMessage( R.string.request_required_permission_grant);
			// A refusal shows a notice whose OK listener receives the never-ask-again permissions;
			// cancel just closes it.
			dialog.setPositiveButton( R.string.ok, new FriendDialogClickListener(this, neverAskAgains, 0));
			dialog.setNegativeButton( R.string.cancel, null);
			dialog.show();
			return;
		}
		final PopupDialog dialog = new PopupDialog( this);
		View layout = View.inflate( this, R.layout.view_image_select, null);
		// Each of the three rows gets its own listener holding this activity and the dialog, so
		// the chooser can be dismissed from any row.
		layout.findViewById( R.id.layout1).setOnClickListener( new ViewClickListener(this, dialog, 0));
		layout.findViewById( R.id.layout2).setOnClickListener( new HistoryOrProfileClickListener(this, dialog, 1));
		layout.findViewById( R.id.layout3).setOnClickListener( new ProfilePopupClickListener(this, dialog));
		dialog.hideTitle();
		dialog.setCustomView( layout);
		dialog.show();
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.layout:
				// Camera and storage permissions are requested before any image source is offered.
				checkImagePermission( new String[]{"android.permission.CAMERA", ActPermission.getStoragePermission()});
				break;
			case R.id.btn:
				String nickName = mNickNameEdit.getText().toString();
				if(TextUtils.isEmpty( nickName)) {
					Toast.makeText( this, R.string.warn_input_nickname, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Converts the position back to the stored 1-based form: position 0 gives 1 and
				// any other position gives 2.
				final int gender = (mGenderPosition == 0 ? 1 : 2);
				
				// Paths containing "/NOT_REMOVE" belong to gender-specific stock images. A male
				// choice with a "/woman/" path, or a female choice with a "/man/" path, is refused
				// with a warning and nothing is saved.
				if(!TextUtils.isEmpty( mFilePath) && mFilePath.contains( "/NOT_REMOVE")) {
					if((gender == Define.Gender.MALE && mFilePath.contains( "/woman/"))
						|| (gender == Define.Gender.FEMALE && mFilePath.contains( "/man/"))) {
						PopupDialog dialog = new PopupDialog( this);
						dialog.setTitle( R.string.notification);
						dialog.setMessage( R.string.warn_gender_image);
						dialog.setPositiveButton( R.string.ok, null);
						dialog.show();
						return;
					}
				}

				// 변경사항 적용
				final UserData uData = new UserData();
				uData.nickName = nickName;
				uData.gender = gender;
				// The age is read from the list rather than computed; position 5 gives 25.
				uData.age = mAgeList[mAgePosition];
				// The helper takes a 1-based region number, so position 0 is passed as 1.
				uData.area = Utils.getRegionName( mAreaPosition + 1);
				uData.topic = mTopicText.getText().toString();
				// If every field matches the loaded profile, the screen closes without a request.
				if(TextUtils.equals( mFilePath, mMyUserData.profileImage) && uData.nickName.equals( mMyUserData.nickName)
					&& uData.gender == mMyUserData.gender && uData.age == mMyUserData.age
					&& uData.area.equals( mMyUserData.area) && uData.topic.equals( mMyUserData.topic)) {
					finish();
					return;
				}
				Utils.showProgress( this);
				// An empty path leaves profileImage as the new UserData had it. A picked file is
				// uploaded, and its callback takes over with uData, so the update below is
				// skipped. A default or stored path has the host prefix removed before sending.
				if(!TextUtils.isEmpty( mFilePath)) {
					if(!mIsDefaultImage) { // Upload the selected image first
						new MultipartManager().uploadFile( mFilePath, new upload.ProfileUploadCallback(this, uData));

						return;
					}
					uData.profileImage = mFilePath.replace( Define.IMAGE_URL_HOST, "");
				}
				ApiManager.getInstance().updateProfile( uData, new UserUpdateResponseListener(this, 2));
				break;
			case R.id.tv_gender:
				PopupDialog gPopup = new PopupDialog( this);
				gPopup.hideTitle();
				// The dialog starts highlighting the current position, and the item listener
				// records new positions before the select button applies them.
				gPopup.setSingleChoiceItems( new AdtPopupDialogList(this, mGenderList), mGenderPosition, new BaseClickListener(this, 4));
				gPopup.setPositiveButton( R.string.select, new RoutedDialogClickListener(this, 3));
				gPopup.show();
				break;
			case R.id.tv_age: 
				PopupDialog aPopup = new PopupDialog( this);
				aPopup.hideTitle();
				aPopup.setSingleChoiceItems( new AdtPopupDialogList(this, mAgeList), mAgePosition, new ProfileClickListener(this, 0));
				aPopup.setPositiveButton( R.string.select, new MemberClickListener(this, 2));
				aPopup.show();
				break;
			case R.id.tv_area:
				// The grid is built with the current area position so that it opens on the current
				// choice.
				GridDataView gdView = new GridDataView(this, mAreaList, mAreaPosition);
				PopupDialog lPopup = new PopupDialog( this);
				lPopup.hideTitle();
				lPopup.setCustomView( gdView);
				lPopup.setPositiveButton( R.string.select, new TalkListClickListener(this, gdView, 0));
				lPopup.show();
				break;
		}
	}
	
	@Override
	public void onImageSelected(ImageData data) {
		// A null result leaves the previous image and flags unchanged.
		if(data != null) {
			// Marking the image as non-default makes the next save upload this file.
			mIsDefaultImage = false;
			mFilePath = data.path;
			ImageView iv = mProfileImage;
			int gender = (mGenderPosition == 0 ? 1 : 2);
			Utils.loadProfileImage( gender, iv, mFilePath);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case ImageSelector.RC_CAMERA:
			case ImageSelector.RC_GALLERY:
				// The image selector's results are handed back so onImageSelected can fire.
				ImageSelector.getInstance().onActivityResult( requestCode, resultCode, data);
				break;
			case 997:
				// A default image is sent as a path on save, so the upload step is skipped.
				if(resultCode == ActDefaultImage.RESULT_OK && data != null) {
					mIsDefaultImage = true;
					Uri uri = Uri.parse( data.getStringExtra( "data"));
					mFilePath = uri.toString();
					ImageView iv = mProfileImage;
					int gender = (mGenderPosition == 0 ? 1 : 2);
					Utils.loadProfileImage( gender, iv, mFilePath);
				}
				break;
			default:
				super.onActivityResult( requestCode, resultCode, data);
		}
	}
	
}
