/*
 * Shows a user's inquiries as an expandable list in which each group row summarises one inquiry
 * and its single child row shows the full request, dates and any reply. The
 * SimpleExpandableListAdapter base is built with no data or layouts, and the group and child
 * methods are overridden here. Check boxes on group rows record checked group positions in a
 * SparseBooleanArray that getSelectedItems reads; setData clears it since positions then refer to
 * a new list. Deletion is not done here: onDeleteItem passes the inquiry's soKey to the
 * OnInquiryListener.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActInquiry;
import com.priratec.glamcam.data.InquiryData;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The MyInquiry adapter class.
 * 
 */
public class AdtMyInquiry extends SimpleExpandableListAdapter {

   /**
    * The context reference.
    */
   private Context               mContext;

   /**
    * The array instance of array list.
    */
   private List<InquiryData>     mData;

   /**
    * The checked list.
    */
   private SparseBooleanArray    mCheckedList;

   /**
    * The inquiry listener.
    */
   private OnInquiryListener     mInquiryListener;

   /**
    * The OnInquiry listener class.
    * 
    */
   public interface OnInquiryListener {
      /**
       * Receives the soKey values of the inquiries to delete; onDeleteItem in this class passes
       * exactly one.
       */
      public void onDeleteInquiries(int[] keys);
   }

   /**
    * The GroupItemWrapper class.
    * 
    */
   public class GroupItemWrapper {
      TextView  messageText;
      ImageView icon;
      CheckBox  cb;
   }

   /**
    * The ChildItemWrapper class.
    * 
    */
   public class ChildItemWrapper {
      TextView  requestText;
      TextView  requestDateText;
      View      responseView;
      TextView  responseText;
      TextView  responseDateText;
      TextView  deleteText;
   }

   /**
    * The constructor.
    * 
    * @param context
    *           the view context
    */
   public AdtMyInquiry(final ActInquiry context, final ActInquiry inquiryListener) {
      super(context, null, 0, null, null, null, 0, null, null);
      mContext = context;
      // ActInquiry serves as both context and listener, which compiles only because it implements
      // OnInquiryListener.
      mInquiryListener = inquiryListener;
      mCheckedList = new SparseBooleanArray();
   }

   @Override
   public final int getGroupCount() {
      // Zero groups until a list is set.
      return mData == null ? 0 : mData.size();
   }

   @Override
   public final Object getGroup(final int groupPosition) {
      return mData.get(groupPosition);
   }

   @Override
   public final long getGroupId(final int groupPosition) {
      return groupPosition;
   }

