/*
 * Edits the stop-loss and take-profit of an open position that is passed in through the arguments,
 * and submits them as a LimitClose order. The fields are checked against the current price and
 * against the instrument's limit point from PriceListCache. They are then sent as one encoded,
 * pipe-separated string. The reply text decides between a success bubble shown by the host through
 * MessageShower and an error toast.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.callback.MessageShower;
import com.fx678.finance.forex.trading.util.ProgressDialogHelper;
import com.fx678.finance.forex.trading.util.TradeErrorMessages;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 修改持仓单的止损价、获利价
 */
public class LimitCloseFragment extends Fragment {

    private MessageShower callback;
    private ProgressDialog progressDialog;
    private String exCode, ticketId, units, buyOrSell, lastPrice;
    private EditText slEt, tpEt;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MessageShower, or this cast throws ClassCastException.
        callback = (MessageShower) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View view = inflater.inflate(R.layout.t_limitclose, container, false);
        // The arguments must be set, or a null bundle throws here; limitPrice is both shown on
        // screen and used as the price that isValid checks against.
        Bundle bundle = getArguments();
        exCode = bundle.getString("ExCodeT");
        ticketId = bundle.getString("ticketId");
        units = bundle.getString("units");
        buyOrSell = bundle.getString("buyOrSell");
        lastPrice = bundle.getString("limitPrice");
        ((TextView) view.findViewById(R.id.price_tv)).setText(lastPrice);
        slEt = (EditText) view.findViewById(R.id.sl_et);
        tpEt = (EditText) view.findViewById(R.id.tp_et);
        slEt.setText(bundle.getString("stopLoss"));
        tpEt.setText(bundle.getString("targetProfit"));
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    /**
     * 止损、获利价为 0 表示不设置；买单止损须低于现价减限制点、获利须高于现价加限制点，卖单相反
     */
    private boolean isValid(double sl, double tp) {
        double price = TradeUtil.toDoubleOrZero(lastPrice);
        // limitPoint stays 0 when the cache is null or has no price for exCode, which leaves the
        // price alone as the bound; when several entries match, the last one wins.
        double limitPoint = 0;
        List<PriceData> prices = PriceListCache.getInstance().getPrices();
        if (prices != null) {
            for (PriceData data : prices) {
                if (exCode.equals(data.getPriceExCodeT())) {
                    limitPoint = TradeUtil.toDoubleOrZero(data.getPrice_limitpoint());
                }
            }
        }
        // Example: for a buy at 1.2000 with a limit point of 0.0050, the stop-loss must be 0 or
        // below 1.1950 and the take-profit 0 or above 1.2050; for a sell the bounds swap. Any
        // buyOrSell other than "0" is checked as a sell.
        if ("0".equals(buyOrSell)) {
            return (sl == 0 || sl < price - limitPoint) && (tp == 0 || tp > price + limitPoint);
        }
        return (sl == 0 || sl > price + limitPoint) && (tp == 0 || tp < price - limitPoint);
    }

    private void submit() {
        String token = LoginPrefs.getToken(getActivity());
        // Without a login token the submit is ignored and no message is shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        final String stopLoss = TradeUtil.toDoubleOrZero(slEt.getText().toString()) == 0 ? "0" : slEt.getText().toString().trim();
        final String takeProfit = TradeUtil.toDoubleOrZero(tpEt.getText().toString()) == 0 ? "0" : tpEt.getText().toString().trim();
        if (!isValid(TradeUtil.toDoubleOrZero(stopLoss), TradeUtil.toDoubleOrZero(takeProfit))) {
            MyApplication.setToast("请输入有效数字");
            return;
        }
        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
        // The fields go in this order: type, code, units, stop-loss, take-profit, ticket, account,
        // token; the whole string is encoded before sending.
        String order = "LimitClose|" + exCode + "|" + units + "|" + stopLoss + "|" + takeProfit + "|" + ticketId
                + "|" + LoginPrefs.getAccount(getActivity()) + "|" + token;
        TradeRequester.placeOrder(getActivity(), TradeUtil.encode(order).trim(), new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The reply may arrive after the fragment has left its activity, and then the
                // dialog and toast are skipped.
                if (getActivity() != null) {
                    ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                    MyApplication.setToast("网络错误");
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                try {
                    String result = body.string().trim();
                    // -1018 is the reply this code treats as success; any other non-empty reply is
                    // looked up in TradeErrorMessages.
                    if ("-1018".equals(result)) {
                        callback.showMsg("修改订单\n#" + ticketId + ("0".equals(buyOrSell) ? " 买 " : " 卖 ") + units,
                                " " + exCode + " \n止损:" + stopLoss + " 获利:" + takeProfit + "\n成功");
                    } else if (!TextUtils.isEmpty(result)) {
                        MyApplication.setToast(TradeErrorMessages.getInstance().getErrorMessage(result));
                    } else {
                        MyApplication.setToast("未知错误");
                    }
                } catch (IOException e) {
                    // The dialog is already hidden at this point, so a failed read of the body
                    // ends with no message.
                    e.printStackTrace();
                }
            }
        });
    }
}
