/*
 * Binds each talk entry to a list row and turns taps on a row's icons into server requests, an
 * image viewer launch or a delete confirmation. getView inflates a row only when no recycled view
 * is given. It keeps the row's child views in an ItemHolder stored as the row's tag and writes the
 * current position into that holder on every bind. onClick is shared by all rows: it climbs from
 * the tapped icon to the tagged row to learn which talk was tapped, then acts by the icon's id.
 * The two static methods take the adapter as an argument and use its inherited context and delete
 * listener.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.ListResponseListener;
import com.priratec.glamcam.act.TalkListClickListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.tcontent.TalkTContent;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for the talk list.
 */
public class AdtTalkList extends AdtTalk implements View.OnClickListener{

    /**
     * Per-row cache of child views, so findViewById runs once per inflated row; position is
     * rewritten on each bind and is how the shared click handler tells rows apart.
     */
    public class ItemHolder {
        int position;
        ImageView profileImage;
        TextView talkText;
        TextView infoText;
        TextView profileText;
        View trashView;
        ImageView noteView;
        ImageView liveView;
        View newView;
    }

    /**
     * Index 0 holds the male colour and index 1 the female one; getView picks by gender == MALE.
     */
    private int[] mGenderTextColor = {
            mContext.getResources().getColor(R.color.male),
            mContext.getResources().getColor(R.color.female)
    };

    /**
     * Constructor.
     *
     * @param context Context
     * @param viewType Type
     * @param fragment Fragment
     */
    public AdtTalkList(Context context, int viewType, TalkTContent fragment){
        // The gender colour array is filled by its field initializer only after this call returns,
        // so it reads mContext as the superclass constructor left it.
        super(context, viewType, fragment);
    }

    /**
     * Reuses the given view when there is one, then rewrites every bound field so nothing from the
     * row's previous talk shows through.
     */
    @Override
    public final View getView(int position, final View view, ViewGroup parent) {
        ItemHolder holder;
        View talkView = view;
        if(null == talkView){
            talkView = View.inflate(mContext, R.layout.talk_list_list_item, null);
            holder = new ItemHolder();
            holder.profileImage = talkView.findViewById(R.id.iv_profile);
            holder.talkText = talkView.findViewById(R.id.tv);
            holder.infoText = talkView.findViewById(R.id.tv1);
            holder.profileText = talkView.findViewById(R.id.tv2);
            holder.trashView = talkView.findViewById(R.id.iv_trash);
            holder.noteView = talkView.findViewById(R.id.iv_note);
            holder.liveView = talkView.findViewById(R.id.iv_live);
            holder.newView = talkView.findViewById(R.id.iv_new);

            // Listeners are attached once, at inflation, because the handler is the adapter itself
            // for every row; which talk was tapped comes from holder.position at click time.
            holder.profileImage.setOnClickListener(this);
            holder.trashView.setOnClickListener(this);
            holder.noteView.setOnClickListener(this);
            holder.liveView.setOnClickListener(this);

            talkView.setTag(holder);
        } else {
            holder = (ItemHolder) talkView.getTag();
        }

        TalkData talkInfo = getItem(position);

        // Must be set on every bind, since a recycled row keeps its holder and the position of
        // whatever it showed before.
        holder.position = position;

        holder.talkText.setText(talkInfo.title);
        holder.infoText.setText("(" + Utils.getTimeAgoFromString(mContext, talkInfo.date) + ") " + Utils.wrapInParentheses(talkInfo.distance));
        holder.newView.setVisibility(talkInfo.isNew?View.VISIBLE:View.GONE);

        // Any gender other than MALE, including unexpected values, takes the female text, colour
        // and icons.
        if(talkInfo.gender == Define.Gender.MALE) {
            holder.profileText.setText(talkInfo.nickName + "(" + mContext.getString(R.string.get_male_age, talkInfo.age) + ")");
            holder.profileText.setTextColor(mGenderTextColor[0]);
            holder.noteView.setImageResource(R.drawable.ic_note3);
            holder.liveView.setImageResource(R.drawable.ic_live1);
        } else {
            holder.profileText.setText(talkInfo.nickName + "(" + mContext.getString(R.string.get_female_age, talkInfo.age) + ")");
            holder.profileText.setTextColor(mGenderTextColor[1]);
            holder.noteView.setImageResource(R.drawable.ic_note2);
            holder.liveView.setImageResource(R.drawable.ic_live);
        }

        // own talks show the trash icon, others show the note and live icons
        int showTrash = talkInfo.userKey == mMyUserKey? View.VISIBLE:View.GONE;
        holder.trashView.setVisibility(showTrash);
        // Relies on VISIBLE being 0 and GONE being 8. When showTrash is VISIBLE the icons get 8 -
        // 0 = GONE, and when it is GONE they get 8 - 8 = VISIBLE, so trash and the note and live
        // icons always show opposite each other.
        holder.noteView.setVisibility(View.GONE - showTrash);
        holder.liveView.setVisibility(View.GONE - showTrash);

        String imageUrl = null;
        // The thumbnail is the first non-empty of the three talk images, falling back to the
        // profile image only when all three are empty.
        String[] imageArray = {talkInfo.image1Url, talkInfo.image2Url, talkInfo.image3Url, talkInfo.profileImage};
        for(int i = 0, size = imageArray.length; i < size; i ++){
            if(!TextUtils.isEmpty(imageArray[i])){
                imageUrl = imageArray[i];
                break;
            }
        }
        Utils.loadProfileImage(
                talkInfo.gender,
                        holder.profileImage,
                        Define.IMAGE_URL_HOST + imageUrl
                );

        return talkView;
    }

