/*
 * Shows the user agreement screen, a static layout with no further logic.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;

import com.brarevo.anbo.R;

/**
 * 用户协议
 */
public class TreatyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
    }
}
