package com.welvavo.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's activities share the AppCompat action bar and the support fragment manager through
 * this class.
 */
public class BaseActivity extends AppCompatActivity {
}
