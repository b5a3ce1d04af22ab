/*
 * Checks the notice screen against the backend's notice list. The intent carries the first
 * notice's sn_key as if from a push. The test waits until every notice is a group, then finds the
 * group holding that key and waits for it to be expanded.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.NoticeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;

/** Notices: the server's notices are listed, and a notice key from a push opens that notice. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeTest {

    @Test
    public void noticesAreListedAndTheLinkedOneOpened() throws Exception {
        Backend backend = Backend.start();
        BuildVars.IS_DEBUG = true;
        int count = backend.state.notices.size();
        // The first stored notice is the one the intent links to.
        int key = backend.state.notices.get(0).getInt("sn_key");

        ActNotice notice = Peer.open(ActNotice.class, new Intent().putExtra(ActNotice.EXTRA_SN_KEY, key));
        ExpandableListView list = notice.findViewById(R.id.list);
        // The group count must match the server's list before positions are searched.
        Peer.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
        // Stays at -1 if no group has the key; the loop does not break, so the last match wins.
        int group = -1;
        for (int i = 0; i < count; i++) {
            if (((NoticeData) list.getExpandableListAdapter().getGroup(i)).snKey == key) {
                group = i;
            }
        }
        // An effectively final copy, so the lambda below can use it.
        int expected = group;
        Peer.waitFor(() -> list.isGroupExpanded(expected));
        assertEquals(key, ((NoticeData) list.getExpandableListAdapter().getGroup(expected)).snKey);
    }
}
