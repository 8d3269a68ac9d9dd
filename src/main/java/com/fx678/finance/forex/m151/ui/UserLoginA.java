/*
 * Takes a mobile number and password, checks that both are non-empty, signs them with the server
 * time and posts a password login. A reply with code "0" and data saves the login and sets result
 * 1. The screen then finishes only when AuthorityManager calls back after fetching the analyst
 * type. The button is disabled while a request is running and re-enabled on any reply or error.
 */
package com.fx678.finance.forex.m151.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.AuthorityManager;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;

import rx.Subscriber;

/**
 * 用户登录: mobile number and password; a good login is stored in LoginPrefs, answers result 1 and
 * closes the screen once the analyst type is stored.
 */
public class UserLoginA extends BaseACA {

    private EditText mobileInput, passwordInput;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151user_login_a);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The mobile number is trimmed but the password is not, so spaces in a password are sent and
     * signed exactly as typed.
     */
    private void login() {
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.m151_empty_mobile));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.m151_empty_password));
            return;
        }
        // Password login: no verify code, type "1".
        String code = "";
        String type = "1";
        String time = TimeUtil.getServerTimeString(this);
        // The signed string is the sent fields joined in order: mobile "138", password "pw", empty
        // code and time t sign "138pw1"+t. A change to any sent field or its order must also
        // change this line.
        String key = TimeUtil.buildSignature(mobile + password + code + type + time);
        // Disabled before subscribing so a second tap cannot start a parallel login; both
        // callbacks below turn it back on.
        loginButton.setEnabled(false);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(this).login("YOUR_API_KEY", mobile, password, code, type, time, key),
                new Subscriber<RestModel.RestSingleData<RestModel.Login>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginButton.setEnabled(true);
                        showToast(getString(R.string.m151_network_error));
                    }

                    @Override
                    public void onNext(RestModel.RestSingleData<RestModel.Login> response) {
                        loginButton.setEnabled(true);
                        // Success needs both code "0" and non-null data; any other reply shows the
                        // server msg and leaves the screen open for another try.
                        if ("0".equals(response.code) && response.data != null) {
                            LoginPrefs.saveLogin(getContext(), response.data);
                            showToast(getString(R.string.m151_login_success));
                            // The result is set before the asynchronous analyst-type fetch, so it
                            // is already in place whenever finish runs.
                            setResult(1);
                            // The caller reads the analyst type on the result, so it is stored first.
                            AuthorityManager.getInstance().getAnalystType(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            showToast(response.msg);
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting any result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