   @Override
   public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
         final ViewGroup parent) {
      View view;
      GroupItemWrapper wrapper;
      if (convertView == null) {
         view = View.inflate(mContext, R.layout.list_item_inquiry, null);
         wrapper = new GroupItemWrapper();
         wrapper.messageText = (TextView) view.findViewById(R.id.tv);
         wrapper.icon = (ImageView) view.findViewById(R.id.iv);
         wrapper.cb = (CheckBox) view.findViewById(R.id.cb);
         view.setTag(wrapper);
      } else {
         view = convertView;
         wrapper = (GroupItemWrapper) view.getTag();
      }
      InquiryData data = mData.get(groupPosition);
      String type = "";
      // Inquiry types 1 to 6 map to category labels; any other value leaves the type blank in the
      // message.
      switch (data.type) {
         case 1:
            type = mContext.getString(R.string.payment);
            break;
         case 2:
            type = mContext.getString(R.string.account);
            break;
         case 3:
            type = mContext.getString(R.string.declaration);
            break;
         case 4:
            type = mContext.getString(R.string.error);
            break;
         case 5:
            type = mContext.getString(R.string.suggestion);
            break;
         case 6:
            type = mContext.getString(R.string.etc);
            break;
      }
      // An inquiry counts as answered once its reply is non-empty.
      String status = TextUtils.isEmpty(data.reply) ? mContext.getString(R.string.unanswered) : mContext
            .getString(R.string.answered);
      // The inquiry_message format is filled with the number, category, status and the
      // HTML-escaped inquiry text, so a type of 2 with no reply gives the account and unanswered
      // labels.
      String message = mContext.getString(R.string.inquiry_message, data.no, type, status, TextUtils.htmlEncode(data.inquiryContent));

      // The formatted inquiry message is interpreted as HTML, so markup in its format string is
      // rendered; the typed text is escaped and shows as written.
      wrapper.messageText.setText(Html.fromHtml(message));
      // The group position is stored on the box so onCheckChanged can read it back, and the
      // checked state is restored from mCheckedList because a recycled row keeps the previous
      // row's box state.
      wrapper.cb.setTag(groupPosition);
      wrapper.cb.setChecked(mCheckedList.get(groupPosition));
      wrapper.cb.setOnClickListener(new MultiActionClickListener(0, this));
      return view;
   }

   @Override
   public final int getChildrenCount(final int groupPosition) {
      // Every inquiry has exactly one child row, holding its full detail.
      return 1;
   }

   @Override
   public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
         final View convertView, final ViewGroup parent) {
      View view;
      ChildItemWrapper wrapper;
      if (convertView == null) {
         view = View.inflate(mContext, R.layout.list_item_inquiry_child, null);
         wrapper = new ChildItemWrapper();
         wrapper.requestText = (TextView) view.findViewById(R.id.tv);
         wrapper.responseText = (TextView) view.findViewById(R.id.tv_message);
         wrapper.requestDateText = (TextView) view.findViewById(R.id.tv_date);
         wrapper.deleteText = (TextView) view.findViewById(R.id.tv_delete);
         wrapper.responseView = view.findViewById(R.id.layout);
         // Scoped to the response layout, so the lookup is limited to that subtree, which carries
         // its own tv_date.
         wrapper.responseDateText = (TextView) wrapper.responseView.findViewById(R.id.tv_date);
         // Underlining is applied once at inflation; recycled rows keep the flag.
         wrapper.deleteText.setPaintFlags(wrapper.deleteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
         view.setTag(wrapper);
      } else {
         view = convertView;
         wrapper = (ChildItemWrapper) view.getTag();
      }

      InquiryData data = mData.get(groupPosition);
      wrapper.requestText.setText(data.inquiryContent);
      wrapper.requestDateText.setText(Utils.formatDate(data.inquiryDate));
      // Visibility is set in both branches because a recycled child may still show a previous
      // inquiry's reply.
      if (!TextUtils.isEmpty(data.reply)) {
         wrapper.responseText.setText(data.reply);
         wrapper.responseDateText.setText(Utils.formatDate(data.replyDate));
         wrapper.responseView.setVisibility(View.VISIBLE);
      } else {
         wrapper.responseView.setVisibility(View.GONE);
      }

      // Rebuilt on every bind so the delete link reports this child's current group position.
      wrapper.deleteText.setOnClickListener(new InquiryItemClickListener(this, groupPosition));
      return view;
   }

   /**
    * This method add items.
    * 
    * @param data
    *           the data
    */
   public final void addItems(final ArrayList data) {
      // The first call installs the list and clears checks through setData; later pages are
      // appended without touching checks, since existing positions stay the same.
      if (mData == null) {
         setData(data);
      } else {
         mData.addAll(data);
         notifyDataSetChanged();
      }
   }

   /**
    * Clear checked state.
    */
   public final void clearChecked() {
      // Does not redraw, so visible boxes keep their look until the list next binds them.
      mCheckedList.clear();
   }

   /**
    * Get list of selected items.
    * 
    * @param checkAll
    *           the check all value
    * @return the list of selected items
    */
   public final List<InquiryData> getSelectedItems(final boolean checkAll) {
      // With checkAll the adapter's own list is returned, not a copy.
      if (checkAll) {
         return mData;
      }

      List<InquiryData> list = new ArrayList<InquiryData>();
      int key;
      // mCheckedList holds only checked positions, because onCheckChanged deletes a key on
      // uncheck, so every key is taken; keys come in ascending order, so checks at 4 and then 1
      // yield item 1 before item 4.
      int length = mCheckedList.size();
      for (int i = 0; i < length; i++) {
         key = mCheckedList.keyAt(i);
         list.add(mData.get(key));
      }
      return list;
   }

   /**
    * This method finds group position by inquiry key.
    * 
    * @param index
    *           the inquiry key
    * @return the group index
    */
   public final int findGroupPosition(final int index) {
      InquiryData data;
      // A linear scan by soKey returns the first matching position, or -1 when none matches or no
      // list is set.
      for (int i = 0, length = getGroupCount(); i < length; i++) {
         data = mData.get(i);
         if (data.soKey == index) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Set data source.
    * 
    * @param list
    *           the data source
    */
   public final void setData(final ArrayList list) {
      // Checked positions are dropped because they would refer to items of the old list.
      mData = list;
      mCheckedList.clear();
      notifyDataSetChanged();
   }

   /**** On change checked state **************************************************************************************/
   /**
    * This method is called when a checked state is changed.
    * 
    * @param view
    *           the view reference whose checked state is changed
    */
   public static void onCheckChanged(final AdtMyInquiry instance, final View view) {
      CheckBox cb = (CheckBox) view;
      // The tag is the group position set in getGroupView.
      int key = (Integer) view.getTag();
      boolean checked = cb.isChecked();
      // Checked positions are put with true and unchecked ones are deleted, so the array never
      // holds a false entry.
      if (checked) {
         instance.mCheckedList.put(key, true);
      } else {
         instance.mCheckedList.delete(key);
      }
   }

   /**** On delete inquiry ********************************************************************************************/
   /**
    * This method is called when delete a item.
    * 
    * @param position
    *           the position of the item
    */
   public static void onDeleteItem(final AdtMyInquiry instance, final int position) {
      // Delete item.
      InquiryData data = instance.mData.get(position);
      // The item stays in the list here; only its soKey is passed on, as a one-element array.
      if (data != null) {
         instance.mInquiryListener.onDeleteInquiries(new int[] { data.soKey });
      }
   }
}
