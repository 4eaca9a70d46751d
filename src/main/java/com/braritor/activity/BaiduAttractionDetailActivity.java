/*
 * Hosts BaiduAttractionDetailFragment as the whole content, hands the launch extras on to it, and
 * lets it handle back first.
 */
package com.braritor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.fragment.BaiduAttractionDetailFragment;

/**
 * The indoor map of an attraction (BaiduAttractionDetailFragment), a child spot of a scenic area;
 * back closes the fragment's open panel first.
 */
public class BaiduAttractionDetailActivity extends BaseActivity {

    private BaiduAttractionDetailFragment fragment;

    /**
     * Opens the child spot childId of the scenic area's JSON, on the floor of its spot grandsonId
     * (may be null); isOnline: the floor plans come from the picture server.
     */
    public static void newInstance(Context context, String scenicData, int childId, String grandsonId, boolean isOnline) {
        // onCreate passes these extras unchanged to the fragment, so these keys are what the
        // fragment receives.
        context.startActivity(new Intent(context, BaiduAttractionDetailActivity.class).putExtra("scenic_data", scenicData)
                .putExtra("child_id", childId).putExtra("grandson_id", grandsonId).putExtra("is_online", isOnline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment. A new one is
        // added only when none is found, so two fragments are never stacked.
        fragment = (BaiduAttractionDetailFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = BaiduAttractionDetailFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen leaves only when the fragment's onBackPressed returns true; false means the
        // fragment handled back itself.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
