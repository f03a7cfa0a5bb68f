/*
 * Asks the user for one text value and hands it back to the caller as the "value" result extra,
 * titling the screen by the requested type.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brarevo.anbo.R;
import com.brarevo.anbo.view.TopBar;
import com.brarevo.anbo.widget.CleanEditText;

public class GetValueActivity extends BaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private CleanEditText editText;
    private Button button;

    public static final int TYPE_NAME = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_value);

        init();
    }

    private void init() {
        // A missing type extra defaults to 0, which is TYPE_NAME.
        int type = getIntent().getIntExtra("type",0);
        topBar = (TopBar) findViewById(R.id.getValue_top);
        editText = (CleanEditText) findViewById(R.id.getValue_edit);
        button = (Button) findViewById(R.id.getValue_button);

        button.setOnClickListener(this);

        setData(type);
    }

    private void setData(int type) {
        switch (type) {
            case TYPE_NAME:
                topBar.setTitleText("设置用户名");
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        String value = editText.getText();
        Intent intent = new Intent();
        intent.putExtra("value", value);
        // The result code is TYPE_NAME, 0, the same value as Activity.RESULT_CANCELED, so a caller
        // has to compare against that value rather than RESULT_OK.
        setResult(TYPE_NAME, intent);
        finish();
    }
}
