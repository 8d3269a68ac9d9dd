/*
 * Copies search keywords from a bundled JSON asset onto the stored currencies and records the
 * asset's version in settings. A new version overwrites every matching currency. An unchanged
 * version fills only the currencies whose keywords are empty, so currencies stored after an
 * earlier sync still get their keywords on a later run.
 */
package com.fx678.finance.forex.rate.sync;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.gen.IndexUerDao;
import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the currencies of INDEX_UER the search keywords of assets/uer_keywords.json: every
 * currency when that file's version is new, else those still without keywords.
 */
public class KeywordSyncer {

    private final Context context;

    public KeywordSyncer(Context context) {
        this.context = context;
    }

    public void syncKeywords() {
        try {
            JSONObject json = new JSONObject(LocalJsonLoader.readAssetText(context, "uer_keywords.json"));
            String version = json.getString("version");
            boolean newVersion = !version.equals(SettingsPrefs.getUerKeywordsVersion(context));
            IndexUerDao dao = MyApplication.getInstances().getDaoSession().getIndexUerDao();
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // Codes that have no stored currency are skipped.
                IndexUer indexUer = (IndexUer) dao.load(item.getString("Code"));
                if (indexUer != null && (newVersion || TextUtils.isEmpty(indexUer.getKeywords()))) {
                    indexUer.setKeywords(item.getString("Keywords"));
                    dao.update(indexUer);
                }
            }
            // The version is saved only after the whole loop finishes; a JSONException partway
            // keeps the updates already made but leaves the old version, so the next run
            // overwrites again.
            SettingsPrefs.setUerKeywordsVersion(context, version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
