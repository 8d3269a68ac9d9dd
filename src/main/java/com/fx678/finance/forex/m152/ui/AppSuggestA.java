/*
 * Collects feedback text and an optional contact, tags them with the device model and OS release,
 * signs them with the server time and posts them. A reply with code "0" closes the screen. Other
 * replies toast the server msg, and errors toast a retry prompt, leaving the input in place.
 */
package com.fx678.finance.forex.m152.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;

import rx.Subscriber;

/**
 * 意见反馈：反馈内容和联系方式发送到服务器
 */
public class AppSuggestA extends BaseACA {
    /**
     * Filled by ButterKnife.bind in onCreate, which must run after setContentView so the ids
     * resolve.
     */
    @BindView(R.id.suggest_feedback)
    EditText suggest_feedback;
    @BindView(R.id.suggest_contact)
    EditText suggest_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_suggest_a);
        ButterKnife.bind(this);
        findViewById(R.id.suggest_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        String content = suggest_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyApplication.setToast("反馈内容不能为空");
            return;
        }
        // Contact is not checked, so an empty contact is sent and signed as an empty string.
        String contact = suggest_contact.getText().toString().trim();
        String info = Build.MODEL + " " + Build.VERSION.RELEASE;
        String time = TimeUtil.getServerTimeString(this);
        // The signed string follows the argument order after the key: platform, info, content,
        // contact, time. Content "hi" with an empty contact signs "android"+info+"hi"+time.
        String key = TimeUtil.buildSignature("android" + info + content + contact + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(this)
                .sendFeedback("YOUR_API_KEY", "android", info, content, contact, time, key),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.setToast("提交失败，请重试");
                    }

                    @Override
                    public void onNext(RestModel.CommonResponse response) {
                        if ("0".equals(response.getCode())) {
                            MyApplication.setToast("提交成功");
                            finish();
                        } else {
                            MyApplication.setToast(response.getMsg());
                        }
                    }
                });
    }
}
