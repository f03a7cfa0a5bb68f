/*
 * A banner carousel made of a ViewPager and a row of dots that marks the current banner. Its
 * adapter reports a very large page count and maps each page to a banner by position modulo the
 * list size. setData replaces the adapter, rebuilds the dots, jumps to a page far from the start
 * and restarts a Timer; the timer thread posts CHANGE_PIC to a Handler, which advances the pager
 * by one page. Touching the pager stops the timer and lifting the finger restarts it, and
 * attaching to and detaching from the window start and stop it too.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarevo.anbo.App;
import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.util.ScreenUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图片的控件，红点集合和ViewPager的集合
 */
public class LoopImgs extends LinearLayout {
	/** 标记图片轮播消息 */
	private static final int CHANGE_PIC = 0;
	/** 图片之间的延迟，目前设置为4秒 */
	private static final int DelayTime = 4000;

	private List<Banner> list;// 图片集合
	private ViewPager viewPager;// 实现轮播图片效果的ViewPager
	private Context context;
	private LinearLayout dotLayout;// 点集合
	private LinearLayout.LayoutParams layoutParams;// 每个点的布局大小
	private LoopImgsAdapter adapter;
	private Timer timer;

	private int size;
	private LoopTouchListener loopTouchListener;

	private OnItemBannerClickListener onClickListener;

	public LoopImgs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoopImgs(Context context) {
		this(context,null);
	}

	// 初使化控件
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_loopimg, this);
		viewPager = (ViewPager) findViewById(R.id.loopImg_viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.loopImg_dots);

		adapter = new LoopImgsAdapter();
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(pageChangeListener);
			viewPager.setOnTouchListener(touchListener);
			viewPager.setAdapter(adapter);
		}
		// 初始化每个点的布局信息
		int dotWidth = ScreenUtil.dip2px(context, 8.0f);
		int dotMargin = ScreenUtil.dip2px(context, 3.0f);
		layoutParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
		layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
	}

	// 实现图片轮播的Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_PIC:
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<Banner> list) {
		// A null list is ignored and leaves the previous banners in place; an empty list sets size
		// to 0, so the adapter reports no pages and no timer starts.
		if (list != null) {
			this.list = list;
			size = list.size();
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A fresh adapter makes the pager drop its current pages and build new ones from the new
		// list.
		adapter = new LoopImgsAdapter();
		viewPager.setAdapter(adapter);

		addDots();
		// Starting at size*1000 leaves room to swipe backwards, and being a multiple of size it
		// maps to banner 0; e.g. 3 banners start at page 3000, showing index 0.
		viewPager.setCurrentItem(size * 1000);
		// Stopping first means a repeated setData call leaves only one timer running.
		stopTimer();
		startTimer();
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			// A cancelled Timer cannot be reused, so the field is cleared and startTimer builds a
			// new one.
			timer = null;
		}
	}

	private void startTimer() {
		// With one banner or none there is nothing to rotate, so no timer is created and timer
		// stays null.
		if (size > 1) {
			timer = new Timer();
			// The first advance comes 4 s after the start, then one every 4 s.
			timer.schedule(new MyTimerTask(), DelayTime, DelayTime);
		}
	}

	/**
	 * 添加点布局
	 */
	private void addDots() {
		dotLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			View dot = new View(context);
			dot.setBackgroundResource(R.drawable.normaldot);
			dot.setLayoutParams(layoutParams);
			dotLayout.addView(dot);
		}
		// The dots are rebuilt for the new list with the first one highlighted, matching the start
		// page chosen in initData.
		setSelectDot(0);
	}

	/**
	 * 设置被选中的轮播图点
	 * 
	 * @param position
	 */
	private void setSelectDot(int position) {
		for (int i = 0; i < size; i++) {
			if (i == position) {
				dotLayout.getChildAt(i).setBackgroundResource(
						R.drawable.selectdot);
			} else {
				dotLayout.getChildAt(i).setBackgroundResource(
						R.drawable.normaldot);
			}
		}
	}

	/**
	 * 设置滑动监听事件
	 * 
	 * @param listener
	 */
	public void setLoopTouchListener(LoopTouchListener listener) {
		loopTouchListener = listener;
	}
	
	/**
	 * 设置轮播条目点击事件监听
	 * @param onClickListener
	 */
	public void setOnItemBannerClickListener(OnItemBannerClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	// 轮播图片的适配器
	private class LoopImgsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The large count lets the pager behave as endless in both directions; an empty or
			// absent list gives zero pages.
			return (list == null || list.isEmpty()) ? 0 : Integer.MAX_VALUE / 8;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps a page to a banner; e.g. page 3004 with 3 banners gives index 1, and the tag
			// carries that index to the click listener.
			final int index = position % size;

			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setTag(index);
			imgView.setOnClickListener(clickListener);
			container.addView(imgView);

			ImageLoader.getInstance().displayImage(list.get(index).getCoverpage(),
					imgView, App.options);

			return imgView;

		}

		private OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onClickListener != null){
					// Reports the banner index stored in the tag, from 0 to size - 1, not the
					// pager position.
					int position = (Integer) v.getTag();
					onClickListener.click(position);
				}
			}
		};
		
		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when the data set changes, instead
			// of keeping the old views.
			return POSITION_NONE;
		}
	}

	// 处理滑动冲突
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (loopTouchListener != null) {
					loopTouchListener.onTouch();
				}
				stopTimer();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (loopTouchListener != null) {
					loopTouchListener.onCancel();
				}
				stopTimer();
				// Stopping before starting means an up event never leaves two timers running.
				startTimer();
				break;
			}
			// Returning false lets the ViewPager still handle the gesture itself; this listener
			// only pauses and resumes the auto-play.
			return false;
		}
	};

	// Off the window the timer stops, so it holds no closed screen; back on it, it starts again.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps a second timer from starting while one is already running.
		if (timer == null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}

	public interface LoopTouchListener {
		void onTouch();

		void onCancel();
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(CHANGE_PIC);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (size == 0) {
				return;
			} else {
				// Uses the same modulo mapping as instantiateItem, so the highlighted dot matches
				// the banner shown.
				setSelectDot(position % size);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	public interface OnItemBannerClickListener{
		/**
		 * 图片点击事件
		 * @param position 图片下标 (0,1,2,3,...)
		 */
		void click(int position);
	}
}
