/*
 * Writes the bundled share logo drawable as a full-quality JPEG into the app's storage directory,
 * so share code can later hand the SDKs a file path instead of a drawable.
 */
package com.fx678.finance.forex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.AppStateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class LoginStateChecker {
    /**
     * 保存分享用的缩略图到本地目录
     */
    public static boolean saveShareLogo(Context context){
        //判断本地目录中是否已有缩略图，没有则保存缩略图
        String imagePath = AppStateUtil.getStorageDir(context)+"/ht_pro_share_logo.jpg";
        boolean result = true;
        // The file is written only when it is absent, so an existing file at this path is reused
        // as is and is never refreshed from the drawable.
        if (!new File(imagePath).exists()) {
            Bitmap b3 = BitmapFactory.decodeResource(context.getResources(),R.drawable.m000ht_share_logo);
            //保存图片到指定目录
            try{
                b3.compress(Bitmap.CompressFormat.JPEG, 100,
                        new FileOutputStream(AppStateUtil.getStorageDir(context)+"/ht_pro_share_logo.jpg"));
            }catch(FileNotFoundException e){
                e.printStackTrace();
                // False is returned only when the output file cannot be opened; an already
                // existing file counts as success.
                result = false;
            }
        }
        return result;
    }
}
