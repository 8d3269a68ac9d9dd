/*
 * Looks up a market's display name by key in the "htsetting" preferences. It scans the indexed
 * abroad_key_i entries first, then home_key_i, and returns the matching name; an empty key or no
 * match gives "".
 */
package com.fx678.finance.forex.market.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MarketNameLookup {


	public static String getMarketName(Context context, String key){

		if( TextUtils.isEmpty(key) ){return "";}

		int home_count = 0;
		SharedPreferences sp = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
		home_count = sp.getInt("market_abroadLength", 0);
		for (int i = 0; i < home_count; i++) {
			if(key.equals(sp.getString("abroad_key_"+i, ""))){
				return sp.getString("abroad_name_"+i, "");
			}
		}
		home_count = sp.getInt("market_homeLength", 0);
		for (int i = 0; i < home_count; i++) {
			if(key.equals(sp.getString("home_key_"+i, ""))){
				return sp.getString("home_name_"+i, "");
			}
		}
		return "";
	}
}
