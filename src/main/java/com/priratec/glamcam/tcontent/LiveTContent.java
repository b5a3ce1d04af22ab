/*
 * Shows a paged grid of live broadcasts with sort tabs, gender tabs, pull-to-refresh and an
 * attendance button. initViews wires the views, preselects tabs from the user's gender, then calls
 * loadData(true). Tab clicks, pull-to-refresh and the grid's onListRequest all go through
 * loadData, which asks ApiManager for one page and gives it a ContentResponseListener.
 * onListResponse applies a list response: it replaces the adapter data on refresh, appends it
 * otherwise, and records whether more pages exist. The adapter's has-next flag and item count are
 * shared state, since loadData reads both to decide whether to request and from which offset.
 */
package com.priratec.glamcam.tcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.LanguageOrAttendanceResponseListener;
import com.priratec.glamcam.act.ResponseDispatcher;
import com.priratec.glamcam.act.RoutedRunnable;
import com.priratec.glamcam.adt.AdtLive;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.LiveData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ScrollGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTContent extends TContentBase implements View.OnClickListener, ScrollGridView.OnListRequestListener, android.widget.AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private AdtLive mAdapter;
    private ScrollGridView mGridView;
    /**
     * Sort tab state: 0 after tv1 is tapped, and 1 after tv2 is tapped (1 is the default, matching
     * the preselected tv2); loadData sends 0 as 2 and any other value as 3.
     */
    private int mSortType = 1;
    /**
     * MALE starts on index 1, any other gender on index 0; the request later sends index 0 as
     * 1 and any other index as 2.
     */
    private int mGenderIndex = (mMyUserData.gender != Define.Gender.MALE ? 0 : 1);
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public LiveTContent(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public static void scrollToTop(LiveTContent content) {
        // Moves the grid selection to position 0, which brings the grid back to its first item.
        content.mGridView.setSelection(0);
    }

    /**
     * Stops the refresh spinner and hides progress whatever the result. Only result 1 counts as
     * success; any other value goes to ApiManager to show an error, and the adapter is left
     * untouched.
     */
    public static void onListResponse(LiveTContent content, boolean refresh, int result, JSONObject object) {
        SwipeRefreshLayout swipeRefreshLayout = content.mSwipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (result == 1) {
            try {
                // has_next is read before list, so if list is missing the page flag is already
                // updated, the data stays unchanged and the outer catch only logs.
                content.mAdapter.setHasNext(object.getInt("has_next") == 1);
                JSONArray jsonArray = object.getJSONArray("list");
                ArrayList list = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A malformed entry is logged and skipped, so a list of 20 with one bad item
                    // yields 19 LiveData rows instead of failing the whole page.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        list.add(new LiveData(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A refresh replaces the adapter contents and queues a RoutedRunnable on the
                // grid's message queue, so it runs after this call returns; a paging load appends
                // instead.
                if (refresh) {
                    content.mAdapter.setData(list);
                    content.mGridView.post(new RoutedRunnable(3, content));
                } else {
                    content.mAdapter.addData(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ApiManager.getInstance().showErrorMessage(content.getContext(), object);
        }
        Utils.hideProgress();
    }

    @Override
    public final void initViews() {
        View emptyView = findViewById(R.id.empty);
        mAdapter = new AdtLive(getContext());
        mGridView = findViewById(R.id.list);
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mGridView.setOnListRequestListener(this);
        mGridView.setOnItemClickListener(this);
        mGridView.setEmptyView(emptyView);
        mGridView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(5556185, 16744118);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // tv1 and tv2 are the sort tabs, and tv3 and tv4 are the gender tabs, the same ids that
        // onClick handles.
        int ai[] = (new int[] {
                R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4
        });
        // Preselect the default sort tab and the tab of the opposite gender
        for (int i = 3; i > -1; i--) {
            View view = findViewById(ai[i]);
            // Worked case: for a FEMALE user, tv2 and tv3 are selected, matching mSortType 1 and
            // mGenderIndex 0; for MALE, tv2 and tv4, matching index 1. Other genders get only tv2.
            // Every tab gets the click listener either way.
            if (i == 1 || i == 2 && mMyUserData.gender == Define.Gender.FEMALE || i == 3 && mMyUserData.gender == Define.Gender.MALE) {
                view.setSelected(true);
                view.bringToFront();
            }
            view.setOnClickListener(this);
        }

        View view = findViewById(R.id.iv_attendance);
        // The attendance button is shown and clickable only while the "attendance" preference is
        // false, which is also its default; otherwise it is hidden and gets no listener.
        boolean flag = SharedPref.getInstance().getBoolean(getContext(), "attendance", false);
        if (!flag) {
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        loadData(true);
    }

    @Override
    public final void loadData(final boolean refresh) {
        // A paging request stops once the adapter reports no next page; a refresh always goes
        // ahead.
        if (!refresh && !mAdapter.hasNext()) {
            return;
        } else {
            Utils.showProgress(getContext());
            // The offset is 0 on refresh and the current item count otherwise, so with 30 items
            // loaded the next page starts at 30. Sort 1 is sent as 3 and sort 0 as 2; gender index
            // 0 is sent as 1 and any other index as 2.
            ApiManager.getInstance().requestLiveBoard(mSortType != 0 ? 3 : 2, mGenderIndex != 0 ? 2 : 1, refresh ? 0 : mAdapter.getCount(), new ContentResponseListener(this, refresh, 0));
            return;
        }
    }

    @Override
    public final void onRefresh()
    {
        loadData(true);
    }

    @Override
    public final void onListRequest()
    {
        loadData(false);
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public void onClick(View view) {
        // A tab tap selects that tab, deselects its partner, updates the matching state field and
        // reloads from offset 0. There is no check for an already selected tab, so a repeated tap
        // still reloads.
        int id = view.getId();
        boolean flag = true;
        switch (id) {
            case R.id.tv1:
            case R.id.tv2:
                view.setSelected(flag);
                view.bringToFront();
                int id2 = R.id.tv1;
                if (id == R.id.tv1) {
                    mSortType = 0;
                    id2 = R.id.tv2;
                } else {
                    mSortType = 1;
                }
                findViewById(id2).setSelected(false);
                loadData(flag);
                break;
            case R.id.tv3:
            case R.id.tv4:
                view.setSelected(flag);
                view.bringToFront();
                int id3 = R.id.tv3;
                if (id == R.id.tv3) {
                    mGenderIndex = 0;
                    id3 = R.id.tv4;
                } else {
                    mGenderIndex = 1;
                }
                findViewById(id3).setSelected(false);
                loadData(flag);
                break;
            case R.id.iv_attendance:
                Utils.showProgress(getContext());
                ApiManager.getInstance().requestCheckAttend(new LanguageOrAttendanceResponseListener(this, 1, view));
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The item at the tapped position is read from the adapter; a null item is ignored,
        // otherwise the user's info is requested by userKey with a ResponseDispatcher using code
        // 3.
        UserData userdata = mAdapter.getItem(i);
        if (userdata != null) {
            Utils.showProgress(getContext());
            ApiManager.getInstance().requestUserInfo(userdata.userKey, new ResponseDispatcher(3, this));
        }
    }
}
