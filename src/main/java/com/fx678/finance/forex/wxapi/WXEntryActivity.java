/*
 * Callback activity for the WeChat SDK. It creates an IWXAPI and hands the launching intent, and
 * any later one from onNewIntent, to handleIntent so the SDK can call onReq or onResp. Requests
 * are ignored, and each response's error code becomes a toast message. Buttons register the app,
 * launch WeChat, check timeline support and close the activity.
 */
package com.fx678.finance.forex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SystemUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	private Button closeButton;
	private Button regButton;
	private Button launchButton;
	private Button timelineCheckButton;

	@Override
	protected void onResume() {
		super.onResume();
		SystemUtils.applyKeepScreenOn(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() only asks the framework to close the activity after onCreate returns, so the
		// layout, buttons and handleIntent below still run.
		finish();

		setContentView(R.layout.wxapi_entry_a);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		regButton = (Button) findViewById(R.id.reg_btn);
		regButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}
		});
		closeButton = (Button) findViewById(R.id.goto_send_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		launchButton = (Button) findViewById(R.id.launch_wx_btn);
		launchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.setToast("launch result = " + wxApi.openWXApp());
			}
		});
		timelineCheckButton = (Button) findViewById(R.id.check_timeline_supported_btn);
		timelineCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches show the supported API level in hex; only the trailing text
				// differs, depending on the threshold.
				int wxSdkVersion = wxApi.getWXAppSupportAPI();
				// minimum WeChat API level that supports sharing to the timeline
				if (wxSdkVersion >= 553779201) {
					MyApplication.setToast("wxSdkVersion = " + Integer.toHexString(wxSdkVersion)
							+ "\ntimeline supported");
				} else {
					MyApplication.setToast("wxSdkVersion = " + Integer.toHexString(wxSdkVersion)
							+ "\ntimeline not supported");
				}
			}
		});
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return the newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Any code other than success, user cancel or auth denied falls to the unknown message, so
		// result always holds a real string resource by the time it is read.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		MyApplication.setToast(getResources().getString(result));
	}
}
