/*
 * A tab-style item that inflates an image, a label and a message badge into itself and switches
 * icon and label colour between two looks. setData only stores the resource ids and colours.
 * setDefaultState and setSelectState each apply one pair of them, so they show the intended look
 * only after setData has been called.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;

/**
 * 上面是图片下面是文本的布局，图片会变化，重写点击效果
 */
public class ImgText extends RelativeLayout {
	private ImageView image;// 图片
	private TextView textView;// 文本
	private TextView newMsg;

	private int defaultImg;// 默认图
	private int selectImg;// 被选中后图片
	private int defaultColor;// 默认文本颜色
	private int selectColor;// 选中文本颜色

	public ImgText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgText(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the root attaches the layout's views directly under this
		// RelativeLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.view_img_text, this);

		image = (ImageView) view.findViewById(R.id.img_text_img);
		textView = (TextView) view.findViewById(R.id.img_text_text);
		newMsg = (TextView) view.findViewById(R.id.img_text_msgCount);
	}

	/**
	 * 
	 * @param text 图标底下的文字
	 * @param defaultImg 默认的图标样式
	 * @param selectImg 选中时的图标样式
	 * @param defaultColor 默认的文字颜色
	 * @param selectColor 选中时的文字颜色
	 */
	public void setData(String text, int defaultImg, int selectImg,
			int defaultColor, int selectColor) {
		textView.setText(text);
		this.defaultImg = defaultImg;
		this.selectImg = selectImg;
		this.defaultColor = defaultColor;
		this.selectColor = selectColor;
	}

	public void setDefaultState() {
		textView.setTextColor(defaultColor);
		image.setImageResource(defaultImg);
	}
	
	public void setSelectState(){
		textView.setTextColor(selectColor);
		image.setImageResource(selectImg);
	}
	
	/**
	 * 设置新消息数量提示框，小于等于0时为隐藏，大于99显示99+
	 * @param msgCount
	 */
	public void setMsgCount(int msgCount){
		// Zero or negative counts hide the badge; e.g. 5 shows "5" and 150 shows "99+".
		if(msgCount <= 0){
			newMsg.setVisibility(View.GONE);
		}else{
			newMsg.setVisibility(View.VISIBLE);
			String text = null;
			if(msgCount > 99){
				text = "99+";
			}else{
				text = String.valueOf(msgCount);
			}
			newMsg.setText(text);
		}
	}
}
