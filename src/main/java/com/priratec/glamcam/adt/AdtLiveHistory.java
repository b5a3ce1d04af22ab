/*
 * Binds call-history rows into an Android list and turns taps on a row's four icons into actions.
 * getView inflates or recycles a row, caches its views in an ItemHolder whose position is
 * refreshed on every bind, and registers the adapter as click listener for the icons. onClick
 * climbs from the tapped icon to that holder to find the row's LiveHistoryData. The live, note and
 * trash taps show a progress indicator and send a request through ApiManager with a listener
 * holding this adapter, while the profile tap opens an image viewer. The static result methods
 * take the adapter explicitly, hide the progress indicator and apply a JSON reply whose "result"
 * of 1 means success.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.ListResponseListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.LiveHistoryData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.UserPopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The AdtLiveHistory class.
 */
public class AdtLiveHistory extends BaseAdapter implements View.OnClickListener {

   /**
    * The context.
    */
   private Context          mContext;

   /**
    * The flag that check exists next page.
    */
   private boolean          mHasNext;

   /**
    * The data.
    */
   private List<LiveHistoryData> mData;

   /**
    * The age colors.
    */
   private int[]            mAgeColors;

   /**
    * The type colors.
    */
   private int[]            mTypeColors;

   @Override
   public final int getCount() {
      // Zero rows until setData or addItems supplies a list, so the list can be shown before the
      // first page arrives.
      return mData == null ? 0 : mData.size();
   }

   @Override
   public final Object getItem(final int position) {
      return mData.get(position);
   }

   @Override
   public final long getItemId(final int position) {
      // The row's position doubles as its id, so ids shift when items are removed by
      // onDeleteResult.
      return position;
   }

   @Override
   public final View getView(final int position, final View convertView, final ViewGroup parent) {
      View view;
      ItemHolder holder;
      // Only a new row is inflated and wired: its views are looked up once, stored in a holder set
      // as the row's tag, and given this adapter as click listener; a recycled row reuses all of
      // that.
      if (convertView == null) {
         view = View.inflate(mContext, R.layout.list_item_live_history, null);
         holder = new ItemHolder();
         holder.profileImage = (ImageView) view.findViewById(R.id.iv_profile);
         holder.noteImage = (ImageView) view.findViewById(R.id.iv_note);
         holder.liveImage = (ImageView) view.findViewById(R.id.iv_live);
         holder.trashImage = (ImageView) view.findViewById(R.id.iv_trash);
         holder.nickNameText = (TextView) view.findViewById(R.id.tv_nickname);
         holder.ageText = (TextView) view.findViewById(R.id.tv_age);
         holder.infoText = (TextView) view.findViewById(R.id.tv);
         holder.typeText = (TextView) view.findViewById(R.id.tv1);
         holder.timeText = (TextView) view.findViewById(R.id.tv2);
         holder.profileImage.setOnClickListener(this);
         holder.noteImage.setOnClickListener(this);
         holder.liveImage.setOnClickListener(this);
         holder.trashImage.setOnClickListener(this);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (ItemHolder) view.getTag();
      }
      // Refreshed on every bind because a recycled row may have shown another position; onClick
      // reads this value to pick the item.
      holder.position = position;

      LiveHistoryData data = mData.get(position);
      // MALE takes the first age colour and the male strings and icons; any other value takes
      // the female ones.
      if (data.gender == Define.Gender.MALE) {
         holder.ageText.setTextColor(mAgeColors[0]);
         holder.ageText.setText("(" + mContext.getString(R.string.get_male_age, data.age) + ")");
         holder.liveImage.setImageResource(R.drawable.ic_live1);
         holder.noteImage.setImageResource(R.drawable.ic_note3);
      } else {
         holder.ageText.setTextColor(mAgeColors[1]);
         holder.ageText.setText("(" + mContext.getString(R.string.get_female_age, data.age) + ")");
         holder.liveImage.setImageResource(R.drawable.ic_live);
         holder.noteImage.setImageResource(R.drawable.ic_note2);
      }
      // A liveType of 1 is shown as outgoing in the first type colour, any other value as incoming
      // in the second; a liveTime of zero or less adds the missed label, otherwise the call label,
      // so liveType 1 with liveTime 0 gives the outgoing and missed strings joined by a slash.
      if (data.liveType == 1) {
         holder.typeText.setTextColor(mTypeColors[0]);
         holder.typeText.setText(mContext.getString(R.string.outgoing) + "/"
               + (data.liveTime <= 0 ? mContext.getString(R.string.missed) : mContext.getString(R.string.call)));
      } else {
         holder.typeText.setTextColor(mTypeColors[1]);
         holder.typeText.setText(mContext.getString(R.string.incoming) + "/"
               + (data.liveTime <= 0 ? mContext.getString(R.string.missed) : mContext.getString(R.string.call)));
      }
      // The profile path is appended to Define.IMAGE_URL_HOST before loading, and the gender is
      // passed along with it.
      Utils.loadProfileImage(data.gender, holder.profileImage, Define.IMAGE_URL_HOST + data.profileImage);
      holder.nickNameText.setText(data.nickName);
      // Shows the elapsed time since data.date in parentheses, followed by the distance as
      // formatted by Utils.wrapInParentheses.
      holder.infoText.setText("(" + Utils.getTimeAgo(mContext, data.date) + ") " + Utils.wrapInParentheses(data.distance));
      holder.timeText.setText(data.time);
      return view;
   }

