/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory as well. getCacheSize walks both trees recursively and turns the
 * byte total into a short string with a unit. clearCache deletes both trees depth-first.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存工具类
 *
 */
public class CacheUtils {

    /**
     * 获取应用程序缓存文件夹下的所有文件大小
     */
    public static String getCacheSize(Context context) {
        // Any exception, or a total of zero bytes, falls through to the fixed "0.00M" string
        // rather than formatting zero.
        long cacheSize = 0;
        try {
            cacheSize = getDirectorySize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getDirectorySize(context.getExternalCacheDir());
            }
            if (cacheSize > 0) {
                return formatSize(cacheSize);
            }
        } catch (Exception e) {
        }
        return "0.00M";
    }

    /**
     * 递归求取目录文件大小
     */
    public static long getDirectorySize(File file) throws Exception {
        long size = 0;
        try {
            // A null file, or a path that is not a directory, makes listFiles unusable. The
            // resulting exception is caught here, so that branch contributes 0 bytes.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1024,
        // rounding half-up to two places. For example, 1536 bytes gives 1.5 kB, shown as "1.50K";
        // 3145728 bytes gives 3.0 MB, shown as "3.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return new BigDecimal(Double.toString(size)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T";
    }

    /**
     * 清除应用程序缓存
     */
    public static void clearCache(Context context) {

        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除目录下的文件
     */
    private static boolean deleteDirectory(File dir) {
        // Children are deleted depth-first, and the first child that fails to delete stops the
        // walk with false. If every child succeeds, the directory itself is removed too.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Returns false when dir is null, e.g. when there is no external cache dir.
        return dir != null && dir.delete();
    }
}
