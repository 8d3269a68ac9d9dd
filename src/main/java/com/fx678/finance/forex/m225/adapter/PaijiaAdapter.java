/*
 * Lists Paijia entries in a plain RecyclerView without section titles; the entries are loaded once
 * from QuoteRepository when the adapter is built. Each row shows a flag, a code and a name, plus a
 * mark when the code appears in the saved code string from SettingsPrefs. Row clicks go to a
 * listener of the indexable library's click type, which receives the row position and its Paijia.
 */
package com.fx678.finance.forex.m225.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.QuoteRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 *  Paijia列表的Adapter
 */

public class PaijiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Raw type, set through setListener.
     */
    IndexableAdapter.OnItemContentClickListener listener;
    private LayoutInflater inflater;

    private Context context;
    /**
     * Filled in the constructor, and nothing here reloads it, so later repository changes need a
     * new adapter.
     */
    private List<Paijia> paijias;

    public PaijiaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.paijias = QuoteRepository.getInstance(context).loadPaijias();
    }

    /**
     * Must be called before any row is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setListener(IndexableAdapter.OnItemContentClickListener<Paijia> listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parent only supplies layout parameters here; RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(context).inflate(R.layout.m225_paijia_index_able_item,parent,false);
        return new PaijiaItemHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        PaijiaItemHolder contentHolder = (PaijiaItemHolder) holder;
        // Final so the click handler below can capture it.
        final Paijia paijia = paijias.get(position);
        contentHolder.flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context,paijia.getCode().toLowerCase()));
        contentHolder.codeView.setText(paijia.getCode());
        contentHolder.nameView.setText(paijia.getName());

        if(isSaved(paijia.getCode())){
            contentHolder.flagMarkView.setVisibility(View.VISIBLE);
            contentHolder.flagMarkView.setImageResource(R.drawable.m225_index_exist);
        }else {
            contentHolder.flagMarkView.setVisibility(View.GONE);
        }

        // A new handler is set on every bind and keeps the position and item from that bind.
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same position is passed for both index arguments, since this list has no
                // sections.
                listener.onItemClick(v,position,position,paijia);
            }
        });

    }

    @Override
    public int getItemCount() {
        return paijias==null?0:paijias.size();
    }

    /**
     * contains is a substring test on the saved text: with "USDEUR" saved, the codes "USD", "EUR"
     * and "SDE" all count as saved.
     */
    public boolean isSaved(final String code) {
        String savedCode = SettingsPrefs.getMyPaijiaCode(context);
        return savedCode.contains(code);
    }

    private class PaijiaItemHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView codeView;
        private TextView nameView;
        private ImageView flagMarkView;

        public PaijiaItemHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(R.id.index_country_iv);
            codeView = (TextView) itemView.findViewById(R.id.index_code_tv);
            nameView = (TextView) itemView.findViewById(R.id.index_exname_tv);
            flagMarkView = (ImageView) itemView.findViewById(R.id.index_isFlag);
        }

    }


}
