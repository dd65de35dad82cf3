/*
 * Shows three full-screen guide images in a ViewPager. When the user rests on the last image, it
 * opens MainActivity with the "flag" boolean it received and closes itself.
 */
package com.example.examinationapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.examination.R;
import com.example.examinationapp.MainActivity;
import com.example.examinationapp.comment.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class Activity_NavigationPage extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private List<ImageView> imageList;
	/**
	 * Page order follows this array. init loops exactly three times, so the array needs at least
	 * three entries and only the first three are shown.
	 */
	private int[] image = { R.drawable.navigation_one,
			R.drawable.navigation_two, R.drawable.navigation_three };
	private ImageView imageView;
	/**
	 * Read from the "flag" extra of the starting intent, false when absent, and passed unchanged
	 * to MainActivity.
	 */
	private boolean isfist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigationpage);
		//获取传过来过来的boolean 值；
		isfist = getIntent().getBooleanExtra("flag", false);
		
	}

	@Override
	public void onMessage(android.os.Message msg) {
		
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		imageList = new ArrayList<ImageView>();
		for (int i = 0; i < 3; i++) {
			imageView = new ImageView(getApplicationContext());
			imageView.setBackgroundResource(image[i]);
			// 将图片加入集合
			imageList.add(imageView);
		}
		viewPager.setAdapter(new MyAdapter());
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Serves the same three ImageView objects every time. instantiateItem adds the stored view and
	 * returns it as the page key, so isViewFromObject can compare by identity, and destroyItem
	 * removes that view again.
	 */
	class MyAdapter extends PagerAdapter {
		/**
		 * 得到集合的长度
		 */
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 在destroyItem方法中将ITEM从容器中移除
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));
		}

		/**
		 * 在instantiateItem方法中将ITEM加入到容器中
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageList.get(position));
			return imageList.get(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// With three images, only position 2 with both offsets at zero starts MainActivity; a
		// partial drag on the last page does not.
		if (position == imageList.size() - 1 && positionOffset == 0 && positionOffsetPixels==0) {
			//当前位置为最后一个位置，并且为最后一个页面, 当positionOffset==0 & positionOffsetPixels == 0 时候，说明已经滑到最右边了，下面不能够滑动了，所以就是滑动到了最后一页了，这时候跳转即可
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("flag", isfist);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onPageSelected(int position) {

	}

}
