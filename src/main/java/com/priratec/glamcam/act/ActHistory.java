/*
 * Shows the signed-in user's point history and, unless the stored gender is MALE, a second page of
 * cash history, in a tabbed pager whose pages are built lazily by the inner adapter. Building a
 * page attaches a header and an AdtUsageHistory list and immediately starts a reset request for
 * that page's history. The static handlers turn the JSON response into header summaries and list
 * rows, and either replace or append the list data. The filter mode per tab in mPositions and the
 * list offset together decide which slice the server returns. The selected tab index is shared by
 * the tab clicks, the pager callback and every request.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtPopupDialogList;
import com.priratec.glamcam.adt.AdtUsageHistory;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ContentViewPager;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.ScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActHistory extends ActBase implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Builds one page per tab from the same layout and forwards the list's end-of-list request to
     * the history loader of whichever tab is current.
     */
    public class ContentViewPagerAdapter extends PagerAdapter implements ScrollListView.OnListRequestListener {
        @Override
        public final int getCount() {
            // One page (points only) when gender is MALE, otherwise two (points and cash). This must
            // match the length of mTabViews built in onCreate, because A indexes mTabViews by page
            // index.
            return mGender == Define.Gender.MALE ? 1 : 2;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            // The page root is created fresh on each call, and mListViews keeps the latest list
            // for each page index so the request methods and handlers can reach it.
            View root = View.inflate(ActHistory.this, R.layout.layout_usage_history, null);
            ScrollListView listView = root.findViewById(R.id.list);
            View ruby = root.findViewById(R.id.tv_search);
            TextView btn = root.findViewById(R.id.btn);
            mListViews[position] = listView;
            // Page 0 is the point page and page 1 is the cash page. Each page starts its first
            // load here, so history is fetched when the pager first builds that page.
            if (position == 0) {
                View header = createHeader(new int[]{R.string.owned_point});
                header.setId(R.id.header);
                btn.setText(R.string.charge2);
                // The header must be added before setAdapter: ListView then wraps the adapter in a
                // HeaderViewListAdapter, and the request methods cast to that wrapper to reach the
                // AdtUsageHistory.
                listView.addHeaderView(header);
                listView.setOnListRequestListener(this);
                listView.setAdapter(new AdtUsageHistory(ActHistory.this));
                requestRubyHistory(true);
            } else {
                // The cash page hides its filter row and search button, so only the point page can
                // change mode or re-search from the page itself.
                root.findViewById(R.id.layout).setVisibility(View.GONE);
                root.findViewById(R.id.tv_search).setVisibility(View.GONE);
                View header = createHeader(new int[]{R.string.owned_cash});
                header.setId(R.id.header);
                btn.setText(R.string.exchange_to_point);
                listView.addHeaderView(header);
                listView.setOnListRequestListener(this);
                listView.setAdapter(new AdtUsageHistory(ActHistory.this));

                requestUseHistory(true);
            }
            int[] ids = new int[]{R.id.tv};
            int[] texts = new int[]{position == 0 ? R.string.purchase_history : R.string.acquisition_history};
            for (int i = 0, len = ids.length; i < len; i++) {
                TextView textView = root.findViewById(ids[i]);
                textView.setText(texts[i]);
                textView.setOnClickListener(ActHistory.this);
            }


            ruby.setOnClickListener(ActHistory.this);
            btn.setOnClickListener(ActHistory.this);
            container.addView(root);
            return root;
        }

        /**
         * Inflates a two-row header: the first row gets a title per resource id, and the second
         * row gets blank values that setSummaryText fills in later. titleResourceIds may hold at
         * most four entries, one for each of tv1 to tv4. Views missing from a row are skipped.
         */
        public final View createHeader(int[] titleResourceIds) {
            View header = View.inflate(ActHistory.this, R.layout.view_usage_history_header, null);
            View layout1 = header.findViewById(R.id.layout1);
            int[] ids = new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
            for (int i = 0, len = titleResourceIds.length; i < len; i++) {
                TextView textView = layout1.findViewById(ids[i]);
                if (textView != null) {
                    textView.setText(titleResourceIds[i]);
                    textView.setVisibility(View.VISIBLE);
                }
            }

            View layout2 = header.findViewById(R.id.layout2);

            for (int i = 0, len = titleResourceIds.length; i < len; i++) {
                TextView textView = layout2.findViewById(ids[i]);

                if (textView != null) {
                    textView.setText("");
                    textView.setVisibility(View.VISIBLE);
                }
            }
            return header;
        }

        /**
         * Walks from the pager child at index down through the list, header and second row to its
         * first text view, and shows values[0] there. If any view on that path is missing, the
         * NullPointerException is caught and printed, and nothing is shown.
         */
        public final void setSummaryText(int index, String[] values) {
            try {
                ((TextView) (getViewPager(ActHistory.this).getChildAt(index).findViewById(R.id.list).findViewById(R.id.header).findViewById(R.id.layout2).findViewById(R.id.tv1)))
                        .setText(values[0]);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onListRequest() { // on request next data
            int index = getCurrentTabIndex(ActHistory.this);
            if (index == INDEX_POINT) {
                requestRubyHistory(false);
            }
            if (index == INDEX_CASH) {
                requestUseHistory(false);
            }
        }

    }

    private static final int INDEX_POINT = 0;

    private static final int INDEX_CASH = 1;

    public static final int DEFAULT_TAB_INDEX = INDEX_POINT;
    /**
     * Indexed by page: 0 is the point list and 1 is the cash list. Each entry stays null until the
     * pager instantiates that page.
     */
    private ListView[] mListViews = new ListView[2];
    private ContentViewPager mViewPager;
    private int mGender;
    private View[] mTabViews;
    private int mCurrentTabIndex;
    /**
     * The tab currently marked selected; it is null until updateTabLine first runs, and it lets
     * that method skip repeat selections.
     */
    private View mCurrentTab;
    private View mAnimatedLine;
    /**
     * Reused by updateTabLine for each hit-rect query, so no new Rect is allocated per tab change.
     */
    private Rect mRect = new Rect();
    private int[] mPositions = new int[]{0, 0}; // 1. point[0,1,2], 2. cash[0]
    /**
     * The choice currently highlighted in the filter dialog. applySelectedFilter copies it into
     * mPositions only when the user confirms.
     */
    private int mPosition;
    /**
     * Index of the exchange option chosen in the cash exchange dialog. It starts at 0, so the
     * first option is used if the user never taps another.
     */
    private int mCheckedIndex;

    /**
     * Handles a cash history response. The progress indicator is hidden first, whatever the
     * result, and any JSON or cast error is caught and printed. A result other than 1 is shown as
     * an error message and leaves the list untouched.
     */
    public static void handleCashHistory(ActHistory act, final boolean reset, final AdtUsageHistory adapter,
            int index, JSONObject json) {
        Utils.hideProgress();
        try {
            if (json.getInt("result") == 1) {
                if (reset) {
                    // The won figure is computed in int as mileage * MILEAGE_WON_PERCENT / 100, so
                    // the multiplication happens before the division and the remainder is dropped.
                    int mileage = json.getInt("m"); // mileage
                    String[] values = new String[]{Utils.formatNumber(mileage) + "C" +
                            " (￦" + Utils.formatNumber(mileage * Define.MILEAGE_WON_PERCENT / 100) + ")"};
                    ((ContentViewPagerAdapter) getViewPager(act).getAdapter()).setSummaryText(INDEX_CASH, values);
                }
                adapter.setHasNext(json.getInt("has_next") == 1);
                ArrayList<String[]> data = new ArrayList<>();

                JSONArray array = json.getJSONArray("list");
                int length = array.length();
                // Rows and column titles are built only for mode 0. For any other mode, an empty
                // list reaches setData or appendData and the column titles stay as they were.
                if (index == 0) {
                    adapter.setItems(act.getResources().getStringArray(R.array.cash_list));
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        int amount = object.getInt("m");
                        int time = object.getInt("l_time");
                        String[] values = new String[4];
                        values[0] = Utils.formatDateTime(object.getString("reg_dt"));
                        values[1] = object.getString("nick");
                        // l_time is in seconds and becomes hh:mm:ss: 3725 gives 3725/60/60 = 1,
                        // 3725/60%60 = 2 and 3725%60 = 5, shown as 01:02:05. A zero time with a
                        // positive amount shows a dash instead.
                        values[2] = time == 0 && amount > 0 ? "-" :
                                String.format("%02d:%02d:%02d", time / 60 / 60, time / 60 % 60, time % 60);
                        values[3] = Utils.formatNumber(amount) + "C" +
                                "\n" + "(" + object.getString("comments") + ")";
                        data.add(values);
                    }
                }

                // A reset replaces the rows and scrolls the cash list back to the top; a follow-on
                // page appends to the existing rows.
                if (reset) {
                    adapter.setData(data);
                    getListViews(act)[1].setSelection(0);
                } else {
                    adapter.appendData(data);
                }


            } else {
                ApiManager.getInstance().showErrorMessage(act, json);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Moves the pager to the stored tab and calls onPageSelected directly. ViewPager does not
     * report a selection when the item is already current, so without the direct call the tab line
     * would not move to the initial tab.
     */
    public static void syncViewPagerTab(ActHistory act) {
        act.mViewPager.setCurrentItem(act.mCurrentTabIndex);
        act.onPageSelected(act.mCurrentTabIndex);
    }

    /**
     * Takes the option picked by mCheckedIndex from data and sends the exchange request only when
     * the user's cash covers it; otherwise a toast asks the user to check their owned cash.
     */
    public static void confirmExchange(ActHistory act, final int[] data, final UserData me, DialogInterface dialog) {
        final int ruby = data[act.mCheckedIndex];
        if (me.cash >= ruby) {
            ApiManager.getInstance().exchangeRuby(ruby, new ExchangeOrFriendResponseListener(act, me, dialog, 0));
        } else {
            Toast.makeText(act, R.string.check_owned_cash, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the option containers behave like radio buttons: it records the tapped container's
     * integer tag and checks only the checkbox inside that container.
     */
    public static void checkExchangeOption(ActHistory act, View[] containers, View v) {
        act.mCheckedIndex = (Integer) v.getTag();
        for (View child : containers) {
            ((CheckBox) child.findViewById(R.id.cb)).setChecked(v == child);
        }
    }

    /**
     * Handles a point history response in the same way as handleCashHistory. Here position is the
     * filter mode, and it chooses both the column titles and how each row is built.
     */
    public static void handlePointHistory(ActHistory act, final boolean reset, AdtUsageHistory adapter,
            int position, JSONObject json) {
        Utils.hideProgress();
        try {
            if (json.getInt("result") == 1) {

                if (reset) {
                    String ruby = Utils.formatNumber(json.getInt("ruby"));
                    String[] values = new String[]{ruby + "P"};
                    ((ContentViewPagerAdapter) getViewPager(act).getAdapter()).setSummaryText(INDEX_POINT, values);
                }
                adapter.setHasNext(json.getInt("has_next") == 1);
                ArrayList<String[]> data = new ArrayList<>();
                JSONArray array = json.getJSONArray("list");
                int length = array.length();
                switch (position) {
                    case 0:
                        adapter.setItems(act.getResources().getStringArray(R.array.point_list1));
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            int amount = object.getInt("amount");
                            // In the purchase mode, an entry with zero amount shows its comments
                            // in the second column in place of a currency amount.
                            if (amount == 0) {
                                data.add(new String[]{Utils.formatDateTime(object.getString("reg_dt")),
                                        object.getString("comments"),
                                        Utils.formatNumber(object.getInt("ruby")) + "P"});
                            } else {
                                data.add(new String[]{Utils.formatDateTime(object.getString("reg_dt")),
                                        Utils.formatNumber(amount) + act.getString(R.string.currency),
                                        Utils.formatNumber(object.getInt("ruby")) + "P"});
                            }
                        }
                        break;
                    case 1:
                        adapter.setItems(act.getResources().getStringArray(R.array.point_list2));
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            data.add(new String[]{Utils.formatDateTime(object.getString("reg_dt")),
                                    Utils.formatNumber(object.getInt("ruby")) + "P",
                                    object.getString("comments")});
                        }
                        break;
                    // Mode 2 builds rows the same way as mode 1 but takes its column titles from a
                    // different array. An unknown mode leaves the titles unchanged and yields no
                    // rows.
                    case 2:
                        adapter.setItems(act.getResources().getStringArray(R.array.point_list3));
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            data.add(new String[]{Utils.formatDateTime(object.getString("reg_dt")),
                                    Utils.formatNumber(object.getInt("ruby")) + "P",
                                    object.getString("comments")});
                        }
                        break;
                    default:
                        break;
                }

                // A reset replaces the rows and scrolls the point list back to the top; a
                // follow-on page appends to the existing rows.
                if (reset) {
                    adapter.setData(data);
                    getListViews(act)[0].setSelection(0);
                } else {
                    adapter.appendData(data);
                }

            } else {
                ApiManager.getInstance().showErrorMessage(act, json);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Commits the dialog's pending choice for the current tab. The point history reloads from the
     * start only when the mode actually changed, but the label text is set and the dialog
     * dismissed in every case.
     */
    public static void applySelectedFilter(ActHistory act, View target, String[] items, DialogInterface dialog) {
        if (act.mPositions[act.mCurrentTabIndex] != act.mPosition) {
            act.mPositions[act.mCurrentTabIndex] = act.mPosition;
            act.requestRubyHistory(true);
        }
        ((TextView) target).setText(items[act.mPosition]);
        dialog.dismiss();
    }

    /**
     * Loads cash history. A reset starts at offset 0. Otherwise the next page starts at the number
     * of rows already shown, and it is requested only while the adapter reports that more data
     * exists. The cash page must already be instantiated, because mListViews[1] is read here.
     */
    public final void requestUseHistory(final boolean reset) {
        int index = INDEX_CASH;
        final AdtUsageHistory adapter = ((AdtUsageHistory) ((HeaderViewListAdapter) mListViews[1].getAdapter())
                .getWrappedAdapter());
        if (reset || adapter.getHasNext()) {
            int mode = mPositions[index];
            // The offset is the number of rows already loaded: with 20 rows shown, the next
            // request starts at position 20.
            int position = reset ? 0 : adapter.getCount();
            Utils.showProgress(this);
            ApiManager.getInstance().requestCategoryList("webs.uselist.M_USE_LIST", mode, position,
                    new UsageHistoryResponseListener(this, reset, adapter, mode));
        }
    }

    /**
     * Loads point history for the stored point mode. A reset starts at offset 0; otherwise it
     * starts after the rows already loaded. It reads mListViews[0], so the point page must already
     * be instantiated.
     */
    public final void requestRubyHistory(final boolean reset) {

        int index = INDEX_POINT;
        final AdtUsageHistory adapter = ((AdtUsageHistory) ((HeaderViewListAdapter) mListViews[index].getAdapter())
                .getWrappedAdapter());
        int mode = mPositions[index];
        int position = reset ? 0 : adapter.getCount();
        Utils.showProgress(this);
        ApiManager.getInstance().requestCategoryList("webs.uselist.RUBY_USE_LIST", mode, position,
                new HistoryResponseListener(this, reset, adapter, mode));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_point:
                mCurrentTabIndex = INDEX_POINT;
                mViewPager.setCurrentItem(INDEX_POINT);
                updateTabLine(v, true);
                break;
            case R.id.tv_cash: {
                mCurrentTabIndex = INDEX_CASH;
                mViewPager.setCurrentItem(INDEX_CASH);
                updateTabLine(v, true);
            }
            break;
            // The filter dialog opens only on the point tab. It offers the three point modes, with
            // the tab's stored mode shown as selected.
            case R.id.tv: {
                if (mCurrentTabIndex == INDEX_POINT) {
                    String[] items = new String[]{getString(R.string.purchase_history),
                            getString(R.string.use_history), getString(R.string.refund_history)};
                    PopupDialog dialog = new PopupDialog(this);
                    dialog.hideTitle();
                    dialog.setSingleChoiceItems(new AdtPopupDialogList(this, items), mPositions[mCurrentTabIndex],
                            new BaseClickListener(this, 0));
                    dialog.setPositiveButton(R.string.select, new UserDialogClickListener(this, v,
                            items, 0));
                    dialog.show();
                }
            }
            break;
            // Re-fetches the current tab's history from offset 0, replacing its rows.
            case R.id.tv_search: {
                if (mCurrentTabIndex == INDEX_POINT) {
                    requestRubyHistory(true);
                } else {
                    requestUseHistory(true);
                }

            }
            break;
            case R.id.btn: {
                // On the point tab the button opens payment. On the cash tab it builds an exchange
                // dialog showing the current cash and point balances.
                if (mCurrentTabIndex == INDEX_POINT) {
                    Utils.startPaymentActivity(this);
                } else {
                    final UserData me = ((BaseApplication) getApplication()).getMyUserData();
                    View contentView = View.inflate(this, R.layout.view_cash_exchange, null);
                    ((TextView) contentView.findViewById(R.id.tv_cash)).setText(Utils.formatNumber
                            (me.cash));
                    ((TextView) contentView.findViewById(R.id.tv_point)).setText(Utils.formatNumber
                            (me.point));
                    View[] containers = new View[]{contentView.findViewById(R.id.layout1),
                            contentView.findViewById(R.id.layout2), contentView.findViewById(R.id.layout3)};
                    int[] cashes = getResources().getIntArray(R.array.exchange_cash);
                    int[] points = new int[]{Define.MILEAGE_EXCHANGE_RUBY_1000, Define
                            .MILEAGE_EXCHANGE_RUBY_5000, Define.MILEAGE_EXCHANGE_RUBY_30000};
                    // Each of the three options pairs a cash amount from the resource array with a
                    // point constant at the same index. The container is tagged with that index,
                    // which checkExchangeOption reads back as an Integer.
                    for (int i = 2; i > -1; i--) {
                        ((TextView) containers[i].findViewById(R.id.tv1)).setText(getString
                                (R.string.exchange_cash, Utils.formatNumber(cashes[i])));
                        ((TextView) containers[i].findViewById(R.id.tv2)).setText(getString
                                (R.string.exchange_point, Utils.formatNumber(points[i])));
                        containers[i].setTag(i);
                        containers[i].setOnClickListener(new HistoryOrProfileClickListener(this,
                                containers, 0));
                    }

                    PopupDialog dialog = new PopupDialog(this);
                    dialog.hideTitle();
                    dialog.setCustomView(contentView);
                    dialog.setPositiveButton(R.string.exchange, new PointExchangeClickListener(this, cashes, me));
                    dialog.show();


                }

            }
            break;
            default:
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
     * Keeps the stored tab index in step with swipes and moves the indicator line. index must be
     * below mTabViews.length, which getCount guarantees for pager callbacks.
     */
    @Override
    public final void onPageSelected(int index) {
        mCurrentTabIndex = index;
        updateTabLine(mTabViews[mCurrentTabIndex], true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_usage_history);
        setTitle(R.string.usage_history);
        // Gender is read once here. getCount, the tab array and the starting tab below all depend
        // on it, and it is not re-read later.
        mGender = ((BaseApplication) getApplication()).getMyUserData().gender;

        mAnimatedLine = findViewById(R.id.tab_line);
        mViewPager = findViewById(R.id.view_pager);
        mTabViews = mGender == Define.Gender.MALE ? new View[]{findViewById(R.id.tv_point)} : new View[]{findViewById(R.id.tv_point),
                        findViewById(R.id.tv_cash)};
        // The starting tab is read from the intent only when gender is FEMALE. Any other gender
        // starts on the point tab, so a male user can never land on the missing cash page.
        mCurrentTabIndex = getIntent() != null && mGender == Define.Gender.FEMALE ? getIntent().getIntExtra("EXTRA.DATA", DEFAULT_TAB_INDEX) : DEFAULT_TAB_INDEX;

        for (View view : mTabViews) {
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);

        }

        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new ContentViewPagerAdapter());

        // The pager and indicator are synchronized only after a 500 ms delay, so that the tab
        // views and the line are laid out and have real positions and widths.
        mAnimatedLine.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncViewPagerTab(ActHistory.this);
            }
        }, 500L);

    }

    /**
     * Does nothing when tab is already current. Otherwise it moves the selected state to tab and
     * slides the indicator line over 500 ms to the tab's centre.
     */
    public final void updateTabLine(View tab, boolean animated) {

        if (mCurrentTab != tab) {
            if (mCurrentTab != null) {
                mCurrentTab.setSelected(false);
            }
            mCurrentTab = tab;
            mCurrentTab.setSelected(true);
            mCurrentTab.getHitRect(mRect);

            // centre the indicator line under the selected tab
            int offset = (mRect.right - mRect.left) / 2 - mAnimatedLine.getWidth() / 2;
            int x = mRect.left + offset;
            mAnimatedLine.animate().translationX(x).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();


        }
    }

    /**
     * Static accessors like this one let helper classes outside this activity read or set its
     * private state.
     */
    public static void setPosition(ActHistory act, int position) {
        act.mPosition = position;
    }

    public static ContentViewPager getViewPager(ActHistory act) {
        return act.mViewPager;
    }

    public static int getGender(ActHistory act) {
        return act.mGender;
    }

    public static ListView[] getListViews(ActHistory act) {
        return act.mListViews;
    }

    public static int getCurrentTabIndex(ActHistory act) {
        return act.mCurrentTabIndex;
    }

}
