/*
 * Screen for one instrument's price alert. It loads the saved upper, lower and change-rate
 * thresholds from the server, shows each as a checkbox with an input, and on save validates them
 * and sends all three back. Both requests are signed over package name, platform, push token,
 * market, code and server time. Indexes 0 to 2 of checks, inputs and the value arrays always mean
 * up, down and rate, in that order. A successful save starts a local sync of alerts for this code
 * and closes the screen.
 */
package com.fx678.finance.forex.m121.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.data.SingleAlert;
import com.fx678.finance.forex.market.tools.PriceAlertSyncer;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import rx.Subscriber;

/**
 * 价格预警设置：上限、下限、涨跌幅，"0" 表示不提醒
 */
public class AlertPriceA extends BaseACA {

	/**
	 * Read from the intent extras; ex and code identify the instrument in every request.
	 */
	private String code, ex, exName, name;
	private CheckBox[] checks;
	private EditText[] inputs;

	@Override protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121alert_price_a);

		code = getIntent().getStringExtra("code");
		ex = getIntent().getStringExtra("ex");
		exName = getIntent().getStringExtra("ex_name");
		name = getIntent().getStringExtra("name");

		((TextView) findViewById(R.id.title)).setText("价格预警");
		((TextView) findViewById(R.id.tv_name)).setText(exName + "-" + name + " " + code);
		// Order is fixed as up, down, rate, which showAlert and saveAlert both rely on.
		checks = new CheckBox[]{(CheckBox) findViewById(R.id.cb_up), (CheckBox) findViewById(R.id.cb_down), (CheckBox) findViewById(R.id.cb_rate)};
		inputs = new EditText[]{(EditText) findViewById(R.id.et_up), (EditText) findViewById(R.id.et_down), (EditText) findViewById(R.id.et_rate)};
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAlert();
			}
		});
		loadAlert();
	}

	private String getAppCode() {
		String appCode = getPackageName();
		// Falls back to the fixed package string when the name is null or empty.
		if (appCode == null || "".equals(appCode))
			appCode = "com.fx678.finance.forex";
		return appCode;
	}

	private void loadAlert() {
		String mtime = TimeUtil.getServerTimeString(getContext());
		String token = PushTokenHelper.getPushToken(getContext());
		// Fields are joined in the same order as the request arguments below, and mtime must be
		// the value that is sent.
		String signatureStr = TimeUtil.buildSignature(getAppCode() + "android" + token + ex + code + mtime);
		RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getSingleWarn(
				"YOUR_API_TOKEN", getAppCode(), "android", token, ex, code, mtime, signatureStr), new Subscriber() {
			@Override public void onCompleted() {}
			@Override public void onError(Throwable e) {}
			@Override public void onNext(Object o) {
				RestModel.PriceSingleWarn single = (RestModel.PriceSingleWarn) o;
				// Only a zero code together with a warn object fills the form; on an error the
				// form stays empty.
				if ("0".equals(single.code) && single.warn != null) {
					showAlert(single.warn);
				}
			}
		});
	}

	private void showAlert(SingleAlert warn) {
		String[] values = {warn.up, warn.down, warn.rate};
		for (int i = 0; i < values.length; i++) {
			// Null or "0" means off: the box is unchecked and the input cleared.
			boolean on = values[i] != null && !"0".equals(values[i]);
			checks[i].setChecked(on);
			inputs[i].setText(on ? values[i] : "");
		}
	}

	private void saveAlert() {
		// 勾选的项必须填写数字，未勾选的项以 "0" 提交
		String[] values = new String[3];
		for (int i = 0; i < values.length; i++) {
			// Default sent for unchecked rows.
			values[i] = "0";
			if (checks[i].isChecked()) {
				String text = inputs[i].getText().toString().trim();
				try {
					// The parse only validates; the trimmed text is sent as typed, so "1.50" stays
					// "1.50". Empty input fails here as well.
					Double.parseDouble(text);
				} catch (NumberFormatException e) {
					showToast(TextUtils.isEmpty(text) ? "请输入预警价格" : "请输入正确的数字");
					// The first invalid checked row stops the whole save, and nothing is sent.
					return;
				}
				values[i] = text;
			}
		}
		String mtime = TimeUtil.getServerTimeString(getContext());
		String token = PushTokenHelper.getPushToken(getContext());
		// The three values are added in up, down, rate order; exName, name and the sound are sent
		// but not signed.
		String signatureStr = TimeUtil.buildSignature(getAppCode() + "android" + token + ex + code
				+ values[0] + values[1] + values[2] + mtime);
		// The sound name is chosen by using the stored setting as an index into HQ_NET.warnSounds.
		RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).saveWarn(
				"YOUR_API_TOKEN", getAppCode(), "android", token, ex, exName, code, name,
				values[0], values[1], values[2], mtime, signatureStr,
				HQ_NET.warnSounds[SettingsPrefs.getAlertNotifySounds(getContext())]), new Subscriber() {
			@Override public void onCompleted() {}
			@Override public void onError(Throwable e) {
				showToast("价格预警设置失败");
			}
			@Override public void onNext(Object o) {
				RestModel.CommonResponse reg = (RestModel.CommonResponse) o;
				if ("0".equals(reg.getCode())) {
					showToast("价格预警设置成功");
					// 本地预警表与服务器同步
					new PriceAlertSyncer().start(getApplicationContext(), code, null);
					finish();
				} else {
					// A nonzero code shows the server's message and keeps the form open for
					// correction.
					showToast(reg.getMsg());
				}
			}
		});
	}
}
