/*
 * RecyclerView holder shared by several row layouts; the constructor looks up different child
 * views for each viewType and leaves the other fields null. Type 0 is a header with an image pager
 * and an indicator group, and its pager's scroller is replaced through reflection. Type 1 is a
 * load-more footer, and types 2 and 3 are headline rows with an image and text. Type 4 holds a
 * nested RecyclerView. Callers should touch only the fields filled for the type they created.
 */
package com.fx678.finance.forex.news.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.view.DurationScroller;

import java.lang.reflect.Field;

/**
 * 多布局View 的 Holder
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row's root view, kept for every view type.
     */
    public View view;
    public ViewPager imagePager;
    public TextView headTitle,headline,info,timeText,lineText,moreText;
    public ImageView image;

    public RecyclerView recycler;

    public ProgressBar moreProgress;

    public RadioGroup indicatorGroup;

    // 反射用到的
    public DurationScroller scroller;
    /**
     * Null for view types other than 0; with scroller, it lets the installed scroller be reached
     * again later.
     */
    public Field scrollerField;

    /**
     * 构造，根据 viewType 获取对应的 view
     *
     * @param view
     * @param viewType
     */
    public NewsViewHolder(View view, int viewType) {
        super(view);
        this.view = view;
        if(viewType == 0){
            headTitle = (TextView) view.findViewById(R.id.newsHead);
            imagePager = (ViewPager) view.findViewById(R.id.list_imgnews_vp);
            try {
                // Reflection on field "mScroller" depends on the support library's internal naming;
                // any failure is ignored and the pager keeps its default scroller.
                scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                // The new scroller is written into the pager before its duration is set; because
                // it is the same instance, the pager still sees the 800 value.
                scroller = new DurationScroller(imagePager.getContext(),new AccelerateInterpolator());
                scrollerField.set(imagePager,scroller);
                scroller.setDuration(800);
            }catch (Exception e){}
            // Looked up outside the try, so the indicator is found even when the reflection fails.
            indicatorGroup = (RadioGroup) view.findViewById(R.id.imgnews_rg);
        } else if (viewType == 1){
            moreText = (TextView) view.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) view.findViewById(R.id.newsmore_pb);
        } else {
            // Types 2, 3 and 4, and any other value above 1, read the same newsHead id that type 0
            // uses for headTitle.
            headline = (TextView) view.findViewById(R.id.newsHead);
            if(viewType == 2){
                image = (ImageView) view.findViewById(R.id.newsImage);
                info = (TextView)view.findViewById(R.id.newsInfo);
                timeText = (TextView)view.findViewById(R.id.newsTime);
                lineText = (TextView)view.findViewById(R.id.newsLine);
            } else if (viewType == 3){
                image = (ImageView) view.findViewById(R.id.newsImage);
                info = (TextView)view.findViewById(R.id.newsInfo);
                timeText = (TextView)view.findViewById(R.id.newsTime);
            }else if (viewType == 4){
                // Type 4 gets only the headline and a nested list; any other value above 4 gets
                // only the headline.
                recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
            }
        }
    }

}
