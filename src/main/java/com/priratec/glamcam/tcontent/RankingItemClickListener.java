/*
 * List item click handler that forwards the clicked position, the adapter view and a captured
 * TextView to RankingTContent's static handler; the clicked row view and row id are not passed on.
 */
package com.priratec.glamcam.tcontent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class RankingItemClickListener implements AdapterView.OnItemClickListener {
    private final RankingTContent content;
    private final TextView textView;

    public RankingItemClickListener(RankingTContent content, TextView textView) {
        this.content = content;
        this.textView = textView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long no) {
        RankingTContent.handleRankingItemClick(content, textView, adapterView, position);
    }
}
