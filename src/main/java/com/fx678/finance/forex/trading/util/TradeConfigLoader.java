/*
 * Copies the trade instrument list from the trade_config.json asset into the tradeprice store and
 * the ttrade_config preferences, once per config version. loadConfig reads the asset through
 * readAsset and stops when the stored version matches. Otherwise it rebuilds every TradePrice,
 * replaces the store's rows and records the new version last.
 */
package com.fx678.finance.forex.trading.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.tradeprice.TradePriceStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 加载交易品种配置（assets/trade_config.json）到 trade.db 和 ttrade_config，版本不变时保留用户的排序和隐藏
 */
public class TradeConfigLoader {

    /**
     * 为 true 时心跳服务请求全部报价（行情页取到列表后置 false，下单/平仓页显示时置 true）
     */
    public static boolean isLoading = false;
    private static TradeConfigLoader instance;
    private Context context;

    public static TradeConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TradeConfigLoader();
        }
        // The application context replaces the stored one on every call, so the shared instance
        // keeps the application context rather than the caller's.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void loadConfig() {
        SharedPreferences sp = context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE);
        try {
            JSONObject config = new JSONObject(readAsset("trade_config.json")).getJSONObject("trade_config");
            String version = config.getString("version");
            // A matching version returns before any write, leaving the stored rows and their user
            // ordering untouched. On first run the stored default is the empty string, so any
            // non-empty version goes on to load.
            if (version.equals(sp.getString("trade_config_version", ""))) {
                return;
            }
            // Commas on both sides make contains match whole codes. A trade_default of "AU,AG"
            // becomes ",AU,AG,", so tcode "AU" finds ",AU," and gets flag "1", while "A" finds no
            // ",A," and gets "2".
            String defaults = "," + config.getString("trade_default") + ",";
            JSONArray list = config.getJSONArray("list");
            ArrayList<TradePrice> prices = new ArrayList<>();
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                TradePrice price = new TradePrice();
                price.setTcode(item.getString("tcode"));
                price.setCode(item.getString("code"));
                price.setName(item.getString("name"));
                price.setExcode(item.getString("excode"));
                price.setExname(item.getString("exname"));
                price.setDecimal(item.getString("decimal"));
                // The asset's min and max become the unit and unitMax columns, which
                // TradeConfigManager reads as the minimum and maximum lot.
                price.setUnit(item.getString("min"));
                price.setUnitMax(item.getString("max"));
                price.setFlag(defaults.contains("," + price.getTcode() + ",") ? "1" : "2");
                prices.add(price);
                // One buy spread per market code is staged in the editor; nothing reaches the
                // preferences until the final apply.
                editor.putString("tradeSP" + price.getCode() + "buyspread", item.getString("buyspread"));
            }
            TradePriceStore store = new TradePriceStore(context);
            store.replaceAll(prices);
            store.close();
            // The version is written only after the store is replaced. An exception anywhere
            // earlier is caught and printed with no version saved, so the next call retries the
            // whole load.
            editor.putString("trade_config_version", version).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readAsset(String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads 4096-byte chunks until read returns no bytes, then decodes everything collected as
        // UTF-8.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
