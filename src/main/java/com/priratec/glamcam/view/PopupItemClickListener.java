/*
 * Turns a list item click inside a popup into a dialog click. The listener receives the popup as
 * the DialogInterface and the zero-based item position as which.
 */
package com.priratec.glamcam.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final PopupDialog popup;
    public final DialogInterface.OnClickListener listener;

    public PopupItemClickListener(PopupDialog popup, DialogInterface.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onClick(popup, position);
    }
}
