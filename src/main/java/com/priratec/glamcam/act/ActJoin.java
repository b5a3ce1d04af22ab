/*
 * Collects a new member's profile in act_profile and submits it. Gender, age and area are picked
 * in popup dialogs, whose listeners write back through the static setters and applyGridSelection.
 * The image comes either from the camera or gallery selector (onImageSelected) or from
 * ActDefaultImage (onActivityResult). The submit button builds a UserData and either hands a
 * picked file to the multipart upload or goes on to GAIDTask, whose callback leads to requestJoin.
 * The outcome reaches onLoginComplete, which opens ActMain on success.
 */
package com.priratec.glamcam.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.fileselector.ImageData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.GAIDTask;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.GridDataView;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.TopicView;

import app.workers.GaidJoinCallback;
import app.workers.ImagePickCallback;

/**
 * Join: the new member enters a profile (image, nickname, gender, age, area, status line). The
 * image is uploaded first, then USER_CHECK_ENJOY creates the account with the advertising ID and
 * the account from the terms screen (extra "data"; EXTRA.DATA is the optional-terms consent), and
 * the new login string signs in on the socket.
 */
public class ActJoin extends ActLogin implements View.OnClickListener, ImageSelector.OnImageSelectListener {

    /**
     * Request code for ActDefaultImage; it is handled here before ActLogin and ActBase see the
     * result, and it differs from the selector's 998 and 999.
     */
    private static final int RC_DEFAULT_IMAGE = 997;

    /**
     * The account from the "data" extra, sent with the join request.
     */
    private String mAccount;
    private boolean mInfoConsent;
    private ImageView mProfileImage;
    private EditText mNickNameEdit;
    private TextView mGenderText;
    private TextView mAgeText;
    private TextView mAreaText;
    private TopicView mTopicView;
    /**
     * Each position is an index into mGenderList, mAgeList or mAreaList; all three start at 0, so
     * the first entry of each is shown until the user changes it.
     */
    private int mGenderPosition;
    private int mAgePosition;
    private int mAreaPosition;
    /**
     * Holds either a local file path from the image selector or, when mIsDefaultImage is true, a
     * full default-image URL.
     */
    private String mFilePath;
    private boolean mIsDefaultImage;
    private String[] mGenderList;
    private String[] mAreaList;
    private Integer[] mAgeList;

    public static void requestJoin(ActJoin join, UserData user, String gaid) {
        // Uses the account and consent read in onCreate; it runs once the advertising ID and the
        // prepared user are available.
        ApiManager.checkEnjoy(join, join.mAccount, null, join.mInfoConsent, gaid, user, new LoginResponseListener(join, 1));
    }

    /**
     * Only stores the index; the label changes only when updateAgeText is called.
     */
    public static void setAgePosition(ActJoin join, int position) {
        join.mAgePosition = position;
    }

    /**
     * Only stores the index; the label changes only when updateGenderText is called.
     */
    public static void setGenderPosition(ActJoin join, int position) {
        join.mGenderPosition = position;
    }

    /**
     * The grid's selection must be a valid index into mAreaList, because it is used directly to
     * set the label.
     */
    public static void applyGridSelection(ActJoin join, GridDataView view, DialogInterface dialog) {
        join.mAreaPosition = view.getSelectedPosition();
        dialog.dismiss();
        join.mAreaText.setText(join.mAreaList[join.mAreaPosition]);
    }

    public static void openDefaultImageActivity(ActJoin join, PopupDialog dialog) {
        dialog.dismiss();
        // Gender position 0 is sent as 1 and any other as 2, the same mapping used for
        // user.gender.
        join.startActivityForResult(new Intent(join, ActDefaultImage.class)
                .putExtra("EXTRA.DATA", join.mGenderPosition == 0 ? 1 : 2), RC_DEFAULT_IMAGE);
    }

    public final void updateAgeText() {
        // The label shows the age, not the index; for example position 5 shows 25.
        mAgeText.setText(String.valueOf(mAgeList[mAgePosition]));
    }

