/*
 * Binds a list of live news items to a RecyclerView and adds one footer row after the last item.
 * getItemCount reports the list size plus one, and getItemViewType marks the final position as
 * type 1. That type indexes layoutIds to inflate either the item layout or the load footer.
 * bindHolder hands footer rows to the callback. Item rows go through bindNewsItem, which sets the
 * flag, title colour, time, detail area, picture, speaking indicator, economic figures, impact
 * values and background, and then passes the row to the callback. refreshItem and setNewsList keep
 * the list they are given by reference and notify the view.
 */
package com.fx678.finance.forex.m132.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.news.callback.NewsItemListener;
import com.fx678.finance.forex.m131.gif.GifView;
import com.fx678.finance.forex.m132.data.NewsLive;
import com.fx678.finance.forex.m132.holder.NewsLiveHolder;
import com.fx678.finance.forex.m141.calendar.CountryData;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.List;

public class NewsLiveAdapter extends RecyclerView.Adapter  {
    private Context context;
    private List<NewsLive> newsList;
    private CountryData flagMap;

    /**
     * Indexed directly by view type, so getItemViewType must only return 0 for a news row and 1
     * for the footer; any other value would throw ArrayIndexOutOfBoundsException in createHolder.
     */
    private int[] layoutIds = new int[]{
            R.layout.m132news_flash_live_item, // 0 item
            R.layout.m000load_footer_view, // 1 footer

    };

