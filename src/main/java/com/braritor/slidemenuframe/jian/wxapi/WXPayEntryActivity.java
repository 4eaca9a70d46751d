/*
 * Receives payment results from the imported payment SDK and turns them into broadcasts and short
 * messages. onCreate builds the SDK handle and hands it the launching intent, and onNewIntent does
 * the same for later intents. The SDK then calls back onResp, which broadcasts success or failure,
 * shows a toast on cancel or failure, and closes the screen.
 */
package com.braritor.slidemenuframe.jian.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braritor.AppConstants;
import com.braritor.base.BaseActivity;
import com.braritor.slidemenuframe.jian.R;
import com.braritor.util.LogUtil;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	public static final String ACTION_PAY_SUCCESS = "action_wx_pay_success";
	
	public static final String ACTION_PAY_FAIL = "action_wx_pay_fail";
		
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pay_weixin_result);
			ButterKnife.bind(this);
			setTitle("微信支付");
			wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
			wxApi.handleIntent(getIntent(), this);
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent keeps getIntent in step with the newest delivery before the intent is
			// passed to the SDK.
			setIntent(intent);
			wxApi.handleIntent(intent, this);
		}

		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			// Only responses of type 5 are handled; any other type returns with no effect.
			if(resp.getType() == 5){//支付结果
				String errMesage = "";
				if (resp.errCode == 0) {//支付成功
					LogUtil.d("支付成功");
					sendBroadcast(new Intent(ACTION_PAY_SUCCESS));
					finish();
				} else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {//支付取消
					errMesage = "支付取消";
					finish();
				} else if (BaseResp.ErrCode.ERR_COMM == resp.errCode) {
					sendBroadcast(new Intent(ACTION_PAY_FAIL));
					errMesage = "支付失败";
					finish();
				}
				// Success leaves the message empty, so that path finishes without a toast.
				if(!TextUtils.isEmpty(errMesage)){
					Toast.makeText(this, errMesage, Toast.LENGTH_SHORT).show();
				}
			}
		}
}
