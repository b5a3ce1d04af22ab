/*
 * Wraps every subclass layout in a vertical root built in code: a hidden title-bar row (back text,
 * a title that takes the remaining width, a hidden title-button frame) above a content frame that
 * fills the rest. setContentView is redirected into that frame and setTitle reveals the bar, so a
 * subclass must call super.onCreate before using either. A local-broadcast receiver registered in
 * onCreate and removed in onDestroy passes ACTION.FINISH to the overridable onFinishAction.
 */
package com.priratec.glamcam.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.fileselector.ImageSelector;

/**
 * Base of the app's screens: a title bar (shown once a title is set, with a back button and the
 * optional title button R.id.title_btn) above the screen's own layout. Every screen closes on the
 * ACTION.FINISH broadcast unless it overrides onFinishAction, and registers itself as the top
 * activity while resumed.
 */
public class ActBase extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    private View mTitleBar;
    private TextView mTitleText;
    private FrameLayout mContent;

    /**
     * Registered from onCreate to onDestroy rather than only while visible, so screens in the
     * background also react to ACTION.FINISH.
     */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFinishAction(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.theme));
        // Stays gone until setTitle is called, so a screen without a title gives its content the
        // full height.
        titleBar.setVisibility(View.GONE);
        int pad = Utils.dpToPx(this, 14);

        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new RoutedViewClickListener(this, 0));
        titleBar.addView(back);

        mTitleText = new TextView(this);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 lets the title fill the space between the back text and the
        // title button.
        titleBar.addView(mTitleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        FrameLayout titleButton = new FrameLayout(this);
        // Reachable through findViewById with R.id.title_btn and its text with R.id.tv; it stays
        // hidden unless a screen makes it visible.
        titleButton.setId(R.id.title_btn);
        titleButton.setPadding(pad, pad, pad, pad);
        titleButton.setVisibility(View.GONE);
        TextView titleButtonText = new TextView(this);
        titleButtonText.setId(R.id.tv);
        titleButtonText.setTextColor(Color.WHITE);
        titleButton.addView(titleButtonText);
        titleBar.addView(titleButton);
        root.addView(titleBar);

        mContent = new FrameLayout(this);
        // Zero height with weight 1 gives the content frame all the height below the title bar.
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The super version is required here, because this class's override would try to put root
        // inside its own content frame.
        super.setContentView(root);
        mTitleBar = titleBar;

        // A local broadcast, so only ACTION.FINISH intents sent inside this app reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinishReceiver, new IntentFilter("ACTION.FINISH"));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces anything set before; the inflated views are attached to mContent, not to the
        // window root.
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also sets the activity's own title, besides the text in the bar.
        super.setTitle(title);
        mTitleText.setText(title);
        // Any title, even an empty one, makes the bar visible.
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /** The image selector's results (requests 998 and 999) go back to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning early means super never sees these two request codes.
        if (requestCode == ImageSelector.RC_CAMERA || requestCode == ImageSelector.RC_GALLERY) {
            ImageSelector.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // After super.onResume the screen records itself as the application's top activity, so the
        // most recently resumed screen is the one stored.
        super.onResume();
        ((BaseApplication) getApplication()).setTopActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the broadcast manager would keep a
        // reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    /** The ACTION.FINISH broadcast (extra EXTRA.REASON) arrived: the screen closes. */
    public void onFinishAction(Intent intent) {
        finish();
    }

    /** The title bar's back button. */
    public void onAfterCreate() {
        finish();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
