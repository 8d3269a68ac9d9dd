package com.fx678.finance.forex.rate.sync;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a text file of the app's assets.
 */
public class LocalJsonLoader {

    /**
     * The whole text of the asset, "" when it cannot be read.
     */
    public static String readAssetText(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, ends with a newline.
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable asset returns whatever was read so far, or nothing at all.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
