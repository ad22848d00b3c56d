/*
 * Receives WeChat SDK callbacks after a share and reports the outcome to ShareActivity. Each
 * intent, at creation or later, goes to the SDK's handleIntent, which calls back onReq or onResp
 * here. Requests are only logged; three response codes post a message to ShareActivity's static
 * handler and close this activity.
 */
package com.oppo.mediacontrol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.oppo.mediacontrol.home.ShareActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// register the app with WeChat
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent rather than the launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		// get message from WeChat
		case 3:
			Log.e("TAG", "COMMAND_GETMESSAGE_FROM_WX1111111111");
			break;
		// show message from WeChat
		case 4:
			Log.e("TAG", "COMMAND_SHOWMESSAGE_FROM_WX2222222222");

			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// For cancel, what and arg1 stay 0, so the handler receives what=0.
		Message msg = new Message();
		switch (resp.errCode) {
		// share succeeded
		case 0:
			Log.e("TAG", "BaseResp.ErrCode.ERR_OK");
			// what=2 with arg1=1 reports success; code -4 sends arg1=3 instead.
			msg.what = 2;
			msg.arg1 = 1;
			ShareActivity.mShareMsgHandler.sendMessage(msg);
			finish();
			break;
		// user cancelled
		case -2:
			Log.e("TAG", "BaseResp.ErrCode.ERR_USER_CANCEL:" + resp);
			ShareActivity.mProgressBar.setVisibility(View.GONE);
			ShareActivity.mShareMsgHandler.sendMessage(msg);
			finish();
			break;
		// authorization denied
		case -4:
			Log.e("TAG", "BaseResp.ErrCode.ERR_OK");
			msg.what = 2;
			msg.arg1 = 3;
			ShareActivity.mShareMsgHandler.sendMessage(msg);
			finish();
			break;
		// Other codes send nothing and leave the activity open.
		default:
			break;
		}
	}
}
