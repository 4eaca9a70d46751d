/*
 * Lists the country entries in a ListView built in code. A tap saves the raw entry and ends the
 * screen.
 */
package com.braritor.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braritor.AppDataHelper;
import com.braritor.base.BaseActivity;
import com.braritor.event.CountrySelectedEvent;
import com.braritor.slidemenuframe.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The countries of R.array.countries ("name calling-code cca2" each). The picked one becomes the
 * latest country and is posted as CountrySelectedEvent; then the screen closes.
 */
public class CountryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_country);
        final String[] countries = getResources().getStringArray(R.array.countries);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The entry is saved first and then read back through getLatestCountry, so the event
            // carries it already split into name, code and two-letter code. This is the same
            // Country that later reads return.
            AppDataHelper.saveLatestCountry(this, countries[position]);
            EventBus.getDefault().post(new CountrySelectedEvent(AppDataHelper.getLatestCountry(this)));
            finish();
        });
        setContentView(list);
    }
}
