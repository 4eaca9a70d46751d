package com.braritor.activity;

import com.braritor.base.BaseActivity;

/**
 * A screen the code opens; its content is not part of this code.
 */
public class HotelDetailActivity extends BaseActivity {
}
