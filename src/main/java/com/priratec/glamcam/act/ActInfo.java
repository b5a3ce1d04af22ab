/*
 * Information screen that lists one clickable row per entry of Define.terms, then shows a usage
 * notice whose wording depends on the current user's gender.
 */
package com.priratec.glamcam.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;

public class ActInfo extends ActBase
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_information);
		setTitle(R.string.information_use);
		ViewGroup layout = findViewById(R.id.layout);
		// A null term list yields zero rows rather than an exception.
		int arraySize = (Define.terms == null) ? 0 : Define.terms.size();
    	for (int i = 0; i < arraySize; i++)
		{
    		TermsData data = Define.terms.get(i);

			// Rows are inflated without a parent and added to the layout in list order.
			View view = View.inflate(this, R.layout.setting_list_item, null);
			((TextView)view.findViewById(R.id.tv)).setText(data.title);
			view.setOnClickListener(new TermsItemClickListener(this, data, 0));

    		layout.addView(view);
		}
    	TextView messageText = findViewById(R.id.tv_message);
		BaseApplication app = (BaseApplication) getApplication();
		String message = "";

		// 성별에 따라 안내 문구가 다름
		if (app.getMyUserData().gender == Define.Gender.MALE) {
			message = getString(R.string.notice_information_use_male, Define.DEDUCT_RUBY_TALK_FIRST, Define.DEDUCT_POINT_VIDEO_CHAT);
		} else {
			message = getString(R.string.notice_information_use_female, Define.DEDUCT_RUBY_TALK_FIRST);
		}
  		messageText.setText(message);
	}
}
