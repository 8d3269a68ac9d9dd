/*
 * Shows one picture at full size. The title and the image address come from the starting intent's
 * image_zoom_title and image_zoom_url extras, and ImageLoader loads the image into the view with a
 * default drawable.
 */
package com.fx678.finance.forex.m131.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.m000.ui.BaseACA;

/**
 * 新闻大图：放大显示文章或快讯里点开的图片
 */
public class NewsDetailImgZoomA extends BaseACA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_img_zoom_a);
        ImageView image = (ImageView) findViewById(R.id.image_zoom);
        ((TextView) findViewById(R.id.image_zoom_title)).setText(getIntent().getStringExtra("image_zoom_title"));
        ImageLoader.loadImage(this, getIntent().getStringExtra("image_zoom_url"), image, R.drawable.m000ht_default_img_big);
    }
}
