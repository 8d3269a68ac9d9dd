/*
 * Shows a list of strings as rows, inflating one intro-item layout per element and putting the
 * element into that row's text view. The caller's list is kept by reference, so later changes to
 * it appear only after the owner notifies the adapter.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;

import java.util.List;

public class AnalystIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;

    public AnalystIntroAdapter(Context context, List<String> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_detail_introduction_item_f, parent, false);
        return new IntroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntroViewHolder viewHolder = (IntroViewHolder) holder;

        // Each row binds the list element at its position, so an empty list gives
        // zero rows and never reaches this.
        viewHolder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class IntroViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public IntroViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding a recycled row only sets its
            // text.
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
