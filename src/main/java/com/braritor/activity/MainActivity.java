/*
 * Shows the destination page and starts location updates each time the screen is created.
 */
package com.braritor.activity;

import android.os.Bundle;

import com.braritor.ARoadTourismApp;
import com.braritor.base.BaseActivity;
import com.braritor.fragment.DestinationFragment;
import com.braritor.slidemenuframe.R;

/**
 * The launcher: the home page of the city (DestinationFragment).
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new DestinationFragment()).commit();
        }
        ARoadTourismApp.getInstance().startLocation();
    }
}