    /**
     * Starts at the tapped view's parent and climbs until a view whose tag is an ItemHolder is
     * found. If the climb finds none or throws, the exception is dropped and pos stays -1, so
     * every branch below checks selectedTalk for null before acting.
     */
    @Override
    public void onClick(View view) {
        int pos = -1;
        try{
            View v = (View)view.getParent();
            while (v == null || v.getTag() == null || !(v.getTag() instanceof ItemHolder)) {
                v = (View)v.getParent();
                if(view.getParent() == null) break;
            }

            if(v != null && v.getTag() != null){
                ItemHolder holder = (ItemHolder) v.getTag();
                pos = holder.position;
            }
        }catch (Exception e){}

        final TalkData selectedTalk = getItem(pos);
        final int id = view.getId();
        switch (id) {
            case R.id.iv_live: {//request live
                if(selectedTalk != null) {
                    Utils.showProgress(mContext);
                    ApiManager.getInstance().requestUserInfo(selectedTalk.userKey, new ListResponseListener(this, 4));
                }
            } break;

            case R.id.iv_note: {
                if(selectedTalk != null) {
                    // NoteTalkActionResponseListener with type 1 hides this progress indicator
                    // and, on a result of 1, shows the user's popup.
                    Utils.showProgress(mContext);
                    ApiManager.getInstance().requestUserInfo(selectedTalk.userKey, new NoteTalkActionResponseListener(1, this));
                }
            } break;

            case R.id.iv_profile: {
                if(selectedTalk != null) {
                    // The viewer gets every non-empty talk image in order; the profile image is
                    // added only when none of the three exist, and nothing opens when all four are
                    // empty.
                    ArrayList<ImageViewerData> imageInfoList = new ArrayList<>();
                    if(!TextUtils.isEmpty(selectedTalk.image1Url)) imageInfoList.add(new ImageViewerData(Define.IMAGE_URL_HOST + selectedTalk.image1Url));
                    if(!TextUtils.isEmpty(selectedTalk.image2Url)) imageInfoList.add(new ImageViewerData(Define.IMAGE_URL_HOST + selectedTalk.image2Url));
                    if(!TextUtils.isEmpty(selectedTalk.image3Url)) imageInfoList.add(new ImageViewerData(Define.IMAGE_URL_HOST + selectedTalk.image3Url));
                    if(imageInfoList.size() == 0 && !TextUtils.isEmpty(selectedTalk.profileImage)) imageInfoList.add(new ImageViewerData(Define.IMAGE_URL_HOST + selectedTalk.profileImage));

                    if(imageInfoList.size() > 0) {
                        Intent intent = new Intent(mContext, ActImageViewer.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putParcelableArrayListExtra("imageInfoList", imageInfoList);
                        mContext.startActivity(intent);
                    }
                }
            } break;

            case R.id.iv_trash: {
                if(selectedTalk != null) {
                    // Asks for confirmation before anything is removed; the positive button's
                    // TalkListClickListener gets the talk captured now, and the cancel button has
                    // no listener attached.
                    PopupDialog dialog = new PopupDialog(mContext);
                    dialog.setTitle(R.string.delete_mytalk_title);
                    dialog.setMessage(R.string.delete_mytalk);
                    dialog.setPositiveButton(R.string.delete, new TalkListClickListener(this, selectedTalk, 1));
                    dialog.setNegativeButton(R.string.cancel, null);
                    dialog.show();
                }
            } break;

            default:
                break;
        }
    }

    /**
     * Hides the progress indicator first, so it clears even if reading the JSON then throws. On a
     * result of 1 the "user" object becomes a UserData that is sent as an invite broadcast. Any
     * other result shows the server's error message, and a missing or mistyped key is swallowed.
     */
    public static void handleUserInfoResponse(AdtTalkList adt, JSONObject jo) {
        Utils.hideProgress();
        try {
            if (jo.getInt("result") == 1) {
                Utils.sendInviteBroadcast(adt.mContext, new UserData(jo.getJSONObject("user")));
            } else { //error
                ApiManager.getInstance().showErrorMessage(adt.mContext, jo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Notifies the adapter's delete listener only when one is set, then dismisses the dialog
     * either way; the talk is not removed from the adapter's own data here.
     */
    public static void deleteTalk(AdtTalkList adt, TalkData data, DialogInterface dialog) {
        if(adt.mTalkDeleteListener != null) adt.mTalkDeleteListener.onTalkDeleted(data);
        dialog.dismiss();
    }

}
