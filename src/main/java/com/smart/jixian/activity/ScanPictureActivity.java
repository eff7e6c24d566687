/*
 * Shows a set of image URLs as a swipeable full-screen gallery, starting at the page the caller
 * chose. Callers launch it through either static startActivity helper, which packs the URL array
 * and start index into the Intent. onCreate reads them back and loads the title-bar animations,
 * then initView wires the pager, adapter and "n/total" status label. The inner adapter inflates
 * one page per URL, loads the image with Glide, and lets a single tap on any page toggle the
 * shared title bar.
 */
package com.smart.jixian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.GlideApp;
import com.smart.core.listener.SingleTapListener;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;
import com.smart.core.widget.StackTransformer;
import com.smart.jixian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanPictureActivity extends AppCompatActivity implements View.OnClickListener {
	private MatrixViewPager	mViewPager;
	private TextView		mPictureStatus;
	private String[]		urls;
	private int				position;
	private View			mPictureTitle;
	private Animation		animIn, animOut;

	/**
	 * Copies the list into an array because the Intent extra is read back with getStringArray; the
	 * other overload skips this step.
	 */
	public static void startActivity(Context context, List<String> list, int position) {
		String[] urls = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			urls[i] = list.get(i);
		}
		Intent intent = new Intent(context, ScanPictureActivity.class);
		// These two extra keys must match the ones onCreate reads, or the activity gets a null
		// array or index 0.
		intent.putExtra("send_strings", urls);
		intent.putExtra("send_int", position);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String[] urls, int position) {
		Intent intent = new Intent(context, ScanPictureActivity.class);
		intent.putExtra("send_strings", urls);
		intent.putExtra("send_int", position);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.picture_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initView() {
		findViewById(R.id.picture_back).setOnClickListener(this);
		mPictureTitle = findViewById(R.id.picture_title);
		mViewPager = (MatrixViewPager) findViewById(R.id.picture_content);
		// Passing true draws pages in reverse order, which the stack-style transformer relies on
		// to layer pages while swiping.
		mViewPager.setPageTransformer(true, new StackTransformer());// 设置动画
		mViewPager.setAdapter(new ScanPicturePagerAdapter(getApplicationContext(), Arrays.asList(urls)));
		// The current item is set before the page-change listener is added, so no onPageSelected
		// fires for it and the status label is filled by hand below.
		mViewPager.setCurrentItem(position);
		mViewPager.addOnPageChangeListener(new PageChangeListener());
		mPictureStatus = (TextView) findViewById(R.id.picture_status);
		// Example: position 2 with five URLs shows "3/5", since position is zero-based.
		mPictureStatus.setText((position + 1) + "/" + urls.length);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pageIndex) {
			// Guards the array lookup so an index past the URL count leaves the label unchanged.
			if (pageIndex < urls.length) {
				StringBuilder builder = new StringBuilder();
				builder.append(pageIndex + 1).append("/").append(urls.length);
				mPictureStatus.setText(builder.toString());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_picture);
		// Assumes the Intent carries extras, as both startActivity helpers always add them.
		urls = getIntent().getExtras().getStringArray("send_strings");
		position = getIntent().getExtras().getInt("send_int");
		// These two animations are shared by every page's tap handler, so all pages animate the
		// same title bar.
		animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp_top_enter);
		animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp_top_out);
		initView();
	}

	/**
	 * Holds its own copy of the URL list, so later changes to the caller's list do not alter the
	 * page count.
	 */
	public class ScanPicturePagerAdapter extends PagerAdapter {
		private List<String>	images	= new ArrayList<String>();
		private LayoutInflater	inflater;
		/**
		 * Decoded once on the first failure and then reused for every page that fails to load.
		 */
		private Bitmap			mBitmapError;

		public ScanPicturePagerAdapter(Context context, List<String> images) {
			this.images.addAll(images);
			inflater = LayoutInflater.from(context);
		}

		private void loadError(ImageView loadedImage) {
			if (mBitmapError == null) {
				mBitmapError = BitmapFactory.decodeResource(getResources(), R.mipmap.defaut640_360);
			}
			loadedImage.setImageBitmap(mBitmapError);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every page as changed makes notifyDataSetChanged rebuild all pages instead
			// of keeping old ones.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching, because the page is added to the pager by hand just
			// before it is returned.
			View imageLayout = inflater.inflate(R.layout.scan_picture_content_item, view, false);
			final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.scan_picture_content_item_image);
			// Gives the image view the pager along with a tap callback; each single tap flips the
			// title bar between shown and hidden and plays the matching animation.
			imageView.setOnMovingListener(mViewPager, new SingleTapListener() {
				@Override
				public void singleTap() {
					if (mPictureTitle.getVisibility() == View.VISIBLE) {
						mPictureTitle.setVisibility(View.GONE);
						mPictureTitle.startAnimation(animOut);
					} else {
						mPictureTitle.setVisibility(View.VISIBLE);
						mPictureTitle.startAnimation(animIn);
					}
				}
			});
			final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.scan_picture_item_loading);
			// The spinner stays visible until one of the two Glide callbacks below hides it.
			loadingBar.setVisibility(View.VISIBLE);
			GlideApp.with(ScanPictureActivity.this).load(images.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new SimpleTarget<Drawable>() {
				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					// A GIF shows its first frame; other non-bitmap drawables fall back to the
					// placeholder.
					Bitmap loadedImage = resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap()
							: (resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : null);
					loadingBar.setVisibility(View.GONE);
					if (loadedImage == null) {
						loadError(imageView);
					} else {
						// Any exception while setting the bitmap also falls back to the
						// placeholder instead of leaving the page blank.
						try {
							imageView.setImageBitmap(loadedImage);
						} catch (Exception e) {
							loadError(imageView);
						}
					}
				}

				@Override
				public void onLoadFailed(Drawable errorDrawable) {
					loadingBar.setVisibility(View.GONE);
					loadError(imageView);
				}
			});
			((ViewPager) view).addView(imageLayout);
			// This same view is the key object that isViewFromObject compares and destroyItem
			// removes.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
