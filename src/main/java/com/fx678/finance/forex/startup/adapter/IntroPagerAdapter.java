/*
 * PagerAdapter that serves a fixed array of ImageViews, one page per element, and finishes the
 * hosting Activity when the last page is tapped. The Context passed in must be an Activity, since
 * finishIntro casts it.
 */
package com.fx678.finance.forex.startup.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class IntroPagerAdapter extends PagerAdapter {
    private Context context;
    private ImageView[] views;
    private String come4;
    public IntroPagerAdapter(Context context, ImageView[] views, String come4) {
        this.context = context;
        this.views = views;
        this.come4 = come4;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so instantiateItem returns the same view it adds.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((views[position%views.length]));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position>views.length) {
            finishIntro();
        }

        // Positions past the array get an empty transparent View instead of an image.
        if(position >= views.length){
            View v= new View(context);
            v.setBackgroundColor(0);
            return v;
        } else {
            // Adding at index 0 makes getChildAt(0) below the view just added, so the click
            // listener lands on the last page.
            container.addView(views[position%views.length], 0);
            //最后一页点击后关闭引导页
            if (position==views.length-1) {
                container.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishIntro();
                    }
                });
            }
            return views[position%views.length];
        }
    }

    private void finishIntro() {
        ((Activity)context).finish();
        ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
