/*
 * Lets the user write a report about another user and send it. The user is taken from the
 * launching intent, and the screen closes at once if that user is missing. A text watcher keeps
 * the latest message, the length counter, the button colour and the pencil hint in step.
 * sendReport posts the message with the reported user's key, and handleReportResponse turns the
 * server reply into a result and a toast.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

import org.json.JSONObject;

public class ActReport extends ActBase {
	
	public static final String EXTRA_USER_INFO = "userInfo";

	private UserData mUserData;
	private View mBtn;
	private View mPencilIcon;
	private TextView mLengthText;
	/**
	 * Latest text seen by the watcher; sendReport reads it instead of querying the field.
	 */
	private CharSequence mMessage;
	
	/**
	 * Any result other than 1 is passed to the shared error display. On success the activity
	 * returns RESULT_OK and finishes, and a toast names the reported user.
	 */
	public static void handleReportResponse(ActReport act, JSONObject data) {
		try {
			int res = data.getInt( "result");
			if(res != 1) {
				ApiManager.getInstance().showErrorMessage( act, data);
				return;
			}
			act.setResult( RESULT_OK);
			act.finish();
			Toast.makeText( act, 
					Html.fromHtml(
						act.getString( R.string.report_success, 
							act.mUserData.nickName)),
							Toast.LENGTH_SHORT).show();
		} catch(Exception e) {
			// A reply without a readable "result" lands here and is treated as a network problem.
			Toast.makeText( act, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.act_report);
		Intent intent = getIntent();
		// The assignment inside the condition loads the user and checks it in one step; without
		// it, later calls would dereference a null mUserData.
		if(intent == null || (mUserData = intent.getParcelableExtra( EXTRA_USER_INFO)) == null) {
			finish();
			return;
		}
		mBtn = findViewById( R.id.btn);
		mPencilIcon = findViewById( R.id.iv);
		mLengthText = findViewById( R.id.tv_length);
		
		EditText editText = findViewById( R.id.et);
		final int[] colors = {getResources().getColor( R.color.dark_gray), getResources().getColor( R.color.dark_pink)};
		editText.addTextChangedListener( new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The current length, shown against a 1,000 limit.
				int length = s.length();
				int color = colors[0];
				View pencil = mPencilIcon;
				// The pencil hint is hidden once any text exists and shown again when the field is
				// cleared.
				if(length > 0) {
					color = colors[1];
					pencil.setVisibility(View.GONE);
				}
				else pencil.setVisibility(View.VISIBLE);
				mBtn.setBackgroundColor(color);
				mMessage = s;
				mLengthText.setText(Utils.formatNumber(length) + "/1,000");
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void sendReport(View v) {
		// Stops an empty report before any request is made; mMessage stays null until the first
		// edit.
		if(mMessage == null || mMessage.length() == 0) { // 메세지를 보내지 않나요?
			Toast.makeText( this, R.string.input_report, Toast.LENGTH_SHORT).show();
			return;
		}
		// The report is keyed by the reported user's userKey, and the reply goes to a dispatcher
		// built with this activity.
		int memSeq = mUserData.userKey;
		ApiManager.getInstance().reportUser( memSeq, mMessage.toString(), 
				new ResponseDispatcher(2, this));
	}
	
}
