/*
 * Seeds market data for a first run: loads the bundled market config into preferences, checks
 * whether the "hq" watchlist table has rows, and inserts a fixed default list of nine instruments.
 */
package com.fx678.finance.forex.market.tools;

import android.content.Context;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.custom.bean.CustomPrice;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.rate.sync.LocalJsonLoader;

public class WatchlistDefaults {
    /**
     * 初始化行情配置
     */
    public static void loadMarkConfig(Context context) {
        // 读取行情配置并保存
        String json = LocalJsonLoader.readAssetText(context, "config_mark.json");
        MarketConfigCache.saveMarketConfig(context, json);
    }

    public static boolean hasWatchlist(Context mContext) {
        CustomPriceStore t_l = new CustomPriceStore(mContext, "hq");//打开自选品种库
        int count = t_l.getCount();//获得自选品种记录条数
        t_l.close();
        return count > 0;
    }

    public static void addDefaultWatchlist(Context context) {
        // Positions 0 to 8 set the display order; each call opens its own store and checks the
        // 50-row cap, so rows already present count toward that limit.
        addWatchlistItem(context, "WHXN", "比特币美元", "BTCUSD", 0);
        addWatchlistItem(context, "WH", "美元人民币", "USDCNY", 1);
        addWatchlistItem(context, "WH", "澳元美元", "AUDUSD", 2);
        addWatchlistItem(context, "WH", "美元日元", "USDJPY", 3);
        addWatchlistItem(context, "WH", "英镑美元", "GBPUSD", 4);
        addWatchlistItem(context, "WH", "欧元美元", "EURUSD", 5);

        addWatchlistItem(context, "WGJS", "现货白银", "XAG", 6);
        addWatchlistItem(context, "WGJS", "现货黄金", "XAU", 7);

        addWatchlistItem(context, "WH", "美元指数", "USD", 8);
    }

    public static void addWatchlistItem(Context context, String ex, String codename, String code, int position) {
        CustomPriceStore store = new CustomPriceStore(context, "hq");
        CustomPrice customPrice = new CustomPrice();
        if (codename != null && code != null && ex != null) {
            // More than 49 rows means the table already holds 50, so the item is skipped with a
            // toast; a null name, code or exchange skips it without one.
            if (store.getCount() > 49) {
                MyApplication.setToast("最多50条自选");
            } else {
                customPrice.setCodename(codename);
                customPrice.setCode(code);
                customPrice.setEx(ex);
                customPrice.setPosition(position);
                store.insert(customPrice);
                store.close();
            }
        }
    }
}
