/*
 * Base activity that keeps a Context reference to itself for subclasses, and offers shortcuts that
 * start another activity by class with an optional Bundle of extras.
 */
package com.brarevo.anbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it stays null until super.onCreate has run in a subclass.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Starts the activity from this one. The bundle is optional.
     */
    protected void openActivity(Class<?> classActivity, Bundle bundle) {
        Intent intent = new Intent(this, classActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(Class<?> classActivity) {
        openActivity(classActivity, null);
    }
}
