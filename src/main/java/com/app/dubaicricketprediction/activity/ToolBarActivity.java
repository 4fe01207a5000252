/*
 * Base activity that prepares SharedPref before any subclass code runs and offers a toolbar
 * helper.
 */
package com.app.dubaicricketprediction.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.anilxpert.service.retrofit.SharedPref;
import com.app.dubaicricketprediction.R;

public class ToolBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, so subclasses that call super first can read preferences at
        // once.
        SharedPref.init(this);
    }

    /** Makes the layout's toolbar the action bar; its icon closes the screen. */
    public void setupToolbar(String title, int icon) {
        // Needs a content view that holds R.id.toolbar already set; icon is a drawable resource
        // id.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
