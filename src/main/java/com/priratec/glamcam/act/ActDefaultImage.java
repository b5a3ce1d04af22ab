/*
 * Shows a three-column grid of default profile images for one gender and returns the tapped
 * image's full URL to the caller. onCreate builds the grid and its adapter and sends a list
 * request with site, pid and sex parameters; the static handleDefaultImages turns the reply into
 * URLs by putting the image host in front of each listed path and loads them into the adapter. A
 * tap sets RESULT_OK with the URL under "data" and closes the screen.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the server's default profile images for a gender (EXTRA.DATA, 1 or 2). The result
 * "data" is the image URL.
 */
public class ActDefaultImage extends ActBase implements AdapterView.OnItemClickListener {

    /**
     * Read from EXTRA.DATA with 1 as the default; it is sent as the request's sex parameter and
     * passed to loadProfileImage for every cell.
     */
    private int mGender;

    /** USER_PROFILE_IMG_LIST's reply: the images fill the grid, with the given cell selected. */
    public static void handleDefaultImages(ActDefaultImage activity, GridAdapter adapter, int position, JSONObject json) {
        try {
            // A null reply or any result other than 1 shows the busy message and leaves the grid
            // as it was.
            if (json == null || json.getInt("result") != 1) {
                Toast.makeText(activity, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray list = json.getJSONArray("list");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                // The reply lists paths without the host; for example a listed "a.jpg" becomes
                // IMAGE_URL_HOST + "a.jpg", which is the value a tap returns.
                urls.add(Define.IMAGE_URL_HOST + list.getString(i));
            }
            // A position of -1 leaves every cell unselected, since no cell has a negative
            // position.
            adapter.setData(urls, position);
        } catch (Exception e) {
            // A reply without a "list" array ends here and shows the same busy message.
            e.printStackTrace();
            Toast.makeText(activity, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile);
        mGender = getIntent().getIntExtra("EXTRA.DATA", 1);

        GridView grid = new GridView(this);
        grid.setId(R.id.grid);
        grid.setNumColumns(3);
        GridAdapter adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);

        JsonAsync req = new JsonAsync();
        req.putIntParam(1, "site_key");
        req.putIntParam(BuildVars.PID, "pid");
        req.putIntParam(mGender, "sex");
        // The adapter goes to the listener along with the activity, so the reply can fill this
        // particular grid.
        req.request(ApiManager.buildQueryUrl(req.getParams(), 128), new GridImageResponseListener(this, adapter, -1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the adapter's full URL string, with the host already in front.
        setResult(RESULT_OK, new Intent().putExtra("data", (String) parent.getItemAtPosition(position)));
        finish();
    }

    /** The default images of the gender. */
    public class GridAdapter extends BaseAdapter {
        private final List<String> mUrls = new ArrayList<>();
        /**
         * -1 means no cell is selected.
         */
        private int mSelected = -1;

        void setData(List<String> urls, int selected) {
            mUrls.clear();
            mUrls.addAll(urls);
            mSelected = selected;
            // The URLs are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the grid.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return mUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ActDefaultImage.this);
                // Each cell's side is a third of the grid width, matching the three columns;
                // before layout the width is 0, so the cell wraps its content instead. A recycled
                // view keeps the size it was given when it was created.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Selection is set again on every bind, because a recycled view may have been selected
            // for another position.
            view.setSelected(position == mSelected);
            Utils.loadProfileImage(mGender, view, mUrls.get(position));
            return view;
        }
    }
}
