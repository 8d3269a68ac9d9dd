/*
 * Backs an editable list of news channels, one TextView cell per NewsConfig, where cells can be
 * added, moved and removed. getView inflates a fresh cell each time and then blanks the text of
 * placeholder cells: the cell just moved to (only once after moveItem), the last cell when
 * lastHighlightable is false, and the cell at selectedPosition. The first cell is drawn disabled
 * in a fixed colour unless a later placeholder rule applies to it. Each mutator edits items in
 * place and calls notifyDataSetChanged so the view redraws.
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

public class EditableNewsConfigAdapter extends BaseAdapter {
    private Context context;
    public List<NewsConfig> items;
    /**
     * Overwritten on every getView call, so it only refers to the most recently built cell.
     */
    private TextView textView;

    /**
     * pendingMove and movedPosition mark the target of the last moveItem so that one cell is
     * blanked on its next getView; disableHighlight set to true stops that.
     */
    private boolean disableHighlight = false;
    private boolean pendingMove = false;
    private int movedPosition;
    boolean lastHighlightable = true;

    /**
     * -1 means nothing is selected, since it matches no position in getView.
     */
    public int selectedPosition = -1;//有效的position

    private boolean selectable = false;

    public EditableNewsConfigAdapter(Context context, List<NewsConfig> list) {
        this.context = context;
        items = list;
    }

    @Override
    public Object getItem(int position) {
        return getNewsConfig(position);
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
        if (position == 0) {
            textView.setSelected(false);
            textView.setEnabled(false);
            textView.setTextColor(context.getResources().getColor(R.color.column_text_color));
        }

        if (pendingMove && position == movedPosition &&
                !disableHighlight) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);

            // Cleared on the first match, so only the first getView of that position after a move
            // shows it blank.
            pendingMove = false;
        }
        if (!lastHighlightable && position == items.size() - 1) {
            textView
                    .setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
        }

        if (selectedPosition == position) {
            textView.setText("");
        }

        return itemView;
    }

    public void addItem(NewsConfig newsChannel) {
        newsChannel.setChecked(true);
        items.add(newsChannel);
        notifyDataSetChanged();
    }

    /**
     * Inserts a copy, then removes the original. Example with [A,B,C,D], moving 1 to 3: add at 4
     * gives [A,B,C,D,B], remove 1 gives [A,C,D,B]. Moving 3 to 1: add at 1 gives [A,D,B,C,D],
     * remove 4 gives [A,D,B,C]. A negative new_position leaves the list unchanged but still sets
     * the pending move.
     */
    public void moveItem(int old_position, int new_position) {
        movedPosition = new_position;

        NewsConfig newsChannel = getNewsConfig(old_position);

        if (old_position < new_position) {
            items.add(new_position + 1, newsChannel);
            items.remove(old_position);
        } else if (new_position >= 0) {
            items.add(new_position, newsChannel);
            items.remove(old_position + 1);
        }
        pendingMove = true;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * If selectedPosition is out of range, such as -1, remove throws. The exception is swallowed,
     * and both the list and the selection stay as they were.
     */
    public void removeSelectedItem() {
        try {
            items.remove(selectedPosition);
            selectedPosition = -1;//取消位置
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void setLastHighlightable(boolean lastHighlightable) {
        this.lastHighlightable = lastHighlightable;
    }

    public void setDisableHighlight(boolean b) {
        this.disableHighlight = b;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