    /**
     * Receives every footer bind, and every item bind after the adapter has done its own binding.
     */
    private NewsItemListener callback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are built, and it builds
        // only NewsLiveHolder.
        bindHolder((NewsLiveHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsLiveAdapter(Context ctx, List<NewsLive> data, NewsItemListener callback) {
        context = ctx;
        newsList = data;
        this.callback = callback;
        this.flagMap = new CountryData();
    }

    /**
     * Replaces the whole list but redraws only the row at position; other rows keep their old
     * binding until they are rebound, so use this only when the new list differs from the old one
     * at that index alone.
     */
    public void refreshItem(List<NewsLive> news, int position) {
        this.newsList = news;
        notifyItemChanged(position);
    }


    /**
     * Passing null makes getItemCount return 0, so not even the footer row is shown.
     */
    public void setNewsList(List<NewsLive> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 5 news items getItemCount is 6, so position
        // 5 returns 1 and positions 0 to 4 return 0. With an empty list, position 0 is the footer.
        return position == getItemCount() - 1 ?  1 : 0;
    }

    public NewsLiveHolder createHolder(ViewGroup parent, int viewType) {
        // viewType chooses both the layout and which child views NewsLiveHolder looks up; passing
        // false for attachToRoot lets the RecyclerView add the view itself.
        return new NewsLiveHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    public void bindHolder(NewsLiveHolder holder, int position) {
        // The type is worked out again from the position, not read from the holder.
        switch (getItemViewType(position)) {
            case 1: // load more
                callback.onBindFooter(holder, position);
                break;
            case 0: // news item
            default:
                // The adapter's own binding runs before onBindItem, so the callback sees what was
                // set and may override it.
                bindNewsItem(holder, position);
                callback.onBindItem(holder, position);
                break;
        }
    }

    public void bindNewsItem(final NewsLiveHolder holder, final int position) {
        //根据country设置国旗
        setFlagImage(holder.countryImage, getNews(position).getCountry());
        holder.titleView.setText(getNews(position).getNewstitle());

        //根据重要级别替换字体颜色  如果点击了，需要改变颜色
        setTitleColor(holder.titleView,getNews(position).getImportantlevel(),getNews(position).getReadState());

        // An empty or "0" newsid gives a different row: the time slot shows the item's flag text,
        // the detail area is always visible, the click count becomes a single space, and the
        // more-to-ad drawable is used.
        if (TextUtils.isEmpty(getNews(position).getNewsid()) || "0".equals(getNews(position).getNewsid())) {
            holder.timeView.setText(getNews(position).getFlag());
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.clickCountView.setText(" ");
            holder.detailImage.setImageDrawable(context.getResources().getDrawable(R.drawable.m132live_more2ad));
        } else {
            holder.timeView.setText(TimeUtil.formatIfTimestamp("HH:mm:ss", getNews(position).getPublishtime()));
            // For these six newstype codes the detail area is hidden. Every other type shows it
            // with the more-to-detail drawable.
            if("118".equals(getNews(position).getNewstype()) || "119".equals(getNews(position).getNewstype())
                    ||"10216".equals(getNews(position).getNewstype()) ||"10217".equals(getNews(position).getNewstype())
                    ||"10218".equals(getNews(position).getNewstype()) ||"10219".equals(getNews(position).getNewstype())){
                holder.detailLayout.setVisibility(View.GONE);
            }else{
                String clickStr = getNews(position).getClickcount();
                // An empty or "0" count shows a single space. Any other value, such as "35", goes
                // through the format_browser string.
                if (TextUtils.isEmpty(clickStr) || "0".equals(clickStr)){
                    holder.clickCountView.setText(" ");
                }else{
                    holder.clickCountView.setText(context.getString(R.string.format_browser,clickStr));
                }
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.detailImage.setImageDrawable(context.getResources().getDrawable(R.drawable.m132live_more2detail));
            }
        }

        setNewsImage(holder.contentImage, position);
        setPlayingIndicator(holder.liveGif, getNews(position).isSpeaking());

        //动态绑定经济数据和影响
        bindEconomicData(holder, position);
        bindImpact(holder, position);

        // Non-farm takes priority over the UDP flag. The final branch resets the background, so a
        // recycled row does not keep a highlight from an earlier item.
        if (getNews(position).isNonFarm()){
            holder.rootView.setBackgroundResource(R.drawable.m132off_farm_bg);
        }else if (getNews(position).isUdpFlag()){
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.fresh_news_udp_bg));
        }else{
            holder.rootView.setBackgroundResource(R.color.activity_bg);
        }
    }

    public NewsLive getNews(int position) {
        return newsList.get(position);
    }

    @Override

    public int getItemCount() {
        // The extra one is the footer row. An empty list therefore still yields one row, while a
        // null list yields none. getNews must never be called with a position equal to the list
        // size.
        return newsList == null ? 0 : newsList.size() + 1;
    }

    //根据重要级别替换字体颜色  如果点击了，需要改变颜色
    private void setTitleColor(TextView titleView,int imptLevel,int readState){
        // Levels 3 and above get dark red and lower levels get the normal title colour. A
        // readState of 1 then overrides either with the read colour, so an important title that
        // has been read is not red.
        if (imptLevel > 2) {
            titleView.setTextColor(context.getResources().getColor(R.color.text_color_red_dark));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.item_title_color));
        }
        if(readState == 1){
            titleView.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        }
    }
    private void setFlagImage(ImageView countryImage,String flagStr) {
        // Two lookups are done. The country string is mapped to a code through getChineseToCode,
        // then the code is mapped to a drawable id through getFlagIds. An unknown country or "0"
        // shows the point drawable; a known code with no drawable shows flag_default.
        if (flagMap.getChineseToCode().get(flagStr) == null || "0".equals(flagStr)) {
            countryImage.setImageResource(R.drawable.m133title_point2);
        } else {
            if(flagMap.getFlagIds().get(flagMap.getChineseToCode().get(flagStr)) != null){
                countryImage.setImageResource((Integer) flagMap.getFlagIds().get(flagMap.getChineseToCode().get(flagStr)));
            }else{
                countryImage.setImageResource(R.drawable.flag_default);
            }
        }
    }

    private void setNewsImage(final ImageView imageView, final int position) {
        final String imageUrl = getNews(position).getNewsimage();
        // The picture is shown only when news pictures are enabled in settings and the URL is
        // non-empty. Otherwise the view is hidden, which also stops a recycled row from showing an
        // older picture.
        if (SettingsPrefs.isNewsPicEnabled(context) && imageUrl != null && !"".equals(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, imageUrl, imageView, R.drawable.m000ht_default_img8x5);
            // When clicked, the listener reads the item again at the captured position, so it acts
            // on whatever list the adapter holds at that moment. A newsid of "0" opens the advert
            // with its key, flag and url; any other newsid opens the zoomed image using the URL
            // captured at bind time.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(getNews(position).getNewsid())){
                        AdvertFacade.openAd(context, getNews(position).getKey(), getNews(position).getFlag(), getNews(position).getUrl());
                    }else{
                        Navigator.openNewsImageZoom(context, new String[]{"image_zoom_live", imageUrl, getNews(position).getNewstitle()});
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void setPlayingIndicator(GifView liveGif, boolean speaking) {
        if (speaking) {
            liveGif.setVisibility(View.VISIBLE);
            liveGif.setGifImageType(GifView.ImageType.COVER);
            // The indicator is sized at 18 by 12 dp, converted to pixels for the screen density.
            liveGif.setGifSize(DensityUtil.dpToPx(context, 18.0f), DensityUtil.dpToPx(context, 12.0f));
            liveGif.setGifImage(R.drawable.m132news_live_playing);
        } else {
            liveGif.setVisibility(View.GONE);
        }
    }

    private void bindEconomicData(NewsLiveHolder holder, final int positon){
        // Only newstype "118" or "10217" shows the level image and the include1 block of previous,
        // forecast and current values; all other types hide both.
        if(!"118".equals(getNews(positon).getNewstype()) && !"10217".equals(getNews(positon).getNewstype())){
            holder.levelImage.setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.include1).setVisibility(View.GONE);
        }else{
            holder.levelImage.setVisibility(View.VISIBLE);
            holder.rootView.findViewById(R.id.include1).setVisibility(View.VISIBLE);
            TextView previousTv = (TextView) holder.rootView.findViewById(R.id.previous_tv);
            TextView forecaseTv = (TextView) holder.rootView.findViewById(R.id.forecase_tv);
            TextView currentTv = (TextView) holder.rootView.findViewById(R.id.current_tv);
            // Level 3 colours the current value with the calendar actual colour, while levels 1
            // and 2 use light grey. Any other level changes neither the image nor the colour.
            switch (getNews(positon).getImportantlevel()){
                case 1:
                    holder.levelImage.setImageResource(R.drawable.m132live_important1);
                    currentTv.setTextColor(context.getResources().getColor(R.color.text_color_light_grey));
                    break;
                case 2:
                    holder.levelImage.setImageResource(R.drawable.m132live_important2);
                    currentTv.setTextColor(context.getResources().getColor(R.color.text_color_light_grey));
                    break;
                case 3:
                    holder.levelImage.setImageResource(R.drawable.m132live_important3);
                    currentTv.setTextColor(context.getResources().getColor(R.color.calendar_title_calactual));
                    break;
            }
            // Previous and forecast values get label prefixes from string resources, while current
            // is shown bare. A null value is joined as the text "null".
            previousTv.setText(context.getString(R.string.m1005_previous)+ getNews(positon).getPreviousvalue());
            forecaseTv.setText(context.getString(R.string.m1005_forecase)+ getNews(positon).getForecasevalue());
            currentTv.setText( getNews(positon).getCurrentvalue());
        }
    }

    private void bindImpact(NewsLiveHolder holder, final int positon){
        final String duo = getNews(positon).getImpact_duo();
        final String kong = getNews(positon).getImpact_kong();
        final String zhong = getNews(positon).getImpact_zhong();
        final String jiaoxiao = getNews(positon).getImpact_jiaoxiao();
        // include2 is hidden only when all four impact strings are null or empty. Otherwise each
        // value is shown or hidden on its own.
        if(TextUtils.isEmpty(duo) && TextUtils.isEmpty(kong)
                && TextUtils.isEmpty(zhong) && TextUtils.isEmpty(jiaoxiao)){
            holder.rootView.findViewById(R.id.include2).setVisibility(View.GONE);
        }else {
            holder.rootView.findViewById(R.id.include2).setVisibility(View.VISIBLE);
            TextView duoTv = (TextView) holder.rootView.findViewById(R.id.impact_duo_tv);
            TextView duoTvStr = (TextView) holder.rootView.findViewById(R.id.impact_duo_tv_str);
            // duo and kong each pair a value view with a label view that is shown and hidden with
            // it; zhong and jiaoxiao have a single view each.
            if (!TextUtils.isEmpty(duo)) {
                duoTv.setText(duo);
                duoTv.setVisibility(View.VISIBLE);
                duoTvStr.setVisibility(View.VISIBLE);
            } else {
                duoTv.setVisibility(View.GONE);
                duoTvStr.setVisibility(View.GONE);
            }

            TextView kongTv = (TextView) holder.rootView.findViewById(R.id.impact_kong_tv);
            TextView kongTvStr = (TextView) holder.rootView.findViewById(R.id.impact_kong_tv_str);
            if (!TextUtils.isEmpty(kong)) {
                kongTv.setText(kong);
                kongTv.setVisibility(View.VISIBLE);
                kongTvStr.setVisibility(View.VISIBLE);
            } else {
                kongTv.setVisibility(View.GONE);
                kongTvStr.setVisibility(View.GONE);
            }

            TextView zhongTv = (TextView) holder.rootView.findViewById(R.id.impact_zhong_tv);
            if (!TextUtils.isEmpty(zhong)) {
                zhongTv.setText(zhong);
                zhongTv.setVisibility(View.VISIBLE);
            }else {
                zhongTv.setVisibility(View.GONE);
            }

            TextView jiaoxiaoTv = (TextView) holder.rootView.findViewById(R.id.impact_jiaoxiao_tv);
            if (!TextUtils.isEmpty(jiaoxiao)) {
                jiaoxiaoTv.setText(jiaoxiao);
                jiaoxiaoTv.setVisibility(View.VISIBLE);
            }else {
                jiaoxiaoTv.setVisibility(View.GONE);
            }
        }
    }


}
