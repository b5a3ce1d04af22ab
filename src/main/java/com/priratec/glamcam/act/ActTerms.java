/*
 * Shows six consent rows, each with a checkbox, and a confirm button. findFirstUncheckedIndex
 * checks only the first five rows, so those gate confirmation, and the button colour shows whether
 * all five are ticked. The sixth row is optional, and its state is saved as a preference when the
 * screen closes. showTerms opens the full text of a term in a web view from bundled HTML assets.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.view.PopupDialog;

public class ActTerms extends ActBase implements View.OnClickListener {
	
	private View mBtn;
	/**
	 * Term titles, indexed like the rows, used both for web view titles and for the warning naming
	 * an unticked term.
	 */
	private String[] mTerms;
	private int[] mBtnColors;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.act_terms);
		
		mBtn = findViewById( R.id.btn);
		mTerms = getResources().getStringArray( R.array.terms_list);
		mBtnColors = new int[] {getResources().getColor( R.color.dark_gray), getResources().getColor( R.color.dark_pink)};
		
		TextView tv = findViewById( R.id.tv_all);
		tv.setPaintFlags( tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener( this);
		findViewById( R.id.btn).setOnClickListener( this);
		mBtn.setOnClickListener( this);
	}
	
	public void showTerms(View v) {
		// Maps tv1 through tv6 to indexes 0 through 5; any other view gives -1 and nothing opens.
		int index = -1;
		switch(v.getId()) {
			case R.id.tv1:
				index = 0;
				break;
			case R.id.tv2:
				index = 1;
				break;
			case R.id.tv3:
				index = 2;
				break;
			case R.id.tv4:
				index = 3;
				break;
			case R.id.tv5:
				index = 4;
				break;
			case R.id.tv6:
				index = 5;
				break;
		}
		if(index != -1) {
			Intent intent = new Intent(this, ActWebView.class);
			intent.putExtra("webViewTitle", mTerms[index]);
			// The index picks the asset file, so tv3 gives index 2 and opens policy2.html.
			intent.putExtra("webViewUrl", "file:///android_asset/policy" + index + ".html");
			
			startActivity(intent);
		}
	}
	
	public void onClick(View v) {
		int i;
		switch(v.getId()) {
			case R.id.layout1:
			case R.id.layout2:
			case R.id.layout3:
			case R.id.layout4:
			case R.id.layout5:
			case R.id.layout6:
				// The whole row toggles its own checkbox, so tapping anywhere in it flips the
				// consent.
				CheckBox cb = v.findViewById( R.id.cb);
				cb.setChecked( !cb.isChecked());
				// The button turns active only when the first five rows are all ticked; the sixth
				// row does not affect it.
				mBtn.setBackgroundColor( findFirstUncheckedIndex() > -1 ? mBtnColors[0] : mBtnColors[1]);
				break;
			case R.id.tv_all:
				// Ticks all six rows, including the optional one, so the button becomes active at
				// once.
				int[] res = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6};
				for(i = 0; i < res.length; i++) {
					v = findViewById( res[i]);
					cb = v.findViewById( R.id.cb);
					cb.setChecked( true);
				}
				mBtn.setBackgroundColor( mBtnColors[1]);
				break;
			case R.id.btn:
				// With rows 1 and 2 ticked and row 3 not, i is 2 and the warning names mTerms[2].
				i = findFirstUncheckedIndex();
				if(i > -1) {
					PopupDialog dialog = new PopupDialog( this);
					dialog.setTitle( R.string.notification);
					dialog.setMessage( getString( R.string.warn_terms, mTerms[i]));
					dialog.setPositiveButton( R.string.ok, null);
					dialog.show();
					break;
				}
				// The optional sixth row is the third-party consent.
				SharedPref.getInstance().putBoolean( this, "thirdPartyArgee", 
						((CheckBox)findViewById( R.id.layout6).findViewById( R.id.cb)).isChecked());
				finish();
				break;
		}
	}
	
	public int findFirstUncheckedIndex() {
		// Only the five required rows are scanned, in order; the first unticked one gives its
		// zero-based index, and -1 means all are ticked.
		int[] res = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
		for(int i = 0; i < res.length; i++) {
			View v = findViewById( res[i]);
			CheckBox cb = v.findViewById( R.id.cb);
			if(!cb.isChecked())
				return i;
		}
		return -1;
	}
	
}
