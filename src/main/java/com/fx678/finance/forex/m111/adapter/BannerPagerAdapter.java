/*
 * Pages the banner news items as stretched images, one page per item. Tapping a page opens that
 * item's article, passing the adapter's column for both the column and the source arguments. The
 * ViewPager creates each page on demand through instantiateItem and drops it through destroyItem.
 */
package com.fx678.finance.forex.m111.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m131.data.NewsItem;

import java.util.List;

/**
 * Banner pages of a news list: one image per news item; a tap opens the article.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private String newsColumn;
    /**
     * Held by reference, so getCount always reads the list's current size.
     */
    private List<NewsItem> bannerItems;

    public BannerPagerAdapter(Context context, String newsColumn, List<NewsItem> bannerItems) {
        this.context = context;
        this.newsColumn = newsColumn;
        this.bannerItems = bannerItems;
    }

    @Override
    public int getCount() {
        return bannerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, so the identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final NewsItem item = bannerItems.get(position);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder shows until the picture arrives or if it fails to load.
        ImageLoader.loadImage(context, item.picture, imageView, R.drawable.m000ht_default_img_big);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final and captured per page, so each page opens its own article even
                // after the pager reuses positions.
                Navigator.openNewsDetail(context, item.nid, item.title, item.publish, item.picture, newsColumn, newsColumn);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
