/*
 * A bottom tab bar that lays out ImgText items in equal-width slots and shows one fragment at a
 * time in the content container. setData adds the items, tags each with its index and selects tab
 * 0. setCurrent, called from code or by a tab click, notifies the OnTitClick listener, swaps in
 * the fragment at that index and sets each item's selected or default look. fm, fragments and
 * imgTexts are set only by setData, so setCurrent and setNewMsg rely on it having run, and
 * fragments are matched to items by index.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarevo.anbo.R;

import java.util.List;

/**
 * 自定义的TabHost控件(替代系统的TabHost)
 */
public class MyTabHost extends LinearLayout {

	private List<Fragment> fragments;
	private List<ImgText> imgTexts;
	private LinearLayout titLayout;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private int currentPosition;

	private OnTitClick click;

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTabHost(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_mytabhost, this);

		titLayout = (LinearLayout) view.findViewById(R.id.myTabHost_titLayout);
	}

	public void setData(FragmentManager fm, List<Fragment> fragments,
			List<ImgText> imgTexts) {
		this.fm = fm;
		this.fragments = fragments;
		this.imgTexts = imgTexts;

		// A width of 0 with weight 1 splits the row evenly; e.g. four items each get a quarter.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lParams.weight = 1.0f;
		for (int i = 0; i < imgTexts.size(); i++) {
			ImgText item = imgTexts.get(i);
			item.setLayoutParams(lParams);
			item.setGravity(Gravity.CENTER);
			// The tag is the tab index that clickListener reads back to choose the fragment.
			item.setTag(i);
			item.setOnClickListener(clickListener);
			titLayout.addView(item);
		}
		setCurrent(0);
	}

	public void setCurrent(int position) {
		// The listener hears the new position before the fragment swap and before currentPosition
		// changes, so getCurrentPosition called there still returns the old tab.
		if(click != null){
			click.onClick(position);
		}
		transaction = fm.beginTransaction();
		// replace removes whatever fragment the container held and adds the one at position; it
		// also runs when position is already the current tab.
		transaction.replace(R.id.myTabHost_content, fragments.get(position));
		transaction.commit();
		for (int i = 0; i < imgTexts.size(); i++) {
			if (position == i) {
				imgTexts.get(i).setSelectState();
			} else {
				imgTexts.get(i).setDefaultState();
			}
		}
		currentPosition = position;
	}
	
	/**
	 * 设置提示消息数量
	 * @param position 子页面位置
	 * @param msgCount 未读消息数量
	 */
	public void setNewMsg(int position,int msgCount){
		ImgText imgText = imgTexts.get(position);
		imgText.setMsgCount(msgCount);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
	
	public void setOnTitClick(OnTitClick click){
		this.click = click;
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setCurrent(position);
		}
	};
	
	public interface OnTitClick{
		void onClick(int position);
	}
}
