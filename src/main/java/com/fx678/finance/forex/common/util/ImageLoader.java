/*
 * Loads images into ImageViews through Glide with a placeholder, optionally cropped to a circle;
 * the user-avatar variant takes its URL from LoginPrefs.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m131.news.CircleTransform;

/**
 * Image loading through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Loads an avatar cropped to a circle.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, int placeholderRes) {
        // A new CircleTransform is built on each call with the given context.
        Glide.with(context).load(url).transform(new CircleTransform(context)).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Loads the logged-in user's avatar.
     */
    public static void loadAvatar(Context context, ImageView imageView, boolean circle) {
        if (circle) {
            // LoginPrefs gives "0" when no avatar is stored, and that string is handed to Glide as
            // the address, with the default user image as placeholder.
            loadAvatar(context, LoginPrefs.getAvatar(context), imageView, R.drawable.m151user_default_img);
        } else {
            loadImage(context, LoginPrefs.getAvatar(context), imageView, R.drawable.m151user_default_img);
        }
    }
}
