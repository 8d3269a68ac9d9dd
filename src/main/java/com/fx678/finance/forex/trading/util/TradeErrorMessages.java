/*
 * Maps trade gateway error codes to user-facing text through one lazily created instance whose
 * table is filled once in the private constructor.
 */
package com.fx678.finance.forex.trading.util;

import java.util.HashMap;

/**
 * 交易网关返回的错误码对应的提示
 */
public class TradeErrorMessages {

    private static TradeErrorMessages instance;
    private HashMap<String, String> messages = new HashMap<>();

    private TradeErrorMessages() {
        messages.put("-1019", "登录已失效，请重新登录");
        messages.put("-1020", "可用保证金不足");
        messages.put("-1021", "交易手数无效");
        messages.put("-1022", "价格无效");
        messages.put("-1023", "订单不存在");
    }

    public static TradeErrorMessages getInstance() {
        if (instance == null) {
            instance = new TradeErrorMessages();
        }
        return instance;
    }

    public String getErrorMessage(String code) {
        String msg = messages.get(code);
        // Unknown codes fall back to a generic message that carries the code: "-9999" gives
        // 交易失败(-9999), and a null code gives 交易失败(null).
        return msg != null ? msg : "交易失败(" + code + ")";
    }
}
