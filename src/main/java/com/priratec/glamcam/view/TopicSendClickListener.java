/*
 * On a send click, hands the TopicView, its text field, its list and the popup to the static
 * TopicView.applyTopic. The clicked view itself is not passed.
 */
package com.priratec.glamcam.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

public final class TopicSendClickListener implements View.OnClickListener {
    public final TopicView topicView;
    public final EditText editText;
    public final ListView listView;
    public final PopupDialog popup;

    public TopicSendClickListener(TopicView topicView, EditText editText, ListView listView, PopupDialog popup) {
        this.topicView = topicView;
        this.editText = editText;
        this.listView = listView;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        TopicView.applyTopic(topicView, editText, listView, popup);
    }
}
