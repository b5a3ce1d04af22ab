/*
 * Runs a two-page inquiry screen: page 0 is a form for writing a one-on-one inquiry with a chosen
 * category, and page 1 lists the user's past inquiries with paging, single-group expansion and
 * deletion. Tab clicks move the pager, and onPageSelected moves the tab underline, so tabs and
 * pages stay in step whichever side starts the change. The pager adapter assigns the form and list
 * fields and triggers the first list load when it creates each page, so the static reply handlers
 * expect those pages to exist. The soKey and "EXTRA.DATA" extras pick the starting tab and a group
 * to expand after the first load.
 */
package com.priratec.glamcam.act;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtMyInquiry;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.data.InquiryData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ContentViewPager;
import com.priratec.glamcam.view.ExpandableScrollListView;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActInquiry extends ActBase implements View.OnClickListener, ViewPager.OnPageChangeListener, AdtMyInquiry.OnInquiryListener, ExpandableListView.OnGroupExpandListener, ExpandableScrollListView.OnListRequestListener {

    /**
     * Intent extra holding the key of an inquiry to open expanded; -1 or absent means none.
     */
    public static final String EXTRA_SO_KEY = "soKey";
    /**
     * Type codes are 1-based, while mCategoryList is 0-based, so the order of these constants must
     * match the category order built in onCreate.
     */
    public static final int INQUIRY_TYPE_PAYMENT = 1;
    public static final int INQUIRY_TYPE_ACCOUNT = 2;
    public static final int INQUIRY_TYPE_DECLARATION = 3;
    public static final int INQUIRY_TYPE_ERROR = 4;
    public static final int INQUIRY_TYPE_SUGGESTION = 5;
    public static final int INQUIRY_TYPE_ETC = 6;

    private final int DEFAULT_INQUIRY_TYPE = INQUIRY_TYPE_PAYMENT;
    private final int DEFAULT_PAGE = 1;

    private View mAnimatedLine;
    private View[] mTabViews;
    private View mCurrentTab;
    private ContentViewPager mViewPager;
    /**
     * Reused by selectTab to read each tab's hit rectangle without allocating.
     */
    private Rect mRect = new Rect();

    /**
     * Does nothing when the view is already the current tab; otherwise it moves the selected state
     * and centres the underline beneath the new tab.
     */
    public final void selectTab(View view, boolean animated) {

        if (mCurrentTab != view) {

            if (mCurrentTab != null) {

                mCurrentTab.setSelected(false);
            }

            mCurrentTab = view;

            mCurrentTab.setSelected(true);
            mCurrentTab.getHitRect(mRect);

            // The tab's centre minus half the line width: a hit rect from 0 to 200 with a 100-wide
            // line gives 0 + 100 - 50 = 50.
            final int lineStartPosition = mRect.left + ((mRect.right - mRect.left) / 2) - (mAnimatedLine.getWidth() / 2);

            // Page changes animate over 500 ms, and the initial selection jumps directly.
            if (animated) {
                mAnimatedLine.animate().translationX(lineStartPosition).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            } else {
                mAnimatedLine.setTranslationX(lineStartPosition);
            }
        }
    }

    /**
     * Page count equals the number of tabs; position 0 builds the form, and every other position
     * builds the list. The page view itself is the key object.
     */
    public class ContentViewPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {

            return mTabViews.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            View holder = null;

            if (position == 0) {

                // Inflating the form assigns mInquiryEdit and mInquiryTypeText, which
                // setInquiryType needs before it runs below.
                holder = View.inflate(ActInquiry.this, R.layout.layout_inquiry, null);

                mInquiryEdit = holder.findViewById(R.id.et);
                mInquiryTypeText = holder.findViewById(R.id.tv);
                View btn = holder.findViewById(R.id.btn);

                // Index 0 is the grey colour for empty input, and index 1 is the pink colour for
                // non-empty input.
                final int[] btnColors = {getResources().getColor(R.color.dark_gray), getResources().getColor(R.color.dark_pink)};
                mInquiryTypeText.setOnClickListener(ActInquiry.this);
                btn.setOnClickListener(ActInquiry.this);
                setInquiryType(DEFAULT_INQUIRY_TYPE);

                mInquiryEdit.addTextChangedListener(new TextWatcher() {

                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // The button shows the active colour while there is input and the grey
                        // colour when it is empty.
                        btn.setBackgroundColor(s.length() > 0 ? btnColors[1] : btnColors[0]);
                    }

                    @Override public void afterTextChanged(Editable s) { }
                });

            } else {
                // Each time the list page is created, it replaces mAdapter with a fresh adapter
                // and requests page 1 again.
                holder = View.inflate(ActInquiry.this, R.layout.layout_my_inquiry, null);

                mAdapter = new AdtMyInquiry(ActInquiry.this, ActInquiry.this);
                mListView = holder.findViewById(R.id.list);
                mListView.setEmptyView(holder.findViewById(R.id.empty));
                mListView.setOnGroupExpandListener(ActInquiry.this);
                mListView.setOnListRequestListener(ActInquiry.this);
                mListView.setAdapter(mAdapter);
                holder.findViewById(R.id.tv_delete).setOnClickListener(ActInquiry.this);
                holder.findViewById(R.id.tv_delete_all).setOnClickListener(ActInquiry.this);
                loadInquiries(DEFAULT_PAGE);
            }

            container.addView(holder);

            return holder;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View)object);
        }
    }

    private int mInquiryType = DEFAULT_INQUIRY_TYPE;
    private int mTotalPage;
    /**
     * -1 means no group is currently expanded.
     */
    private int mExpandPosition = -1;
    private int mCurrentPage = DEFAULT_PAGE;
    /**
     * Set from the soKey extra; it is cleared back to -1 once that group has been expanded.
     */
    private int mInitSoKey = -1;
    private int mInitTabIndex;

    private TextView mInquiryTypeText;
    private EditText mInquiryEdit;
    private AdtMyInquiry mAdapter;
    private ExpandableScrollListView mListView;

    /**
     * 1대1 목록을 조회한다
     *
     * @param page 요청 페이지
     */
    public final void loadInquiries(int page) {

        // The progress indicator shown here is hidden by the reply handlers.
        Utils.showProgress(this);
        ApiManager.getInstance().requestOneOnOneList(page, new ActBaseResponseHandler(this, 1));
    }

    /**
     * 문의 타입을 화면에 세팅한다
     *
     * @param type 문의 타입
     */
    public final void setInquiryType(int type) {

        // Type must be in 1..6; the tag keeps the 0-based index, so type 3 stores tag 2 and shows
        // mCategoryList[2].
        mInquiryType = type;
        mInquiryTypeText.setTag(type - 1);
        mInquiryTypeText.setText(mCategoryList[type - 1]);
    }

    private String[] mCategoryList;

    /**
     * Handles a list reply: result 1 updates the paging fields and fills the adapter, other
     * results show the server's error, and any exception is printed and swallowed.
     */
    public static void onInquiryListLoaded(ActInquiry activity, JSONObject data) {
        Utils.hideProgress();

        try {

            final int result = data.getInt("result");

            if (result == 1) {

                activity.mCurrentPage = data.getInt("current_page");
                activity.mTotalPage = data.getInt("page_count");

                JSONArray jsonInquiries = data.getJSONArray("list");

                if (jsonInquiries != null) {

                    final int length = jsonInquiries.length();

                    if (length > 0) {

                        ArrayList<InquiryData> inquiries = new ArrayList<>();

                        for (int i = 0; i < length; i++) {

                            inquiries.add(new InquiryData(jsonInquiries.getJSONObject(i)));
                        }

                        // For example, current_page 2 appends rows after page 1's rows, and
                        // current_page 1 replaces the whole list.
                        if (activity.mCurrentPage > 1) {

                            activity.mAdapter.addItems(inquiries);
                        } else {

                            activity.mAdapter.setData(inquiries);
                        }

                        // The pending group expands only once, because resetting the key stops
                        // later pages from expanding it again.
                        if (activity.mInitSoKey > -1) {

                            activity.mListView.expandGroup(activity.mAdapter.findGroupPosition(activity.mInitSoKey));
                            activity.mInitSoKey = -1;
                        }

                    } else {

                        activity.mAdapter.setData(null);
                    }
                }
            } else {

                ApiManager.getInstance().showErrorMessage(activity, data);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * On success, clears the form, switches to the list page, resets the type to payment and
     * reloads page 1, so the new inquiry appears.
     */
    public static void onInquiryRegistered(ActInquiry activity, JSONObject data) {
        Utils.hideProgress();

        try {

            final int result = data.getInt("result");

            if (result == 1) {

                activity.mInquiryEdit.setText("");
                activity.mViewPager.setCurrentItem(1);
                activity.setInquiryType(INQUIRY_TYPE_PAYMENT);
                activity.loadInquiries(activity.DEFAULT_PAGE);
                Toast.makeText(activity, R.string.regist_inquiry, Toast.LENGTH_SHORT).show();

            } else {

                ApiManager.getInstance().showErrorMessage(activity, data);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the check marks before reloading from page 1.
     */
    public static void onInquiriesDeleted(ActInquiry activity) {
        Utils.hideProgress();

        activity.mAdapter.clearChecked();
        activity.loadInquiries(activity.DEFAULT_PAGE);
    }

    /**
     * Opens the list tab when a soKey was given or the tab index is above 0; for example, key -1
     * with index 0 selects the form tab.
     */
    public static void selectInitialTab(ActInquiry activity) {

        if (activity.mInitSoKey <= -1 && activity.mInitTabIndex <= 0) {

            activity.selectTab(activity.mTabViews[0], false);

        } else {

            activity.selectTab(activity.mTabViews[1], false);
            activity.mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Extras are read and mCategoryList is built before the adapter is set, because creating the
     * form page calls setInquiryType, which indexes that array.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_inquiry);
        setTitle(R.string.inquiry);

        if (getIntent() != null) {

            mInitSoKey = getIntent().getIntExtra(EXTRA_SO_KEY, -1);
            // Tab index to open; 0 or absent keeps the form tab unless a soKey was given.
            mInitTabIndex = getIntent().getIntExtra("EXTRA.DATA", 0);
        }

        mAnimatedLine = findViewById(R.id.tab_line);
        mViewPager = findViewById(R.id.view_pager);

        mTabViews = new View[]{findViewById(R.id.tv_inquiry), findViewById(R.id.tv_my_inquiry)};
        mCategoryList = new String[]{getString(R.string.payment), getString(R.string.account), getString(R.string.declaration), getString(R.string.error), getString(R.string.suggestion), getString(R.string.etc)};

        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new ContentViewPagerAdapter());

        for (View v : mTabViews) {

            v.setOnClickListener(this);
        }

        // Select the starting tab once the tab line has been laid out
        mAnimatedLine.post(new ActionRunnable2(1, this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_inquiry:

                mViewPager.setCurrentItem(0);
                break;

            case R.id.tv_my_inquiry:

                mViewPager.setCurrentItem(1);
                break;

            case R.id.tv:

                PopupDialog popupDialog = new PopupDialog(ActInquiry.this);
                popupDialog.hideTitle();
                // The current type minus one preselects its row in the category list.
                popupDialog.setSingleChoiceItems(new AdtPopupDialogList(ActInquiry.this, mCategoryList), mInquiryType - 1, new RoutedDialogClickListener(view, 0));
                popupDialog.setPositiveButton(R.string.select, new MultiDialogClickListener(this, view, 0));
                popupDialog.show();
                return;

            case R.id.btn:

                // Empty text only shows a warning; otherwise progress is shown and the type and
                // text are sent.
                final String content = mInquiryEdit.getText().toString();

                if (TextUtils.isEmpty(content)) {

                    Toast.makeText(this, R.string.input_inquiry, Toast.LENGTH_SHORT).show();
                    return;
                }

                Utils.showProgress(this);
                ApiManager.getInstance().writeOneOnOne(mInquiryType, content, new ResponseDispatcher(0, this));
                return;

            case R.id.tv_delete:
            case R.id.tv_delete_all:

                // The delete-all button passes true and the other button passes false; a null
                // result is treated as zero items.
                List<InquiryData> checkedList = mAdapter.getSelectedItems(view.getId() == R.id.tv_delete_all);
                final int checkedCount = checkedList != null ? checkedList.size() : 0;

                if (checkedCount > 0) {

                    int[] soKeyList = new int[checkedCount];

                    // Each slot i takes the key of item i, so the array keeps the list's order.
                    for (int i = soKeyList.length - 1; i > -1; i--) {

                        soKeyList[i] = checkedList.get(i).soKey;
                    }

                    onDeleteInquiries(soKeyList);

                } else {

                    Toast.makeText(this, R.string.warn_no_delete_item, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {

        // Fires for both swipes and setCurrentItem calls, so the underline follows either.
        selectTab(mTabViews[position], true);
    }

    /**
     * Asks for confirmation; Cancel does nothing, and OK hands the keys to the confirm listener.
     */
    @Override
    public final void onDeleteInquiries(int[] soKeys) {

        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.delete_confirm);
        dialog.setMessage(R.string.default_delete_confirm);
        dialog.setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this, soKeys, 0));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Keeps only one group open: expanding 2 and then 5 collapses 2 and records 5, while
     * re-expanding the same group collapses nothing.
     */
    @Override
    public final void onGroupExpand(int groupPosition) {

        if (mExpandPosition != -1 && groupPosition != mExpandPosition) {

            mListView.collapseGroup(mExpandPosition);
        }

        mExpandPosition = groupPosition;
    }

    /**
     * Asks for the next page only while pages remain; current 3 of 3 requests nothing.
     */
    @Override
    public final void onListRequest() {

        if (mCurrentPage < mTotalPage) {

            loadInquiries(mCurrentPage + 1);
        }
    }
}
