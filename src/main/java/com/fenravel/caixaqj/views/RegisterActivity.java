/*
 * Shows the registration screen by inflating the activity_register layout when the activity is
 * created.
 */
package com.fenravel.caixaqj.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenravel.caixaqj.R;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
    }
}