    public final void updateGenderText() {
        mGenderText.setText(mGenderList[mGenderPosition]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        setTitle(R.string.profile);

        mAccount = getIntent().getStringExtra("data");
        // Consent defaults to false when the extra is missing.
        mInfoConsent = getIntent().getBooleanExtra("EXTRA.DATA", false);
        mGenderList = getResources().getStringArray(R.array.popup_gender_list);
        mAreaList = getResources().getStringArray(R.array.area_list);
        // 100 entries where index i holds age i + 20, so the choices run from 20 to 119.
        mAgeList = new Integer[100];
        for (int i = 0; i < mAgeList.length; i++) {
            mAgeList[i] = i + 20;
        }

        mProfileImage = findViewById(R.id.iv_profile);
        mNickNameEdit = findViewById(R.id.et);
        mGenderText = findViewById(R.id.tv_gender);
        mAgeText = findViewById(R.id.tv_age);
        mAreaText = findViewById(R.id.tv_area);
        mTopicView = findViewById(R.id.topic_view);
        updateGenderText();
        updateAgeText();
        // Area has no update method, so its label is set directly here and in applyGridSelection.
        mAreaText.setText(mAreaList[mAreaPosition]);

        findViewById(R.id.layout).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
        mGenderText.setOnClickListener(this);
        mAgeText.setOnClickListener(this);
        mAreaText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout: {
                // Asks for both camera and storage; the answer comes back through
                // onImagePermissionResult.
                checkImagePermission(new String[]{Manifest.permission.CAMERA, ActPermission.getStoragePermission()});
                break;
            }
            case R.id.tv_gender: {
                PopupDialog dialog = new PopupDialog(this);
                dialog.hideTitle();
                dialog.setSingleChoiceItems(new AdtPopupDialogList(this, mGenderList), mGenderPosition, new DialogClickListener2(1, this));
                dialog.setPositiveButton(R.string.select, new DismissClickListener(this, 1));
                dialog.show();
                break;
            }
            case R.id.tv_age: {
                PopupDialog dialog = new PopupDialog(this);
                dialog.hideTitle();
                dialog.setSingleChoiceItems(new AdtPopupDialogList(this, mAgeList), mAgePosition, new MemberClickListener(this, 0));
                dialog.setPositiveButton(R.string.select, new DialogClickListener(0, this));
                dialog.show();
                break;
            }
            case R.id.tv_area: {
                GridDataView view = new GridDataView(this, mAreaList, mAreaPosition);
                PopupDialog dialog = new PopupDialog(this);
                dialog.hideTitle();
                dialog.setCustomView(view);
                dialog.setPositiveButton(R.string.select, new GridDataClickListener(this, view, 0));
                dialog.show();
                break;
            }
            case R.id.btn: {
                // The name is trimmed, so a name made only of spaces counts as empty.
                String nickName = mNickNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(this, R.string.warn_input_nickname, Toast.LENGTH_SHORT).show();
                    return;
                }
                UserData user = new UserData();
                user.nickName = nickName;
                user.gender = mGenderPosition == 0 ? 1 : 2;
                user.age = mAgeList[mAgePosition];
                // The area is passed as one more than its list position; for example position 0 is
                // passed as 1.
                user.area = Utils.getRegionName(mAreaPosition + 1);
                user.topic = mTopicView.getTopic();
                // Stays empty when no image was chosen.
                user.profileImage = "";
                Utils.showProgress(this);
                // A file picked through the selector goes to the upload with ImagePickCallback,
                // and this branch returns without starting GAIDTask itself.
                if (!TextUtils.isEmpty(mFilePath) && !mIsDefaultImage) {
                    new MultipartManager().uploadFile(mFilePath, new ImagePickCallback(this, 1, user));
                    return;
                }
                if (!TextUtils.isEmpty(mFilePath)) {
                    // A default image holds a full URL from ActDefaultImage; removing the host
                    // leaves the path as the server listed it.
                    user.profileImage = mFilePath.replace(Define.IMAGE_URL_HOST, "");
                }
                // GAIDTask's result goes to GaidJoinCallback together with the prepared user.
                new GAIDTask(this, new GaidJoinCallback(this, user));
                break;
            }
        }
    }

    @Override
    public void onImagePermissionResult(int requestCode, boolean denied, String[] permissions) {
        // On denial a notice is shown whose OK listener gets the denied permissions; Cancel only
        // closes it.
        if (denied) {
            PopupDialog dialog = new PopupDialog(this);
            dialog.setTitle(R.string.notification);
            dialog.setMessage(R.string.request_required_permission_grant);
            dialog.setPositiveButton(R.string.ok, new FriendClickListener(this, 0, permissions));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
            return;
        }
        PopupDialog dialog = new PopupDialog(this);
        // Three image sources, and each listener is given the dialog so it can close it.
        View layout = View.inflate(this, R.layout.view_image_select, null);
        layout.findViewById(R.id.layout1).setOnClickListener(new TermsDetailClickListener(this, dialog, 0));
        layout.findViewById(R.id.layout2).setOnClickListener(new TermsItemClickListener(this, dialog, 1));
        layout.findViewById(R.id.layout3).setOnClickListener(new JoinPopupClickListener(this, dialog));
        dialog.hideTitle();
        dialog.setCustomView(layout);
        dialog.show();
    }

    @Override
    public void onImageSelected(ImageData data) {
        if (data != null) {
            // An image from the selector replaces any default image, so submitting uploads it.
            mIsDefaultImage = false;
            mFilePath = data.path;
            Utils.loadProfileImage(mGenderPosition == 0 ? 1 : 2, mProfileImage, mFilePath);
        }
    }

    @Override
    public void onLoginComplete(String event, boolean success) {
        if (success) {
            Intent intent = new Intent(this, ActMain.class);
            if (!TextUtils.isEmpty(event)) {
                // The event is passed on to ActMain only when it is non-empty.
                intent.putExtra("EXTRA.EVENT", event);
            }
            startActivity(intent);
            // Finishing removes the join screen from the back stack after a successful join.
            finish();
        } else {
            Toast.makeText(this, R.string.err_login, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only an OK result with data replaces the image; a cancel keeps the earlier choice.
            case RC_DEFAULT_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    // Marks the path as a URL, so submit removes the host instead of uploading the
                    // file.
                    mIsDefaultImage = true;
                    mFilePath = data.getStringExtra("data");
                    Utils.loadProfileImage(mGenderPosition == 0 ? 1 : 2, mProfileImage, mFilePath);
                }
                break;
            default:
                // Other codes, such as the selector's, continue to ActLogin and then ActBase.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
