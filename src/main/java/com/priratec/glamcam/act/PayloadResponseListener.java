/*
 * Holds a target and two untyped values until the reply arrives. It then casts them to what the
 * chosen static handler needs: two strings for the payment retry in mode 0, or a dialog and a note
 * for the note list in any other mode. If the stored objects don't match the mode, onResponse
 * throws ClassCastException.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.adt.AdtNoteList;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

// Forwards a response with two extra values to the payment screen or the note list adapter.
public final class PayloadResponseListener implements OnResponseListener {
    public final View.OnClickListener listener;
    public final Object first;
    public final Object second;
    public final int mode;

    public PayloadResponseListener(View.OnClickListener listener, Object first, Object second, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int statusCode) {
        switch (mode) {
            case 0:
                // The HTTP status code is dropped; only the JSON body reaches either handler.
                ActPayment.retryPendingPurchase((ActPayment) listener, (String) first, (String) second, jsonObject);
                break;
            default:
                AdtNoteList.onDeleteNoteResponse((AdtNoteList) listener, (DialogInterface) first, (NoteData) second, jsonObject);
                break;
        }
    }
}