   @Override
   public void onClick(final View v) {
      // Extract position.
      int position = -1;
      // Climbs from the tapped icon through its parents until a view tagged with an ItemHolder is
      // found, which is the row inflated in getView; an exception during the climb leaves position
      // at -1.
      try {
         View tmp = v;
         do {
            if (tmp.getTag() != null && tmp.getTag() instanceof ItemHolder) {
               position = ((ItemHolder) tmp.getTag()).position;
               break;
            }
            tmp = (View) tmp.getParent();
         } while (v.getParent() != null);
      } catch (Exception e) {
         position = -1;
      }
      LiveHistoryData data = mData.get(position);
      // The icon id chooses the action; each branch acts only when the looked-up item is not null.
      switch (v.getId()) {
         case R.id.iv_live:
            if (data != null) {
               // A progress indicator is shown before each request; each static result handler
               // below begins by calling Utils.hideProgress.
               Utils.showProgress(mContext);
               ApiManager.getInstance().requestUserInfo(data.userKey, new FriendLiveRankResponseListener(this, 1));
            }
            break;

         case R.id.iv_note:
            if (data != null) {
               Utils.showProgress(mContext);
               // Same user-info request as the live icon, but with a ListResponseListener and the
               // value 3.
               ApiManager.getInstance().requestUserInfo(data.userKey, new ListResponseListener(this, 3));
            }
            break;

         case R.id.iv_profile:
            if (data != null) {
               // No viewer opens when the row has no profile image path; otherwise the full URL is
               // wrapped in ImageViewerData and passed to ActImageViewer as the imageInfo extra.
               if (!TextUtils.isEmpty(data.profileImage)) {
                  Intent intent = new Intent(mContext, ActImageViewer.class);
                  intent.putExtra("imageInfo", new ImageViewerData(Define.IMAGE_URL_HOST + data.profileImage));
                  mContext.startActivity(intent);
               }
            }
            break;

         case R.id.iv_trash:
            if (data != null) {
               Utils.showProgress(mContext);
               // The row is not removed here; onDeleteResult removes an item only after a reply
               // whose result is 1.
               ApiManager.getInstance().deleteLiveHistory(data.lhKey,
                     new LiveHistoryActionResponseListener(this, 0, data));
            }
            break;

         default:
            break;
      }
   }

   /**
    * The constructor.
    * 
    * @param context
    *           the context
    */
   public AdtLiveHistory(final Context context) {
      // Colours are resolved once here: index 0 of each pair is used for male ages and for
      // outgoing calls, index 1 for other genders and other call types.
      mContext = context;
      mAgeColors = new int[] { mContext.getResources().getColor(R.color.male),
            mContext.getResources().getColor(R.color.female) };
      mTypeColors = new int[] { mContext.getResources().getColor(R.color.deep_sky_blue),
            mContext.getResources().getColor(R.color.sweet_pink) };
   }

