/*
 * Builds a terms-agreement screen from an underlined link text, an agree button and one inflated
 * row for each entry in the shared Define.terms list. The button starts gray through
 * setButtonColor(0). setButtonColor swaps the button background between the two prepared colors,
 * and it relies on onCreate having already set mBtn and mBtnColors.
 */
package com.priratec.glamcam.act;

import androidx.core.content.ContextCompat;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;
import com.priratec.glamcam.util.Utils;

public class ActTerms2 extends ActBase {

	private View mBtn;

	/**
	 * Index 0 holds the dark gray color and index 1 the dark pink one; any other index passed to
	 * setButtonColor throws ArrayIndexOutOfBoundsException.
	 */
	private int[] mBtnColors;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_terms2);

		AppCompatTextView tv = findViewById(R.id.tv_all);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(new TermsLinkClickListener(this, 1));

		mBtnColors = new int[]{
				ContextCompat.getColor(this, R.color.dark_gray),
				ContextCompat.getColor(this, R.color.dark_pink)
		};
		(mBtn = findViewById(R.id.btn)).setOnClickListener(new TermsAgreeClickListener(this, 1));

		setButtonColor(0);

		// With a null list no term rows are added, but the link text and the button are still set
		// up.
		if(Define.terms != null) {
			int count = Define.terms.size();
			ViewGroup layout = findViewById(R.id.layout);
			for(int i = 0; i < count; i++) {
				TermsData item = Define.terms.get(i);
				View v = LayoutInflater.from(this).inflate(R.layout.item_terms, null);
				CheckBox cb = v.findViewById(R.id.cb);
				// Each check box carries a Boolean that is true only when required == 1, so every
				// other value counts as optional.
				cb.setTag(Boolean.valueOf(item.required == 1));
				((AppCompatTextView)v.findViewById(R.id.tv)).setText(getString(item.required == 1 ? R.string.required : R.string.optional) + " " + item.title);
				v.setOnClickListener(new TermsItemClickListener(this, cb, 2));
				v.findViewById(R.id.tv1).setOnClickListener(new TermsDetailClickListener(this, item, 1));
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and natural
				// height, and 22dp converted to pixels becomes the gap above each row.
				LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(-1, -2);
				int px = Utils.dpToPx(this, 22);
				params.setMargins(0, px, 0, 0);
				layout.addView(v, params);
			}
		}
	}

	public final void setButtonColor(int index) {
		mBtn.setBackgroundColor(mBtnColors[index]);
	}
}
