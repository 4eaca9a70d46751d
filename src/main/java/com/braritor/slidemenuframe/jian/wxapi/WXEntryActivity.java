/*
 * Activity whose behavior comes entirely from the inherited callback activity; onCreate adds
 * nothing beyond calling super.
 */
package com.braritor.slidemenuframe.jian.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
