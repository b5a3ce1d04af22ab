/*
 * Lists friends as either the registered or the blocked list, chosen by mType, and turns the
 * buttons in each row into dialogs and server requests. getView binds each row and records the
 * row's position in its ItemHolder tag. onClick walks up from the tapped button to that holder,
 * looks up the entry, then either opens a confirmation dialog or calls ApiManager. The static on…
 * methods take the adapter as a parameter and handle dialog and network results. On success, the
 * block and remove paths drop the entry from mData and refresh the list. Rows are loaded through
 * setData and addData, and the hasNext flag is kept for the caller's paging.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.ConfirmDialogClickListener;
import com.priratec.glamcam.act.ListResponseListener;
import com.priratec.glamcam.act.FriendDialogClickListener;
import com.priratec.glamcam.act.FriendClickListener;
import com.priratec.glamcam.act.ExchangeOrFriendResponseListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.UserPopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdtFriend extends BaseAdapter implements View.OnClickListener {

    public static final int REQUEST_LIST_COUNT = 50;

    /**
     * These are instance constants. getView compares mType only against TYPE_REGISTERED_FRIEND, so
     * any other value renders the blocked layout.
     */
    public final int TYPE_REGISTERED_FRIEND = 0;
    public final int TYPE_BLOCKED_FRIEND = 1;

    private Context mContext;

    /**
     * Stays null until the first setData or addData call, and getCount reports 0 in that state.
     */
    private List<FriendData> mData;
    /**
     * Only stored and returned here. The caller decides whether to request another page.
     */
    private boolean mHasNext;
    private int mType = TYPE_REGISTERED_FRIEND;

    /**
     * Filled in the constructor from the male and female color resources.
     */
    private int[] mAgeColors;


    public AdtFriend (Context ctxt) {
        mContext = ctxt;
        // Index 0 is used for MALE and index 1 for any other gender value, matching the lookup
        // in getView.
        mAgeColors = new int[]
                {
                    ctxt.getResources().getColor(R.color.male),
                    ctxt.getResources().getColor(R.color.female)
                };
    }

    // Delete dialog confirmed: request removal of the friend
    public static void onDeleteConfirmed(AdtFriend friend, FriendData data, DialogInterface di) {
        // The dialog closes at once, and the server result arrives later through the listener.
        di.dismiss();
        // The toast text is built now, while the nickname is at hand, and is passed along with the
        // entry to the response listener.
        String message = friend.mContext.getString(R.string.delete_friend, data.nickName);
        ApiManager.getInstance().deleteFriends(new int[]{data.userKey}, new ExchangeOrFriendResponseListener(friend, message, data, 1));
    }

    /**
     * Hides the progress indicator before checking the result, so it disappears whether the
     * request succeeded, failed or returned bad JSON. A result of 1 shows a UserPopupDialog in
     * view type 2 built from the "user" object. Any other result goes to ApiManager's error
     * display.
     */
    public static void onPopupUserInfoResponse(AdtFriend friend, JSONObject object) {
        Utils.hideProgress();
        try {
            if (object.getInt("result") == 1) {
                UserPopupDialog dialog = new UserPopupDialog(friend.mContext);
                dialog.showForViewType(2, new UserData(object.getJSONObject("user")));
                dialog.show();
            } else {
                ApiManager.getInstance().showErrorMessage(friend.mContext, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed before the result is checked, so it closes on failure as well. On
     * success the first entry equal to data is removed from mData, and its row disappears after
     * the refresh.
     */
    public static void onBlockResponse(AdtFriend friend, DialogInterface di, FriendData data, JSONObject object) {
        di.dismiss();
        try {
            if (object.getInt("result") == 1) {
                Toast.makeText(friend.mContext, friend.mContext.getString(R.string.block_friend, data.nickName), Toast.LENGTH_SHORT).show();
                friend.mData.remove(data);
                friend.notifyDataSetChanged();
            } else {
                ApiManager.getInstance().showErrorMessage(friend.mContext, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restore dialog confirmed: request removal from the blocked list
    public static void onRestoreConfirmed(AdtFriend friend, FriendData data, DialogInterface di) {
        // The try block also covers the dismiss and the string lookup, so an exception there is
        // only printed and no request is sent.
        try {
            di.dismiss();
            String message = friend.mContext.getString(R.string.restore_friend, data.nickName);
            ApiManager.getInstance().deleteFriends(new int[]{data.userKey}, new ExchangeOrFriendResponseListener(friend, message, data, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message that the caller prepared on success. It removes the entry in the same way
     * as onBlockResponse. A JSON error is printed and leaves the list unchanged.
     */
    public static void onRemoveResponse(AdtFriend friend, String message, FriendData data, JSONObject object) {
        try {
            if (object.getInt("result") == 1) {
                Toast.makeText(friend.mContext, message, Toast.LENGTH_SHORT).show();
                friend.mData.remove(data);
                friend.notifyDataSetChanged();
            } else {
                ApiManager.getInstance().showErrorMessage(friend.mContext, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onPopupUserInfoResponse, but on success it opens the full profile through
     * Utils.showUserProfile instead of a popup.
     */
    public static void onChatUserInfoResponse(AdtFriend friend, JSONObject object) {
        Utils.hideProgress();
        try {
            if (object.getInt("result") == 1) {
                Utils.showUserProfile(friend.mContext, new UserData(object.getJSONObject("user")));
            } else {
                ApiManager.getInstance().showErrorMessage(friend.mContext, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ItemHolder holder;
        // Click listeners are attached only when the row is first inflated. This is enough because
        // the adapter itself is the listener and the row's identity comes from holder.position,
        // which is updated on every bind.
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_friend, null);
            holder = new ItemHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.iv_profile);
            holder.noteImage = (ImageView) view.findViewById(R.id.iv_note);
            holder.liveImage = (ImageView) view.findViewById(R.id.iv_live);
            holder.blockImage = (ImageView) view.findViewById(R.id.iv_block);
            holder.trashImage = (ImageView) view.findViewById(R.id.iv_trash);
            holder.restoreImage = (ImageView) view.findViewById(R.id.iv_restore);
            holder.nickNameText = (TextView) view.findViewById(R.id.tv_nickname);
            holder.ageText = (TextView) view.findViewById(R.id.tv_age);
            holder.infoText = (TextView) view.findViewById(R.id.tv);

            holder.profileImage.setOnClickListener(this);
            holder.noteImage.setOnClickListener(this);
            holder.liveImage.setOnClickListener(this);
            holder.blockImage.setOnClickListener(this);
            holder.trashImage.setOnClickListener(this);
            holder.restoreImage.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (ItemHolder)view.getTag();
        }

        // Registered friends get the note, live, block and trash buttons. Blocked friends get only
        // the restore button, as set at the end of this method.
        boolean showCommand = mType == TYPE_REGISTERED_FRIEND;
        holder.position = i;
        FriendData data = mData.get(i);
        Utils.loadProfileImage(data.gender, holder.profileImage, Define.IMAGE_URL_HOST + data.profileImage);
        holder.nickNameText.setText(data.nickName);
        // Example: the text becomes "(" + time-ago + ") " followed by the distance as formatted by
        // wrapInParentheses.
        holder.infoText.setText("(" + Utils.getTimeAgo(mContext, data.date) + ") " + Utils.wrapInParentheses(data.distance));
        holder.ageText.setText("(" + (data.gender == Define.Gender.MALE ? mContext.getString(R.string.get_male_age, data.age) :
                mContext.getString(R.string.get_female_age, data.age)) + ")");
        // MALE takes color index 0 and every other value takes index 1.
        holder.ageText.setTextColor(mAgeColors[data.gender == Define.Gender.MALE ? 0 : 1]);

        holder.noteImage.setImageResource(data.gender == Define.Gender.MALE ? R.drawable.ic_note3 : R.drawable.ic_note2);
        holder.liveImage.setImageResource(data.gender == Define.Gender.MALE ? R.drawable.ic_live1 : R.drawable.ic_live);
        holder.noteImage.setVisibility(showCommand ? View.VISIBLE : View.GONE);
        holder.liveImage.setVisibility(showCommand ? View.VISIBLE : View.GONE);
        holder.blockImage.setVisibility(showCommand ? View.VISIBLE : View.GONE);
        holder.trashImage.setVisibility(showCommand ? View.VISIBLE : View.GONE);
        holder.restoreImage.setVisibility(showCommand ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View view) {

        // The tapped button carries no tag, so the loop climbs parents until it finds the row root
        // that holds the ItemHolder. Any exception during the climb sets position to -1.
        View target = view;
        int position = -1;
        try {
            while (true) {
                if (target.getTag() != null && target.getTag() instanceof ItemHolder) {
                    ItemHolder holder = (ItemHolder)target.getTag();
                    position = holder.position;
                    break;
                }
                target = (View)target.getParent();
                if (view.getParent() == null)
                    break;
            }
        } catch (Exception e) {
            position = -1;
        }
        FriendData data = mData.get(position);

        // The switch is on the id of the tapped button, not of the row, so each button id maps to
        // one action.
        switch (view.getId()) {
            case R.id.iv_live:
                if (data != null) {
                    Utils.showProgress(mContext);
                    // Both the live and note buttons fetch the same user info with the progress
                    // indicator shown. They differ only in the listener that handles the result.
                    ApiManager.getInstance().requestUserInfo(data.userKey, new FriendLiveRankResponseListener(this, 0));
                }
                break;
            case R.id.iv_note:
                if (data != null) {
                    Utils.showProgress(mContext);
                    ApiManager.getInstance().requestUserInfo(data.userKey, new ListResponseListener(this, 2));
                }
                break;
            case R.id.iv_profile:
                // The image viewer opens only when the entry has a non-empty profile image path.
                // The path is prefixed with the image host, as in getView.
                if (data != null && !TextUtils.isEmpty(data.profileImage)) {
                    Intent intent = new Intent(mContext, ActImageViewer.class);
                    intent.putExtra("imageInfo", new ImageViewerData(Define.IMAGE_URL_HOST + data.profileImage));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_block:
                // The message is rendered as HTML with the nickname inserted. The positive
                // listener carries the adapter and the entry, so the confirm step can act on this
                // row.
                PopupDialog dialog = new PopupDialog(mContext);
                dialog.setTitle(R.string.block_friend_title);
                dialog.setMessage(Html.fromHtml(mContext.getString(R.string.block_friend_message, data.nickName)));
                dialog.setPositiveButton(R.string.block, new FriendDialogClickListener(this, data, 1));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
            case R.id.iv_trash:
                dialog = new PopupDialog(mContext);
                dialog.setTitle(R.string.delete_friend_title);
                dialog.setMessage(Html.fromHtml(mContext.getString(R.string.delete_friend_message, data.nickName)));
                dialog.setPositiveButton(R.string.delete, new FriendClickListener(this, 1, data));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
            case R.id.iv_restore:
                dialog = new PopupDialog(mContext);
                dialog.setTitle(R.string.restore_friend_title);
                dialog.setMessage(Html.fromHtml(mContext.getString(R.string.restore_friend_message, data.nickName)));
                dialog.setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this, data, 1));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();

                break;
        }
    }

    /**
     * Does not refresh the list, so rows already drawn keep their buttons until they are next
     * bound.
     */
    public void setType(int i) {
        mType = i;
    }

    public int getType() {
        return mType;
    }

    public void setHasNext(boolean val) {
        mHasNext = val;
    }

    public boolean hasNext() {
        return mHasNext;
    }

    /**
     * Keeps the caller's list object rather than a copy, so a later addData appends to that same
     * list.
     */
    public void setData(ArrayList data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The first call falls back to setData. Later calls append and refresh.
     */
    public void addData(ArrayList data) {
        if (mData == null) {
            setData(data);
        } else {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class ItemHolder {
        ImageView profileImage;
        ImageView noteImage;
        ImageView liveImage;
        ImageView blockImage;
        ImageView trashImage;
        ImageView restoreImage;

        TextView nickNameText;
        TextView ageText;
        TextView infoText;

        /**
         * Rewritten on each bind of a recycled row, so onClick always resolves the row's current
         * entry.
         */
        int position;
    }

}
