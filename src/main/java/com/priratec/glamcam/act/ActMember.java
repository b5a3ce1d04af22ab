/*
 * Builds the withdrawal screen in code: a padded vertical column holding the warning text and a
 * full-width button, placed under the title bar that ActBase shows once setTitle is called. The
 * button's click goes to SecedeClickListener, which is given this activity.
 */
package com.priratec.glamcam.act;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;

/**
 * Membership: withdrawal. The button asks for confirmation (SecedeClickListener); USER_REMOVE's
 * reply clears the stored login and closes every screen.
 */
public class ActMember extends ActBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the title makes ActBase's title bar visible.
        setTitle(R.string.secede);
        // 16 dp in pixels, used for the padding and for the gap above the button.
        int pad = Utils.dpToPx(this, 16);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setText(R.string.warn_secede);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layout.addView(message);

        TextView button = new TextView(this);
        // The button has the id R.id.btn, so it can be found with findViewById.
        button.setId(R.id.btn);
        button.setText(R.string.secede);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_pink));
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new SecedeClickListener(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        layout.addView(button, params);
        // Goes through ActBase's override, so the layout sits in the content frame below the title
        // bar.
        setContentView(layout);
    }
}
