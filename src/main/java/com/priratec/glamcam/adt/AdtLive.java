/*
 * Binds each live-user entry to a row showing nickname, gender icon and background, age, distance,
 * a busy overlay and a profile image. Rows are filled through setData and addData, and the hasNext
 * flag is kept for the caller's paging. No clicks are handled here.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.LiveData;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdtLive extends BaseAdapter {

    public static final int REQUEST_LIST_COUNT = 51;

    private Context mContext;

    /**
     * Stays null until the first setData or addData call, and getCount reports 0 in that state.
     */
    private List<LiveData> mData;
    private boolean mHasNext;

    public AdtLive (Context ctxt) {
        mContext = ctxt;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LiveData getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ItemHolder holder;
        // Views are looked up only once, when the row is first inflated. A recycled row reuses
        // them through its tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_live, null);
            holder = new ItemHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.iv_profile);
            holder.genderImage = (ImageView) view.findViewById(R.id.iv_gender);
            holder.nickNameText = (TextView) view.findViewById(R.id.tv_nickname);
            holder.ageText = (TextView)view.findViewById(R.id.tv_age);
            holder.distanceText = (TextView)view.findViewById(R.id.tv_distance);
            holder.busyView = view.findViewById(R.id.layout);
            holder.genderLayout = view.findViewById(R.id.layout_sub);

            view.setTag(holder);
        } else {
            holder = (ItemHolder)view.getTag();
        }

        LiveData data = mData.get(i);

        holder.nickNameText.setText(data.nickName);
        // MALE uses the male icon and background; any other value falls back to female.
        holder.genderImage.setImageResource(data.gender == Define.Gender.MALE ? R.drawable.ic_gender_male :
                R.drawable.ic_gender_female);
        holder.genderLayout.setBackgroundResource(data.gender == Define.Gender.MALE ? R.drawable.bg_live_gender_male :
                R.drawable.bg_live_gender_female);
        // Age is formatted through a string resource. Distance is formatted by
        // Utils.wrapInParentheses.
        holder.ageText.setText(mContext.getString(R.string.get_age, data.age));
        holder.distanceText.setText(Utils.wrapInParentheses(data.distance));
        // Every bind sets the overlay's visibility, so a recycled row never keeps a busy state
        // from an earlier entry.
        holder.busyView.setVisibility(data.busy ? View.VISIBLE : View.GONE);
        // The profile image URL is the image host followed by the entry's relative path. Gender is
        // passed to loadProfileImage along with it.
        Utils.loadProfileImage(data.gender, holder.profileImage, Define.IMAGE_URL_HOST + data.profileImage);

        return view;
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
        ImageView genderImage;
        TextView nickNameText;
        TextView ageText;
        TextView distanceText;
        View busyView;
        View genderLayout;
    }
}
