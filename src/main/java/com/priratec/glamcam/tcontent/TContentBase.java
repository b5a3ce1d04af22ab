/*
 * Base layout for tab content that builds its views lazily: initViews runs once, on the first
 * layout pass that reports a change. reload does nothing until then. Subclasses supply initViews,
 * loadData(refresh) and onResume, and a RESULT_OK report result triggers a refresh.
 */
package com.priratec.glamcam.tcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;

public abstract class TContentBase extends RelativeLayout
{
	protected UserData mMyUserData;
	protected boolean mIsInit;
	
	public TContentBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mMyUserData = ((BaseApplication) context.getApplicationContext()).getMyUserData();
	}
	
	abstract void initViews();
	
	abstract void loadData(boolean b);
	
	public final void reload()
	{
		if (mIsInit)
		{
			loadData(true);
		}
	}
	
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (!mIsInit && changed)
		{
			// The flag is set before initViews, so code called from initViews already sees the
			// view as initialized.
			mIsInit = true;
			initViews();
		}
	}
	
	public abstract void onResume();
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// The report's result reloads only when it is RESULT_OK.
			case Define.RC_REPORT:
				if (resultCode == Activity.RESULT_OK)
				{
					reload();
				}
				break;
		}
	}
	
	/** The back key was pressed while this tab shows. */
	public void handleBackPressed()
	{
	}
	
	public void setSubTabIndex(int subIndex)
	{
	
	}
}
