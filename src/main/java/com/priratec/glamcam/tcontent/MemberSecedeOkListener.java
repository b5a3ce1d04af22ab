/*
 * Turns one talk board list reply into adapter updates. The refresh flag, fixed when the request
 * is made, decides whether the adapter's list is replaced or extended. The spinners stop first;
 * then the result is checked, the items are parsed and the whole page goes to the adapter.
 */
package com.priratec.glamcam.tcontent;

import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.widget.AbsListView;

import com.priratec.glamcam.adt.AdtTalk;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The talk board list reply (TALK_BOARD_LIST): a refresh replaces the page's talks, paging appends
 * them; has_next tells whether more follow. The page's refresh spinner stops either way.
 */
public final class MemberSecedeOkListener implements OnResponseListener {
    private final TalkTContent content;
    private final AbsListView listView;
    private final AdtTalk adapter;
    private final boolean refresh;

    public MemberSecedeOkListener(TalkTContent content, AbsListView listView, AdtTalk adapter, boolean refresh) {
        this.content = content;
        this.listView = listView;
        this.adapter = adapter;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject response, int resultCode) {
        // Both the progress dialog and the pull-to-refresh spinner stop before the result is
        // checked, so they also stop on an error reply or a parse failure.
        Utils.hideProgress();
        ViewParent parent = listView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) parent).setRefreshing(false);
        }
        try {
            // Any result other than 1 shows the server's error and leaves the adapter's list as it
            // was.
            if (response.getInt("result") != 1) {
                ApiManager.showErrorMessage(content.getContext(), response);
                return;
            }
            JSONArray list = response.getJSONArray("list");
            // Every item is parsed before the adapter is touched, and a malformed item throws into
            // the catch below, so the adapter keeps its old data rather than getting a partial
            // page.
            ArrayList<TalkData> talks = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                talks.add(new TalkData(list.getJSONObject(i)));
            }
            if (refresh) {
                adapter.setData(talks);
            } else {
                adapter.appendData(talks);
            }
            // A missing has_next reads as 0 through optInt, so it counts as no further page.
            adapter.setHasNext(response.optInt("has_next") == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
