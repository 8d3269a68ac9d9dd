/*
 * Displays a list of banner items from TOPenAccountResponse.DataBean in a RecyclerView. Each row
 * is inflated from one layout and shows a title, an advert line and an image that Glide loads. The
 * constructor stores the given list as is, and it is read on every bind and count, so changes to
 * it appear once the adapter is told to refresh. A row tap passes its position to the one listener
 * registered through setListener.
 */
package com.fx678.finance.forex.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.trading.tdata.TOPenAccountResponse;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnBannerClickListener listener;
    private Context context;
    private List<TOPenAccountResponse.DataBean> items;

    public BannerAdapter(Context context, List<TOPenAccountResponse.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_open_account_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder vh = (BannerViewHolder) holder;
        // The info line is made visible on every bind, so a recycled row cannot keep an earlier
        // visibility.
        vh.info.setVisibility(View.VISIBLE);
        vh.info.setText(items.get(position).getAdvert());
        // Glide shows the default 8x5 placeholder until the picture loads and then puts the loaded
        // image into the recycled view.
        Glide.with(context).load(items.get(position).getPicture()).placeholder(R.drawable.m000ht_default_img8x5).into(vh.image);
        vh.title.setText(items.get(position).getTitle());
        // The click handler keeps the position from bind time. It reads the listener field only
        // when tapped, so setListener can be called after rows are bound.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView title, info;
        ImageView image;

        public BannerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.newsHead);
            info = (TextView) view.findViewById(R.id.newsInfo);
            image = (ImageView) view.findViewById(R.id.newsImage);
        }
    }


    /**
     * Callback for a tapped banner. It receives the adapter position of that row.
     */
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
