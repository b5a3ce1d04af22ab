/*
 * Talk board screen with five category tabs, paged by a ViewPager whose adapter is swapped between
 * a list adapter and a two-column grid adapter when the view mode toggles. Paging or tapping a tab
 * updates mCategoryIndex and moves the underline. Tabs 0 and 1 then request posts from the server,
 * tabs 2 and 3 open gender and age filter dialogs, and tab 4 shows the user's own posts from
 * mMyTalkData. That cache is refilled by loadMyTalks and also prefills the write dialog. initViews
 * must run first because it creates the views and adapters every other method uses.
 */
package com.priratec.glamcam.tcontent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.workers.NoticeListCallback;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.LanguageOrAttendanceResponseListener;
import com.priratec.glamcam.act.MultiDialogClickListener;
import com.priratec.glamcam.act.RoutedDialogClickListener;
import com.priratec.glamcam.act.RoutedResponseListener;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.adt.AdtTalk;
import com.priratec.glamcam.adt.AdtTalkGrid;
import com.priratec.glamcam.adt.AdtTalkList;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ContentViewPager;
import com.priratec.glamcam.view.GridDataView;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.ScrollGridView;
import com.priratec.glamcam.view.ScrollListView;
import com.priratec.glamcam.view.TalkPopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkTContent extends TContentBase implements View.OnClickListener, ViewPager.OnPageChangeListener, AdtTalk.OnTalkDeleteListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both modes double as indices into mPagerAdapters: 0 selects the list adapter and 1 the grid
     * adapter.
     */
    private final int VIEW_MODE_TEXT = 0, VIEW_MODE_IMAGE = 1;
    /**
     * Scratch rectangle reused by selectCategory for hit-rect lookups, so no rectangle is
     * allocated per tab change.
     */
    private Rect mRect = new Rect();
    /**
     * mCategoryIndex always equals the pager's current page; mAgeIndex and mGenderIndex hold the
     * chosen filter positions and start at 0.
     */
    private int mViewMode, mCategoryIndex, mAgeIndex, mGenderIndex;
    private ImageView mModeImage;
    /**
     * Filter dialog for the gender or age tab, or null; closed and cleared whenever the page
     * changes.
     */
    private PopupDialog mDataDialog;
    /**
     * Write dialog kept so image-picker results can be routed to it and so it can be closed before
     * a new one opens.
     */
    private TalkPopupDialog mTalkDialog;
    private ContentViewPager mViewPager;
    private PagerAdapter[] mPagerAdapters;
    private View[] mCategoryViews;
    private View mCurrentCategory, mAnimateLine;

    /**
     * The user's own posts; replaced by a fresh empty list on each loadMyTalks call, then appended
     * to by onMyTalkListResponse.
     */
    private List<TalkData> mMyTalkData;

    /**
     * Index of the initial tab and of the default age range; it also equals VIEW_MODE_TEXT when
     * passed to setViewMode.
     */
    public static final int DEFAULT_INDEX = 0;

    public TalkTContent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // -1 matches neither mode, so the first setViewMode call in initViews always installs an
        // adapter.
        mViewMode = -1;
    }

    /**
     * Only records the grid position; the next loadData on tab 3 turns it into a range through
     * Utils.getAgeRange.
     */
    public static void onAgeSelected(TalkTContent content, GridDataView view, DialogInterface dialogInterface) {
        content.mAgeIndex = view.getSelectedPosition();
        dialogInterface.dismiss();
    }

    /**
     * Hides progress first so it closes on both outcomes. On result 1, drops the cached post with
     * the same tbKey and redraws: tab 4 rebinds the cache, other tabs reload from offset 0. Any
     * other result shows the server's error message; exceptions are printed.
     */
    public static void onTalkDeleteResponse(TalkTContent content, TalkData data, JSONObject response) {
        Utils.hideProgress();
        try {
            if (response.getInt("result") == 1) {
                for (TalkData talkData : content.mMyTalkData) {
                    if (data.tbKey == talkData.tbKey) {
                        content.mMyTalkData.remove(talkData);
                        if (content.mCategoryIndex == 4) {
                            content.refreshTalkList();
                        } else {
                            content.loadData(true);
                        }
                    }
                }
            } else {
                ApiManager.getInstance().showErrorMessage(content.getContext(), response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends every entry of the reply's list array to mMyTalkData. With refresh set, the visible
     * tab is redrawn as after a delete; without it, the data only waits for tab 4 or the write
     * dialog. A result other than 1 adds nothing, and exceptions are swallowed.
     */
    public static void onMyTalkListResponse(TalkTContent content, boolean refresh, JSONObject response) {
        try {
            if (response.getInt("result") == 1) {
                JSONArray jsonArray = response.getJSONArray("list");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    content.mMyTalkData.add(new TalkData(jsonArray.getJSONObject(i)));
                }
                if (refresh) {
                    if (content.mCategoryIndex == 4) {
                        content.refreshTalkList();
                    } else {
                        content.loadData(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the choice back from the stored filter dialog, so mDataDialog must still be set when
     * this runs.
     */
    public static void onGenderSelected(TalkTContent content, DialogInterface dialogInterface) {
        content.mGenderIndex = content.mDataDialog.getSelectedPosition();
        dialogInterface.dismiss();
    }

    /**
     * Wires tabs and both pager adapters, selects the first tab without animation, requests the
     * user's own posts, and installs list mode. It may then offer a first-post invitation, and it
     * requests the notice list.
     */
    @Override
    public final void initViews() {
        mAnimateLine = findViewById(R.id.line);
        mModeImage = findViewById(R.id.iv);
        mViewPager = findViewById(R.id.view_pager);
        mCategoryViews = new View[]{
                findViewById(R.id.tv_all),
                findViewById(R.id.tv_near),
                findViewById(R.id.tv_gender),
                findViewById(R.id.tv_age),
                findViewById(R.id.tv_talk)
        };
        mPagerAdapters = new PagerAdapter[]{
                new ListPagerAdapter(),
                new GridPagerAdapter()
        };

        mViewPager.setCurrentItem(0);
        // With five tabs the limit is 4, so every page stays alive and findViewWithTag can reach
        // any tab's list, not only neighbours of the current page.
        mViewPager.setOffscreenPageLimit(mCategoryViews.length - 1);
        mViewPager.addOnPageChangeListener(this);

        for (View v : mCategoryViews) v.setOnClickListener(this);

        mModeImage.setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);

        selectCategory(mCategoryViews[DEFAULT_INDEX], false);
        // With refresh false the cache is filled, but no tab is redrawn from it when the reply
        // arrives.
        loadMyTalks(false);
        // Starts in list mode, since DEFAULT_INDEX equals VIEW_MODE_TEXT and mViewMode is still
        // -1.
        setViewMode(DEFAULT_INDEX);

        // The invitation appears only for a first-time poster when a positive gift point is
        // configured; the positive button opens the write dialog through TalkDialogClickListener
        // type 0, and the negative button has no handler.
        if (mMyUserData.isFirstTalk && Define.FIRST_TALK_BOARD_GIFT_POINT > 0) {
            PopupDialog dialog = new PopupDialog(getContext());

            dialog.setTitle(R.string.talk_write_title);
            dialog.setMessage(Html.fromHtml(getContext().getString(R.string.talk_write_message, Utils.formatNumber(Define.FIRST_TALK_BOARD_GIFT_POINT))));
            dialog.setPositiveButton(R.string.regist, new TalkDialogClickListener(0, this));
            dialog.setNegativeButton(R.string.regist_next, null);
            dialog.show();
        }

        // Notice request built from site key, pid and language parameters; the reply goes to
        // NoticeListCallback with mode 5 and this view.
        ApiManager manager = ApiManager.getInstance();
        NoticeListCallback callback = new NoticeListCallback(5, this);
        JsonAsync async = new JsonAsync();
        async.putIntParam(1, "site_key");
        async.putIntParam(BuildVars.PID, "pid");
        async.putParam("lang", Utils.getLanguage());
        async.request(manager.buildQueryUrl(async.getParams(), 512), callback);
    }

    /**
     * No work on resume or pause; loads are driven by tab and mode changes.
     */
    @Override
    public final void onResume() {
    }

    public final void onPauseContent() {
    }

    /**
     * R.id.iv toggles between list and image mode, and R.id.btn opens the write dialog; any other
     * clicked view is treated as a tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv:
                setViewMode(mViewMode != VIEW_MODE_TEXT ? VIEW_MODE_TEXT : VIEW_MODE_IMAGE);
                break;
            case R.id.btn:
                showTalkWriteDialog();
                break;
            default:
                // The tab index comes from the view's place among its parent's children, so the
                // tab views must be siblings in the same order as mCategoryViews and the pager
                // pages.
                int idx = ((ViewGroup) view.getParent()).indexOfChild(view);
                if (idx > -1) {
                    // Tapping another tab only moves the pager, and onPageSelected then does the
                    // work. Tapping the current tab repeats that tab's action here, because no
                    // page change would fire.
                    if (mCategoryIndex != idx) {
                        mViewPager.setCurrentItem(idx);
                    } else {
                        if (idx == 2 || idx == 3) {
                            showFilterDialog();
                        } else if (idx == 4) {
                            refreshTalkList();
                        } else {
                            loadData(true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Closes and forgets any filter dialog from the previous tab, then runs the same three-way
     * branch as a repeated tap: tabs 2 and 3 open a filter, tab 4 shows the cached own posts, and
     * tabs 0 and 1 fetch from the server.
     */
    @Override
    public final void onPageSelected(int position) {
        mCategoryIndex = position;
        if (mDataDialog != null) {
            if (mDataDialog.isShowing()) mDataDialog.dismiss();
            mDataDialog = null;
        }
        selectCategory(mCategoryViews[position], true);

        if (position == 2 || position == 3) {
            showFilterDialog();
        } else if (position == 4) {
            refreshTalkList();
        } else {
            loadData(true);
        }
    }

    /**
     * Shows progress and asks the server to delete the post by tbKey; the reply and the post go to
     * LanguageOrAttendanceResponseListener with mode 2.
     */
    @Override
    public final void onTalkDeleted(TalkData data) {
        Utils.showProgress(getContext());
        ApiManager.getInstance().deleteTalkBoard(data.tbKey, new LanguageOrAttendanceResponseListener(this, 2, data));
    }

    /**
     * An image-picker result reaches the write dialog only when it succeeded and the dialog still
     * exists; a successful report result calls reload.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TalkPopupDialog.RC_CHOOSE_IMAGE:
                if (resultCode == Activity.RESULT_OK && mTalkDialog != null) {
                    mTalkDialog.onImageResult(data);
                }
                break;
            case Define.RC_REPORT:
                if (resultCode == Activity.RESULT_OK) reload();
                break;
        }
    }

    public final void onEmptyRequest() {
    }

    /**
     * Fetches one page of posts for tabs 0–3 into the active mode's list or grid; tab 4 rebinds
     * the cached own posts instead.
     */
    @Override
    public final void loadData(boolean refresh) {
        if (mCategoryIndex < 4) {
            AbsListView listView = null;

            if (mViewMode == VIEW_MODE_TEXT) {
                ListPagerAdapter adapter = (ListPagerAdapter) mViewPager.getAdapter();
                // getListView throws NullPointerException when the tab's page has no view yet;
                // listView then stays null and the load is skipped.
                try {
                    listView = adapter.getListView(mCategoryIndex);
                } catch (NullPointerException ignored) {
                }
            } else {
                GridPagerAdapter adapter = (GridPagerAdapter) mViewPager.getAdapter();
                try {
                    listView = adapter.getGridView(mCategoryIndex);
                } catch (NullPointerException ignored) {
                }
            }

            if (listView != null) {
                AdtTalk talkAdapter = (AdtTalk) listView.getAdapter();
                // A refresh always proceeds; a paging request stops when the adapter reports no
                // further data.
                if (talkAdapter == null || (!refresh && !talkAdapter.hasNext())) return;

                // A refresh restarts at offset 0, while paging continues after the rows already
                // held; with 20 rows loaded, the next request starts at 20.
                int offset = refresh ? 0 : talkAdapter.getCount();
                // Filters apply only on their own tab: gender is sent only on tab 2 (0 elsewhere),
                // and the chosen age range only on tab 3; other tabs use the range for index 0.
                int gender = mCategoryIndex == 2 ? mGenderIndex : 0;
                int[] ageRange = mCategoryIndex == 3 ? Utils.getAgeRange(mAgeIndex) : Utils.getAgeRange(DEFAULT_INDEX);
                boolean loadImage = mViewMode == VIEW_MODE_IMAGE;

                Utils.showProgress(getContext());
                // The first argument is 1 only on tab 1, and loadImage is true in image mode. The
                // reply goes to MemberSecedeOkListener with the view, its adapter and the refresh
                // flag.
                ApiManager.getInstance().requestTalkBoardList(
                        mCategoryIndex == 1 ? 1 : 0, gender, ageRange[0], ageRange[1], loadImage, offset, new MemberSecedeOkListener(this, listView, talkAdapter, refresh)
                );
            }
        } else {
            refreshTalkList();
        }
    }

    /**
     * Pull-to-refresh on any page reloads the current tab from offset 0; on tab 4 it rebinds the
     * cache and stops the spinner.
     */
    @Override
    public final void onRefresh() {
        loadData(true);
    }

    /**
     * Moves the selected state and the underline to the given tab; selecting the current tab again
     * does nothing.
     */
    public final void selectCategory(View view, boolean animate) {
        if (mCurrentCategory != view) {
            if (mCurrentCategory != null) mCurrentCategory.setSelected(false);

            mCurrentCategory = view;
            mCurrentCategory.setSelected(true);
            mCurrentCategory.getHitRect(mRect);

            // Centres the underline under the tab. For a tab with left 100 and width 200 and a 40
            // px line: 100 - 20 + 100 = 180.
            int transX = (mRect.right - mRect.left) / 2 - mAnimateLine.getWidth() / 2 + mRect.left;
            View target = mAnimateLine;

            // Animated over 500 ms when paging; set at once for the initial selection.
            if (animate) {
                target.animate().translationX(transX)
                        .setDuration(500)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            } else target.setTranslationX(transX);
        }
    }

    /**
     * Does nothing for the current mode. Otherwise, swapping the adapter replaces the pages, so
     * the current category is restored and filled again.
     */
    public final void setViewMode(int mode) {
        if (mViewMode != mode) {
            mViewMode = mode;
            // Text mode shows ic_image and image mode shows ic_talk on the toggle button.
            mModeImage.setImageResource(mViewMode == VIEW_MODE_TEXT ? R.drawable.ic_image : R.drawable.ic_talk);
            mViewPager.setAdapter(mPagerAdapters[mViewMode]);
            mViewPager.setCurrentItem(mCategoryIndex);

            if (mCategoryIndex == 4) refreshTalkList();
            else loadData(true);
        }
    }

    /**
     * The cache is emptied before the request, so tab 4 or the write dialog see no own posts until
     * the reply arrives; RoutedResponseListener mode 1 carries the refresh flag.
     */
    public final void loadMyTalks(boolean refresh) {
        mMyTalkData = new ArrayList<>();
        ApiManager.getInstance().requestMyTalkBoardList(new RoutedResponseListener(this, refresh, 1));
    }

    /**
     * Closes any open write dialog first, then opens a new one prefilled with the first cached own
     * post or, if there is none, with a new TalkData titled with the user's topic. mMyTalkData
     * must be non-null, which loadMyTalks in initViews ensures.
     */
    public final void showTalkWriteDialog() {
        dismissTalkDialog();
        TalkData talkData = mMyTalkData.size() > 0 ? mMyTalkData.get(0) : null;
        if (talkData == null) {
            talkData = new TalkData();
            talkData.title = mMyUserData.topic;
        }

        mTalkDialog = new TalkPopupDialog(getContext());
        mTalkDialog.setMyTalkData(talkData);
        // On dismiss, own posts are reloaded if the dialog reports an update, and mTalkDialog is
        // cleared.
        mTalkDialog.setOnDismissListener(new TalkDismissListener(this));
        mTalkDialog.show();
    }

    /**
     * Builds a gender single-choice dialog on tab 2 or an age grid dialog on tab 3 and stores it
     * in mDataDialog; other tabs build nothing.
     */
    public final void showFilterDialog() {
        if (mCategoryIndex == 2) {
            PopupDialog dialog = new PopupDialog(getContext());
            String[] genders = getResources().getStringArray(R.array.gender_list);
            Dialog.OnClickListener listener = new RoutedDialogClickListener(this, 5);

            dialog.hideTitle();
            // mGenderIndex pre-checks the current choice; the click listener has no handler, so
            // the choice is read from the dialog only when the select button is pressed.
            dialog.setSingleChoiceItems(new AdtPopupDialogList(getContext(), genders), mGenderIndex, null);
            dialog.setPositiveButton(R.string.select, listener);

            mDataDialog = dialog;
        } else if (mCategoryIndex == 3) {
            GridDataView gridView = new GridDataView(getContext());
            String[] ages = getResources().getStringArray(R.array.age_list);
            Dialog.OnClickListener listener = new MultiDialogClickListener(this, gridView, 2);

            // The grid opens on the current age choice.
            gridView.setData(mAgeIndex, ages);

            PopupDialog dialog = new PopupDialog(getContext());

            dialog.hideTitle();
            dialog.setCustomView(gridView);
            dialog.setPositiveButton(R.string.select, listener);

            mDataDialog = dialog;
        }

        // Shows whatever dialog mDataDialog holds, attaching a dismiss listener first.
        if (mDataDialog != null) {
            mDataDialog.setOnDismissListener(new FilterDialogDismissListener(this));
            mDataDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists; otherwise closes it if still showing and drops the
     * reference.
     */
    public final void dismissTalkDialog() {
        if (mTalkDialog != null) {
            if (mTalkDialog.isShowing()) mTalkDialog.dismiss();
            mTalkDialog = null;
        }
    }

    /**
     * Binds the cached own posts to the current tab's list or grid and stops its pull-to-refresh
     * spinner, without any server request. The view's parent is the SwipeRefreshLayout built by
     * the pager adapters.
     */
    public final void refreshTalkList() {
        AbsListView listView = null;

        if (mViewMode == VIEW_MODE_TEXT) {
            ListPagerAdapter adapter = (ListPagerAdapter) mViewPager.getAdapter();
            try {
                listView = adapter.getListView(mCategoryIndex);
            } catch (NullPointerException ignored) {
            }
        } else {
            GridPagerAdapter adapter = (GridPagerAdapter) mViewPager.getAdapter();
            try {
                listView = adapter.getGridView(mCategoryIndex);
            } catch (NullPointerException ignored) {
            }
        }

        ((AdtTalk) listView.getAdapter()).setData(mMyTalkData);
        ((SwipeRefreshLayout) listView.getParent()).setRefreshing(false);
    }

    /**
     * Builds one page per tab: a frame holding an empty-state view and a SwipeRefreshLayout that
     * wraps a list with its own talk adapter. Each frame is tagged with its position so
     * getListView can find it later.
     */
    public class ListPagerAdapter extends PagerAdapter implements ScrollListView.OnListRequestListener {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mCategoryViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = getContext();

            FrameLayout frame = new FrameLayout(context);
            View layoutEmpty = View.inflate(context, R.layout.layout_empty, null);
            SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(context, null);
            ScrollListView listView = new ScrollListView(context, null);
            int dividerHeight = Utils.dpToPx(context, 1);

            frame.addView(layoutEmpty);

            refreshLayout.setColorSchemeColors(5556185, 16744118);
            refreshLayout.setOnRefreshListener(TalkTContent.this);
            frame.addView(refreshLayout);

            listView.setId(R.id.list);
            // The empty view sits in the frame under the refresh layout and is shown by the list
            // while its adapter is empty.
            listView.setEmptyView(layoutEmpty);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.iron)));
            listView.setDividerHeight(dividerHeight);
            listView.setSelector(android.R.color.transparent);
            listView.setOnListRequestListener(this);
            listView.setAdapter(new AdtTalkList(getContext(), mMyUserData.userKey, TalkTContent.this));
            // The position tag is the key that getListView and getGridView look up through
            // findViewWithTag.
            frame.setTag(position);

            refreshLayout.addView(listView);
            container.addView(frame);

            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Called when the list wants more rows; it pages the current tab, which may differ from
         * this page.
         */
        @Override
        public final void onListRequest() {
            loadData(false);
        }

        /**
         * Throws NullPointerException when no page carries this tag; both callers catch it.
         */
        public ScrollListView getListView(int position) {
            return (ScrollListView) mViewPager.findViewWithTag(position).findViewById(R.id.list);
        }
    }

    /**
     * Same page structure as the list adapter, but with a two-column grid under R.id.grid that has
     * 5 dp padding and spacing.
     */
    public class GridPagerAdapter extends PagerAdapter implements ScrollGridView.OnListRequestListener {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mCategoryViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = getContext();

            FrameLayout frame = new FrameLayout(context);
            View layoutEmpty = View.inflate(context, R.layout.layout_empty, null);
            SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(context, null);
            ScrollGridView gridView = new ScrollGridView(context, null);
            int dp_5 = Utils.dpToPx(context, 5);

            frame.addView(layoutEmpty);

            refreshLayout.setColorSchemeColors(5556185, 16744118);
            refreshLayout.setOnRefreshListener(TalkTContent.this);
            frame.addView(refreshLayout);

            gridView.setId(R.id.grid);
            gridView.setEmptyView(layoutEmpty);
            gridView.setPadding(dp_5, dp_5, dp_5, dp_5);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(dp_5);
            gridView.setVerticalSpacing(dp_5);
            gridView.setSelector(android.R.color.transparent);
            gridView.setOnListRequestListener(this);
            gridView.setAdapter(new AdtTalkGrid(getContext(), mMyUserData.userKey, TalkTContent.this));
            frame.setTag(position);

            refreshLayout.addView(gridView);
            container.addView(frame);

            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final void onListRequest() {
            // Pages the current tab, as in the list adapter.
            loadData(false);
        }

        /**
         * Throws NullPointerException when no page carries this tag; both callers catch it.
         */
        public ScrollGridView getGridView(int position) {
            return (ScrollGridView) mViewPager.findViewWithTag(position).findViewById(R.id.grid);
        }
    }
}
