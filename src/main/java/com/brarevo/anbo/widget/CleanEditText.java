/*
 * An input row made of an optional left icon, an optional label, an EditText and a clear button.
 * The constructor inflates the children, then applies XML attributes that pick an input type,
 * images, a hint and the label. A TextWatcher and a focus listener keep the clear button in step
 * with the content and focus. Tapping the clear button empties the field, which in turn hides the
 * button through afterTextChanged.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;

/**
 * 带有清除功能的输入框
 */
public class CleanEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * These equal the Android InputType values for setInputType. 2 is TYPE_CLASS_NUMBER, 3 is
     * TYPE_CLASS_PHONE, and 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD
     * (128).
     */
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_PASSWORD = 129;
    public static final int TYPE_PHONE = 3;

    private EditText editText;
    private ImageView icon;
    private ImageView clean;
    private TextView text;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CleanEditText, defStyleAttr, 0);
        int cleanImgId, iconImgId, inputTypeId;
        String hintText, leftText;
        cleanImgId = ta.getResourceId(2, 0);
        iconImgId = ta.getResourceId(0, 0);
        // The input-type attribute defaults to -1, which falls to the default branch and keeps the
        // EditText's own input type. The XML codes 0, 1 and 2 mean phone, password and number, and
        // differ from the public TYPE_ constants.
        inputTypeId = ta.getInt(4, -1);
        hintText = ta.getString(3);
        leftText = ta.getString(1);
        ta.recycle();
        switch (inputTypeId) {
            case 0:
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1:
                setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        // The clear image is replaced only when one is supplied. The icon is also made visible
        // only when one is supplied.
        if (cleanImgId != 0) {
            clean.setImageResource(cleanImgId);
        }
        if (iconImgId != 0) {
            icon.setImageResource(iconImgId);
            icon.setVisibility(View.VISIBLE);
        }
        // Only an explicit empty string hides the label. An absent attribute gives null, which is
        // not equal to "", so the label stays visible with empty text.
        if ("".equals(leftText)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }
        text.setText(leftText);
        editText.setHint(hintText);
    }

    /**
     * 初始化相关控件
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_cleanedit, this);
        icon = (ImageView) view.findViewById(R.id.cleanEdit_icon);
        text = (TextView) view.findViewById(R.id.cleanEdit_text);
        editText = (EditText) view.findViewById(R.id.cleanEdit_edit);
        clean = (ImageView) view.findViewById(R.id.cleanEdit_clean);
        // The watcher and focus listener are registered on the inner EditText, while the click
        // listener goes only on the clear button. Any onClick here therefore comes from the clear
        // button.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clean.setOnClickListener(this);
    }

    /**
     * 设置输入格式
     *
     * @param type
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * 清空editText
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Setting empty text fires afterTextChanged, which hides the clear button.
        editText.setText("");
    }

    /**
     * 获得输入内容
     *
     * @return
     */
    public String getText() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces is returned as
        // "".
        return editText.getText().toString().trim();
    }

    /**
     * 清除输入框焦点
     */
    public void clearEditFocus() {
        editText.clearFocus();
    }

    /**
     * 当控件焦点发生变化时被调用
     *
     * @param v
     * @param hasFocus 是否得到了焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear button only when there is text. Losing focus always hides
        // it.
        if (hasFocus) {
            if (!editText.getText().toString().equals("")) {
                clean.setVisibility(View.VISIBLE);
            }
        } else {
            clean.setVisibility(View.GONE);
        }
    }

    /**
     * 文字改变之前触发
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    /**
     * 文字改变时触发
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    /**
     * 文字改变之后触发，根据内容显示或隐藏清除按钮
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Focus is not checked here, so text set from code while the field is unfocused still
        // shows the clear button.
        String content=s.toString();
        if ("".equals(content)){
            clean.setVisibility(View.GONE);
        }else {
            clean.setVisibility(View.VISIBLE);
        }
    }
}
