package com.brarevo.anbo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;

/**
 * 支付方式弹窗：0 在线支付，1 兑换码（PayTypeDialog换成支付渠道）
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener onDialogClickListener;

    public PayDialog(Context context) {
        this(context, "在线支付", "兑换码");
    }

    protected PayDialog(Context context, String first, String second) {
        super(context);
        init(context, first, second);
    }

    private void init(Context context, String first, String second) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay, null);
        TextView firstView = (TextView) view.findViewById(R.id.view_pay_first);
        TextView secondView = (TextView) view.findViewById(R.id.view_pay_second);
        TextView cancel = (TextView) view.findViewById(R.id.view_pay_cancel);
        firstView.setText(first);
        secondView.setText(second);

        View[] views = new View[]{firstView, secondView};
        for (int i = 0; i < views.length; i++) {
            views[i].setTag(i);
            views[i].setOnClickListener(this);
        }
        // Cancel only closes the dialog and reports nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        initWindow(getWindow());
    }

    private void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.2f;

        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(params);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(index);
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        void onClick(int position);
    }
}
