/*
 * Stores the market list config in the "htsetting" preferences. The JSON must carry code "0" and a
 * data.version, and only when that version differs from the stored market_version are the abroad
 * and home key/name pairs written under indexed keys, together with their counts and the new
 * version.
 */
package com.fx678.finance.forex.market.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情配置缓存
 */
public class MarketConfigCache {
    /**
     * 保存mark  json！
     *
     * @param result 行情配置JSON
     */
    public static void saveMarketConfig(Context mContext, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String code = "";
        String version = "";
        JSONObject data = null;
        JSONArray abroad = null;
        JSONArray home = null;
        SharedPreferences mSharePre = mContext.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePre.edit();
        try {
            JSONObject j = new JSONObject(result);
            code = j.getString("code");
            // Any code other than "0" leaves the preferences untouched.
            if (code.equals("0")) {
                data = j.getJSONObject("data");
                version = data.getString("version");
            } else {
                return;
            }

            // An unset market_version reads as "1", so a config whose version is "1" writes
            // nothing, even on first run.
            String version_mark = mSharePre.getString(
                    "market_version", "1");
            if (!version_mark.equals(version)) {
                abroad = data.getJSONArray("abroad");
                home = data.getJSONArray("home");
                // Entries are stored as abroad_key_0, abroad_name_0, abroad_key_1 and so on;
                // entries past the new length left from an earlier, longer list are not removed,
                // and the saved lengths tell how many are current.
                for (int i = 0; i < abroad.length(); i++) {
                    JSONObject json_object2 = abroad.optJSONObject(i);
                    editor.putString("abroad_key_" + i,
                            json_object2.getString("key"));
                    editor.putString("abroad_name_" + i,
                            json_object2.getString("name"));

                }
                for (int i = 0; i < home.length(); i++) {
                    JSONObject json_object2 = home.getJSONObject(i);
                    editor.putString("home_key_" + i,
                            json_object2.getString("key"));
                    editor.putString("home_name_" + i,
                            json_object2.getString("name"));
                }
                editor.putInt("market_abroadLength",
                        abroad.length());
                editor.putInt("market_homeLength",
                        home.length());
                editor.putString("market_version",
                        version);
                // All puts are committed together here, so a JSONException partway through the
                // arrays saves none of them, the version included.
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
