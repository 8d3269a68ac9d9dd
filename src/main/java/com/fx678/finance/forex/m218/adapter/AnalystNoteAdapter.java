/*
 * Renders analyst notes as rows that show a formatted creation time and the note body.
 * RecyclerView inflates and wraps a row in onCreateViewHolder, then fills it in onBindViewHolder
 * from the note at that position. The row count is the list size, and the list is kept by
 * reference.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m218.data_1706.AnalystHomepageSayResponse_1706;

import java.util.List;

public class AnalystNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnalystHomepageSayResponse_1706.DataBean> notes;

    public AnalystNoteAdapter(Context context, List<AnalystHomepageSayResponse_1706.DataBean> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m128_analyst_note_item, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder viewHolder = (NoteViewHolder) holder;
        // The time and the body both come from the same list element, so both views of a recycled
        // row are overwritten on every bind.
        viewHolder.datetimeView.setText(TimeUtil.formatTimestampFull(notes.get(position).getCreate_time()));
        viewHolder.contentView.setText(notes.get(position).getNote_content());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView datetimeView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            // Both views are found once when the holder is built, not on each bind.
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            datetimeView = (TextView) itemView.findViewById(R.id.tv_datetime);
        }
    }
}
