/*
 * Full-screen pager that shows one or more images or MP4 videos. When it is opened for a chat
 * partner, it also offers actions on that partner. onCreate resolves the list of items from the
 * intent, builds the page indicators and hands the list to ImagePagerAdapter, which creates a
 * zoomable image page or a video page for each item. onPageSelected keeps the dots and the
 * "n/total" text in step and resets zoom on pages left behind, using the attachers the adapter
 * records in mPhotoViewAttachers. onClick and the static result callbacks read mTalkData, which is
 * set only on the partner path.
 */
package com.priratec.glamcam.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.workers.NoticeListCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActImageViewer extends ActBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String EXTRA_IMAGE_INFO = "imageInfo";
	public static final String EXTRA_IMAGE_INFO_LIST = "imageInfoList";
	public static final String EXTRA_TALK_INFO = "talkInfo";
	
	/**
	 * Page count, fixed in onCreate; it sizes the attacher and indicator arrays and gives the
	 * total in the page text.
	 */
	private int mSize;
	private List<ImageViewerData> mImageInfos;
	/**
	 * The page counter and the indicator dots are set up only when there is more than one page;
	 * for a single page both stay null and the null checks skip them.
	 */
	private TextView mPageText;
	private View[] mIndicatorViews;
	/**
	 * One slot per page, filled by the image load callback; a slot stays null for video pages and
	 * for images that failed to load.
	 */
	private PhotoViewAttacher[] mPhotoViewAttachers;
	private TalkData mTalkData;									// 신고하기 등에 사용하는 상대방 정보
	
	/**
	 * 터치 가로채기 중 발생하는 예외를 무시하는 ViewPager
	 */
	public static class ImageViewerPager extends ViewPager {
		
		public ImageViewerPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// When an exception is swallowed, returning false means the pager does not take the
			// gesture, so the touch goes on to the child page.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				// 무시
			} catch (ArrayIndexOutOfBoundsException e) {
				// 무시
			}

			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.act_imageviewer);
		
		// A single item takes precedence over a list; the partner's data is read only when neither
		// extra is present.
		ImageViewerData data = intent.getParcelableExtra(EXTRA_IMAGE_INFO);
		if (data != null) {
			mImageInfos = new ArrayList<ImageViewerData>();
			mImageInfos.add(data);
		} else {
			mImageInfos = intent.getParcelableArrayListExtra(EXTRA_IMAGE_INFO_LIST);
		}
		
		if (mImageInfos == null)
		{
			// 상대방 정보의 이미지 로딩
			mTalkData = intent.getParcelableExtra(EXTRA_TALK_INFO);
			if (mTalkData != null)
			{
				mImageInfos = new ArrayList<ImageViewerData>();
				// Only non-empty URLs become pages, so a partner with image1 and image3 set yields
				// two pages. A partner with none yields an empty list, which closes the activity
				// below.
				if (!TextUtils.isEmpty(mTalkData.image1Url))
					mImageInfos.add(new ImageViewerData(Define.IMAGE_URL_HOST + mTalkData.image1Url));
				if (!TextUtils.isEmpty(mTalkData.image2Url))
					mImageInfos.add(new ImageViewerData(Define.IMAGE_URL_HOST + mTalkData.image2Url));
				if (!TextUtils.isEmpty(mTalkData.image3Url))
					mImageInfos.add(new ImageViewerData(Define.IMAGE_URL_HOST + mTalkData.image3Url));
				
				((TextView) findViewById(R.id.tv_topic)).setText(mTalkData.title);
				// The action panel and its click handlers are enabled only on this path, which is
				// why onClick can use mTalkData without a null check.
				findViewById(R.id.layout_sub).setVisibility(View.VISIBLE);
				findViewById(R.id.layout1).setOnClickListener(this);
				findViewById(R.id.layout2).setOnClickListener(this);
				findViewById(R.id.layout3).setOnClickListener(this);
				findViewById(R.id.layout4).setOnClickListener(this);
				findViewById(R.id.layout5).setOnClickListener(this);
			}
		}
		
		// mSize is assigned inside the condition; a null or empty list finishes the activity
		// before any array is sized.
		if (mImageInfos == null || (mSize = mImageInfos.size()) <= 0) {
			finish();
			return;
		}
		
		mPhotoViewAttachers = new PhotoViewAttacher[mSize];
		
		if (mSize > 1) {
			mPageText = findViewById(R.id.tv_page);
			mIndicatorViews = new View[mSize];
			
			int indicatorSize = Utils.dpToPx(this, 5);
			ViewGroup layout = (LinearLayout) findViewById(R.id.layout);
			
			for (int i = 0 ; i < mSize ; i++) {
				View indicatorView = new View(this);
				// Each dot uses a selector drawable, so setSelected alone switches its look. The
				// first dot starts selected, and every later dot gets a 6dp left gap.
				indicatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_page_indicator));
				
				LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
				if (i == 0) {
					indicatorView.setSelected(true);
				} else {
					indicatorParams.setMargins(Utils.dpToPx(this, 6), 0, 0, 0);
				}
				layout.addView(indicatorView, indicatorParams);
				
				mIndicatorViews[i] = indicatorView;
			}
		}
		
		// For three pages this shows "1/3"; with one page mPageText is null and nothing is shown.
		updatePageText(0);
		
		findViewById(R.id.btn).setOnClickListener(new ImageViewerCloseListener(this));
		
		ViewPager viewPager = (ImageViewerPager) findViewById(R.id.image_viewer);
		viewPager.setCurrentItem(0);
		// A limit equal to the page count keeps every page created at once. Their attachers
		// therefore stay alive for the zoom reset in onPageSelected, and every page's load starts
		// up front.
		viewPager.setOffscreenPageLimit(mSize);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(new ImagePagerAdapter());
	}

	@Override
	public final void onPageSelected(int position) {
		updatePageText(position);
		
		// Walks every page. Any page other than the selected one that is zoomed past 1.0 is reset
		// around its centre without animation, and each dot is selected only when its index
		// matches position.
		for (int i = mPhotoViewAttachers.length - 1 ; i > -1 ; i--) {
			if (i != position) { // 현재 페이지가 아닌 확대된 이미지는 원래 크기로 되돌림
				PhotoViewAttacher attacher = mPhotoViewAttachers[i];
				if (attacher != null && attacher.getScale() > 1.0f) {
					ImageView imageView = attacher.getImageView();
					if (imageView != null) {
						attacher.setScale(1.0f, imageView.getRight() / 2, imageView.getBottom() / 2, false);
					}
				}
			}
			
			if (mIndicatorViews != null) {
				mIndicatorViews[i].setSelected((i == position));
			}
		}
	}
	
	public final void updatePageText(int position) {
		if (mPageText != null) {
			// Converts the zero-based position to one-based; for example, position 2 of 5 shows
			// "3/5".
			mPageText.setText((position + 1) + "/" + mSize);
		}
	}
	
	public class ImagePagerAdapter extends PagerAdapter {
		
		@Override
		public final Object instantiateItem(ViewGroup container, final int position) {
			ImageViewerData item = mImageInfos.get(position);
			
			LinearLayout layout = new LinearLayout(ActImageViewer.this);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundColor(Color.BLACK);
			
			String url = item.url;
			
			// The URL is upper-cased before the check, so both ".mp4" and ".MP4" endings play as
			// video and everything else is loaded as an image.
			if (url.toUpperCase().endsWith(".MP4")) {
				VideoView videoView = new VideoView(ActImageViewer.this);
				
				Utils.showProgress(ActImageViewer.this);
				
				videoView.setVideoURI(Uri.parse(url));
				
				videoView.setOnPreparedListener(new MediaPlayerPreparedListener());
				videoView.setOnCompletionListener(new MediaPlayerCompletionListener());
				
				layout.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				final ImageView imageView = new ImageView(ActImageViewer.this);
				// MATRIX scale type lets PhotoViewAttacher drive the image through its own matrix.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				
				// DiskCacheStrategy.DATA caches the downloaded source data rather than decoded
				// results.
				RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
				
				Utils.showProgress(ActImageViewer.this);
				
				RequestManager requestManager = Glide.with(ActImageViewer.this);
				// The default options are set, under its lock, on the activity-wide RequestManager
				// that all pages share.
				synchronized (requestManager) {
					requestManager.setDefaultRequestOptions(requestOptions);
				}
				requestManager.load(url).listener(new RequestListener<Drawable>() {
					@Override
					public final boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource source, final boolean isFirstResource) {
						// On success each page gets its own attacher, which opens zoomed to 3x
						// around the view's centre.
						PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
						ImageView image = photoViewAttacher.getImageView();
						
						if (image != null) {
							photoViewAttacher.setScale(3.0f, image.getRight() / 2, image.getBottom() / 2, false);
						}
						
						photoViewAttacher.update();
						
						// The attacher is recorded only after a successful load; onPageSelected treats a
						// missing one as a page with nothing to reset.
						mPhotoViewAttachers[position] = photoViewAttacher;
						
						Utils.hideProgress();
						// Returning false lets Glide still put the drawable into imageView as
						// usual.
						return false;
					}
					
					@Override
					public final boolean onLoadFailed(final GlideException exception, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
						Utils.hideProgress();
						// No attacher is recorded on failure, so this page cannot be zoomed and is
						// skipped by the reset in onPageSelected.
						return false;
					}
				}).into(imageView);
				
				layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return layout;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public final int getCount() {
			// Counts the list, which equals mSize because the list is not changed after onCreate.
			return mImageInfos.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 79 is handled; a result other than RESULT_OK leaves the viewer open.
		switch (requestCode)
		{
			// 결과가 OK이면 목록 갱신을 알리고 종료
			case 79:
			{
				if (resultCode == RESULT_OK)
				{
					// Sends the same local ACTION.REFRESH broadcast as the block result before
					// closing.
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION.REFRESH"));
					finish();
				}
			}
			break;
		}
	}
	
	// 차단이 완료되었을때의 처리
	public static void onBlockFriendResult(ActImageViewer activity, boolean bBlocked)
	{
		// Static, with the activity passed in; a false result does nothing and leaves the viewer
		// open.
		if (bBlocked)
		{
			Toast.makeText(activity, activity.getString(R.string.block_friend, activity.mTalkData.nickName), Toast.LENGTH_SHORT).show();
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.REFRESH"));
			activity.finish();
		}
	}
	
	// 친구등록이 완료되었을때의 처리
	public static void onRegisterFriendResult(ActImageViewer activity, JSONObject result)
	{
		Utils.hideProgress();
		try
		{
			boolean bRegistOK = false;
			// A missing "result" key, a missing error_msg or a bad array entry throws a JSON
			// exception, which is only logged below, so the user sees no message.
			if (result.getInt("result") == 1)
			{
				// 친구등록에 대한 리턴값에서 이미 친구로 등록되어있는 경우도 result가 1인 경우가 있어서 아래 기능 모듈이 들어가야 함.
				JSONArray arr = result.optJSONArray("not_user_key");
				if (arr == null)
					bRegistOK = true;
				else
				{
					boolean bFind = false;
					int nCount = arr.length();
					// For example, not_user_key [5, 9] with userKey 9 shows the already-friend
					// warning; with userKey 7 the registration counts as successful.
					for (int i=0; i<nCount; i++)
					{
						if (arr.getInt(i) == activity.mTalkData.userKey)
						{
							bFind = true;
							break;
						}
					}
					// not_user_key 에 등록하고자 하는 상대고유번호가 있는 경우
					if (bFind) Toast.makeText(activity, R.string.warn_aleady_friend, Toast.LENGTH_SHORT).show();
					// not_user_key 에 등록하고자 하는 상대고유번호가 없는 경우
					else bRegistOK = true;
				}
				if (bRegistOK)
					showRegistResult(activity, activity.mTalkData.nickName);
			}
			else
				Toast.makeText(activity, result.getString("error_msg"), Toast.LENGTH_SHORT).show();
		}
    	catch (Exception e)
    	{
			e.printStackTrace();
    	}
	}
	private static void showRegistResult(Context context, String szNickName)
	{
		Toast.makeText(context, context.getString(R.string.regist_friend, szNickName), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// 친구등록
			case R.id.layout1:
			{
            	Utils.showProgress(this);
			    // Sends the partner's key as a one-element array; onRegisterFriendResult hides the
			    // progress shown here when it handles the reply.
			    ApiManager.getInstance().addFriends(new int[] { mTalkData.userKey }, 1, new ActBaseResponseHandler(this, 0));
			}
			break;
			
			// 신고하기
			case R.id.layout2:
			{
				Intent intent = new Intent(this, ActReport.class);
				// The report screen receives the partner data under the key userInfo.
				intent.putExtra("userInfo", mTalkData);
				startActivity(intent);
			}
			break;
			
			// 차단하기
			case R.id.layout5:
			{
				Utils.showBlockFriendDialog(this, mTalkData, new NoticeListCallback(2, this));
			}
			break;
			
			// Both this action and layout4 request the partner's user info but pass different
			// response handlers, so the reply is handled differently.
			case R.id.layout3:
			{
				Utils.showProgress(this);
				ApiManager.getInstance().requestUserInfo(mTalkData.userKey, new ActivityResponseListener(this, 1));
			}
			break;
			case R.id.layout4:
			{
				Utils.showProgress(this);
				ApiManager.getInstance().requestUserInfo(mTalkData.userKey, new UserInfoResponseHandler(this));
			}
			break;
		}
	}
}
