/*
 * Feeds a horizontal strip of feature cards, each an image with a title, shown inside one row of a
 * news list. Every position uses a single view type and layout. bindFeature loads the picture,
 * sets the title and left padding, and installs a tap handler. A tap on an item whose nid is "0"
 * opens it as an advert by key and URL. Any other nid opens the news detail, with the author
 * string from the constructor passed as the source.
 */
package com.fx678.finance.forex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m111.holder.ImageNewsViewHolder;
import com.fx678.finance.forex.m138.data.FeatureItem;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FeatureItem> features;
    private String source;
    /**
     * Left gap in pixels between cards, read once from resources in the constructor.
     */
    private int padding = 0;

    public FeatureAdapter(Context context, String author, List<FeatureItem> list) {
        this.context = context;
        this.features = list;
        this.source = author;
        padding = context.getResources().getDimensionPixelSize(R.dimen.paddinglr_x2);
        notifyDataSetChanged();
    }

    /**
     * Every position reports type 1, so RecyclerView keeps one holder pool for all cards.
     */
    public int getItemViewType(int i) {
        return 1;
    }

    public ImageNewsViewHolder createFeatureHolder(ViewGroup viewGroup, int i) {
        return new ImageNewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.m131news_feature_type3_item, viewGroup, false), 1);
    }

    public void bindFeature(ImageNewsViewHolder newsViewHolder, final int i) {
        ImageLoader.loadImage(this.context, this.features.get(i).picture, newsViewHolder.newsImage, R.drawable.m000ht_default_img_big);
        if ("0".equals(getFeature(i).nid) && !TextUtils.isEmpty(getFeature(i).advert)) {
            newsViewHolder.newsHead.setText(getFeature(i).advert);
        }
        newsViewHolder.newsHead.setText(getFeature(i).title);
        // The first card gets no left padding so the strip starts flush; later cards are offset by
        // padding to space them apart.
        if (i == 0) {
            newsViewHolder.itemView.setPadding(0, 0, 0, 0);
        } else {
            newsViewHolder.itemView.setPadding(this.padding, 0, 0, 0);
        }
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The item is looked up again at tap time through getFeature, so the card opens
                // whatever is at index i then.
                if ("0".equals(FeatureAdapter.this.getFeature(i).nid)) {
                    AdvertFacade.openAd(FeatureAdapter.this.context, FeatureAdapter.this.getFeature(i).key, FeatureAdapter.this.getFeature(i).title, FeatureAdapter.this.getFeature(i).url);
                } else {
                    Navigator.openNewsDetail(FeatureAdapter.this.context, FeatureAdapter.this.getFeature(i).nid, FeatureAdapter.this.getFeature(i).title, FeatureAdapter.this.getFeature(i).publish, FeatureAdapter.this.getFeature(i).picture, FeatureAdapter.this.source, FeatureAdapter.this.source);
                }
            }
        });
    }

    public FeatureItem getFeature(int i) {
        // A null list or an index at or past the end yields an empty FeatureItem instead of
        // throwing, with its fields at their defaults.
        return (this.features == null || this.features.size() <= i) ? new FeatureItem() : this.features.get(i);
    }

    public int getItemCount() {
        return this.features == null ? 0 : this.features.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindFeature((ImageNewsViewHolder) holder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFeatureHolder(viewGroup, i);
    }
}
