/*
 * Shows a three-page intro in a ViewPager with previous and next buttons. Each page change runs
 * onPageSelected, which sets the button labels and visibility for that page. Pressing next on the
 * last page opens the permission notice for request 27, and an OK result from it ends this screen
 * with RESULT_OK. The back key is ignored, so the intro can only be left through that path.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priratec.glamcam.R;

public class ActSplash extends ActBase implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * The length of this array sets both the page count and the last index, 2, which the buttons
	 * check.
	 */
	private final int[] DRAWABLE_RES_IDS = {R.drawable.splash0, R.drawable.splash1, R.drawable.splash2};
	private View mPrevParent;
	private View mNextParent;
	private TextView mPrevText;
	private TextView mNextText;
	private ViewPager mViewPager;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Left empty so that the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {}

	@Override
	public void onClick(View v) {
		// Both buttons act relative to the page currently shown.
		int i = mViewPager.getCurrentItem();
		switch(v.getId()) {
			case R.id.layout1:
				// Previous does nothing on page 0.
				if(i > 0) {
					mViewPager.setCurrentItem( i - 1);
				}
				break;
			case R.id.layout2:
				// On the last page, next leaves the pager instead of moving. With three pages that
				// happens at index 2.
				if(i == DRAWABLE_RES_IDS.length - 1) {
					startActivityForResult( new Intent(ActSplash.this, ActPermissionNotice.class), 27);
					return;
				}
				mViewPager.setCurrentItem( i + 1);
				break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.splash_activity);
		
		mPrevParent = findViewById( R.id.layout1);
		mNextParent = findViewById( R.id.layout2);
		mPrevText = findViewById( R.id.tv1);
		mNextText = findViewById( R.id.tv2);
		
		mViewPager = findViewById( R.id.view_pager);
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setAdapter( new ViewPagerAdapter());
		
		mPrevParent.setOnClickListener( this);
		mNextParent.setOnClickListener( this);
		
		// Page 0 is set up here directly so the first screen has its prev button hidden and its
		// next label set.
		onPageSelected( 0);
	}
	
	// Called when a page is selected
	@Override
	public void onPageSelected(int position) {
		if(position == 0) {
			mPrevParent.setVisibility( View.GONE);
			mNextText.setText( R.string.next);
		} else if(position == DRAWABLE_RES_IDS.length - 1) {
			mPrevText.setText( R.string.prev);
			mNextText.setText( R.string.start);
		} else {
			mPrevParent.setVisibility( View.VISIBLE);
			mPrevText.setText( R.string.prev);
			mNextText.setText( R.string.next);
		}
	}
	
	/**
	 * Builds one full-size image per page from DRAWABLE_RES_IDS and uses the view itself as the
	 * page key.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return DRAWABLE_RES_IDS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Identity comparison works because instantiateItem returns the very view it added.
			return view == obj;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View newView;
			ImageView ivInitial;
			
			// A new ImageView is made each time a page is created, and destroyItem removes it from
			// the container.
			newView = new ImageView( ActSplash.this);
			ivInitial = ((ImageView)newView);
			ivInitial.setImageResource(DRAWABLE_RES_IDS[position]);
			ivInitial.setScaleType(ImageView.ScaleType.FIT_XY);
			
			container.addView( newView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			
			return newView;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 27:
				// Only an OK result ends the intro; otherwise the user stays on the last page.
				if(resultCode == RESULT_OK) {
					setResult( RESULT_OK);
					finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

}
