/*
 * Turns the JSON array text of the full trade quote list into PriceData objects, copying eight
 * quote fields from each element. It then adds the market symbol and market code that
 * TradeConfigManager looks up by the element's trade code. Parse errors are swallowed, so the
 * caller gets whatever list was built before the error.
 */
package com.fx678.finance.forex.trading.util;

import android.content.Context;

import com.fx678.finance.forex.m121.data.PriceData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析交易报价 getnewpriceall.aspx：[{code,buy,sell,high,low,quotetime,limitpoint,buyselldc},...]
 */
public class PriceParser {

    public static List<PriceData> parsePriceList(Context context, String text) {
        List<PriceData> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            TradeConfigManager config = TradeConfigManager.getInstance();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PriceData price = new PriceData();
                String tcode = item.getString("code");
                price.setPriceExCodeT(tcode);
                price.setPriceTTJbuy(item.getString("buy"));
                price.setPriceTTJsell(item.getString("sell"));
                price.setPrice_high(item.getString("high"));
                price.setPrice_low(item.getString("low"));
                price.setPrice_quotetime(item.getString("quotetime"));
                price.setPrice_limitpoint(item.getString("limitpoint"));
                price.setPrice_buyselldc(item.getString("buyselldc"));
                // 行情代码和市场，用于匹配 UDP 推送
                price.setPrice_code(config.getSymbolExCode(context, tcode));
                price.setPrice_excode(config.getSymbolName(context, tcode));
                list.add(price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
