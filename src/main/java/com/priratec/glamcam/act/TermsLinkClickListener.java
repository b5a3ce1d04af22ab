/*
 * Click handler with two uses: kind 0 puts ActInputNumber into input mode, and any other kind
 * checks every term checkbox on ActTerms2 and sets the agree button to state 1.
 */
package com.priratec.glamcam.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priratec.glamcam.R;

public final class TermsLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final ActBase owner;

    public TermsLinkClickListener(ActBase owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActInputNumber.startInputMode((ActInputNumber) this.owner);
                return;
            default:
                ActTerms2 act = (ActTerms2) this.owner;
                ViewGroup viewGroup = act.findViewById(R.id.layout);
                // Every row is checked, required or optional alike, so the required-term condition
                // holds afterward and state 1 can be set without scanning again.
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    ((CheckBox) viewGroup.getChildAt(childCount).findViewById(R.id.cb)).setChecked(true);
                }
                act.setButtonColor(1);
                return;
        }
    }
}
