/*
 * Lists news channels as one text cell per NewsConfig. getView inflates a fresh cell each call and
 * blanks the label of the selected cell and, when hideLastItem is false, of the last cell.
 * addItem, setSelectedPosition and removeSelectedItem change the backing list or the selection and
 * then redraw.
 */
package com.fx678.finance.forex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.data.NewsConfig;

import java.util.List;

public class NewsConfigAdapter extends BaseAdapter {

    private Context context;
    public List<NewsConfig> items;
    private TextView textView;

    /**
     * When false, getView blanks the last cell's label; the default true leaves it shown.
     */
    boolean hideLastItem = true;

    /**
     * -1 means nothing is selected, since it matches no position in getView.
     */
    public int selectedPosition = -1;//有效的position

    public NewsConfigAdapter(Context context, List<NewsConfig> list) {
        this.context = context;
        items = list;
    }

    public Object getItem(int i) {
        return getNewsConfig(i);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public NewsConfig getNewsConfig(int i) {
        // Returns null only for a null or empty list; an out-of-range index still throws from
        // List.get.
        return (items == null || items.size() == 0) ? null : items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so every call inflates a new cell.
        View itemView = LayoutInflater.from(context).inflate(R.layout.m131news_sliding_item, null);
        textView = (TextView) itemView.findViewById(R.id.text_item);
        NewsConfig newsChannel = getNewsConfig(position);
        textView.setText(newsChannel.getNews_name());
        if (!hideLastItem && position == items.size() - 1) {
            textView.setText("");
        }

        if (selectedPosition == position) {
            textView.setText("");
        }

        return itemView;
    }

    public void addItem(NewsConfig newsChannel) {
        items.add(newsChannel);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range selectedPosition, such as -1, makes remove throw. The exception is
     * swallowed, and the list and selection are left as they were.
     */
    public void removeSelectedItem() {
        try {
            items.remove(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void setHideLastItem(boolean b) {
        this.hideLastItem = b;
    }
}