   /**
    * Adds the items.
    * 
    * @param data
    *           the data
    */
   public final void addItems(final ArrayList data) {
      // The first page installs the given list itself; later pages are appended to it and the list
      // is redrawn.
      if (mData == null) {
         setData(data);
      } else {
         mData.addAll(data);
         notifyDataSetChanged();
      }
   }

   /**
    * Gets the mHasNext.
    * 
    * @return the mHasNext.
    */
   public final boolean getHasNext() {
      // Only stored and returned here; the adapter's own code never reads it.
      return mHasNext;
   }

   /**
    * Sets the mData.
    * 
    * @param data
    *           the mData to set.
    */
   public final void setData(final ArrayList data) {
      // Keeps the caller's list object rather than a copy, so addItems and onDeleteResult change
      // that same list.
      mData = data;
      notifyDataSetChanged();
   }

   /**
    * The view holder class for the item holder.
    * 
    */
   public class ItemHolder {
      /**
       * The position.
       */
      int       position;

      /**
       * The profile image.
       */
      ImageView profileImage;

      /**
       * The note image.
       */
      ImageView noteImage;

      /**
       * The live image.
       */
      ImageView liveImage;

      /**
       * The trash image.
       */
      ImageView trashImage;

      /**
       * The nick name text.
       */
      TextView  nickNameText;

      /**
       * The age text.
       */
      TextView  ageText;

      /**
       * The info text.
       */
      TextView  infoText;

      /**
       * The type text.
       */
      TextView  typeText;

      /**
       * The time text.
       */
      TextView  timeText;
   }

   /**
    * Sets the has next page.
    * 
    * @param exists
    *           true or false
    */
   public final void setHasNext(final boolean exists) {
      mHasNext = exists;
   }

   /**** On response result *******************************************************************************************/
   /**
    * Response to user info.
    * 
    * @param result
    *           the result
    */
   public static void onUserInfoResult(final AdtLiveHistory instance, final JSONObject result) {
      // The progress indicator is hidden first so it goes away whatever the reply; a result of 1
      // wraps the user JSON object in UserData and hands it to Utils.sendInviteBroadcast, any
      // other value is shown as an error, and a JSON error ends the method without a message.
      Utils.hideProgress();
      try {
         if (result.getInt("result") == 1) {
            Utils.sendInviteBroadcast(instance.mContext, new UserData(result.getJSONObject("user")));
         } else {
            ApiManager.getInstance().showErrorMessage(instance.mContext, result);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Response to delete live history.
    * 
    * @param result
    *           the result
    */
   public static void onDeleteResult(final AdtLiveHistory instance, final LiveHistoryData liveHistory,
         final JSONObject result) {
      Utils.hideProgress();
      try {
         if (result.getInt("result") == 1) {
            LiveHistoryData data;
            // Removes the first entry whose lhKey matches the deleted item; the break right after
            // remove is needed because length was taken before the loop and the list has just
            // shrunk.
            for (int i = 0, length = instance.mData.size(); i < length; i++) {
               data = instance.mData.get(i);
               if (data.lhKey == liveHistory.lhKey) {
                  instance.mData.remove(data);
                  break;
               }
            }
            instance.notifyDataSetChanged();
         } else {
            ApiManager.getInstance().showErrorMessage(instance.mContext, result);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Response to user info.
    * 
    * @param result
    *           the result
    */
   public static void onUserPopupResult(final AdtLiveHistory instance, final JSONObject result) {
      Utils.hideProgress();
      try {
         // On result 1, shows a UserPopupDialog for the returned user with view type 2; otherwise
         // shows the server's error message.
         if (result.getInt("result") == 1) {
            UserPopupDialog dlg = new UserPopupDialog(instance.mContext);
            dlg.showForViewType(2, new UserData(result.getJSONObject("user")));
            dlg.show();
         } else {
            ApiManager.getInstance().showErrorMessage(instance.mContext, result);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
