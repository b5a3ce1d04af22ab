/*
 * Picking a topic row clears the text field and marks the row at that position as checked, so
 * choosing from the list replaces any topic typed in by hand.
 */
package com.priratec.glamcam.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

public final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    public final EditText editText;
    public final ListView listView;

    public TopicItemClickListener(EditText editText, ListView listView) {
        this.editText = editText;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editText.setText("");
        listView.setItemChecked(position, true);
    }
}
