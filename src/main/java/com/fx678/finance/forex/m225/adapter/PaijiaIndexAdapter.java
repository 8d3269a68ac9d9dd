/*
 * Feeds an indexed list of Paijia entries, using a section-title layout and a content-row layout.
 * A content row shows a flag, a code and a name, plus a mark when the code appears in the saved
 * code string from SettingsPrefs. The list only ever shows the existing mark, never a base mark,
 * and this adapter sets no click handlers of its own.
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
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.QuoteRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

public class PaijiaIndexAdapter extends IndexableAdapter<Paijia>{

    private LayoutInflater inflater;
    private List<Paijia> paijias;

    private Context context;

    public PaijiaIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Loads the Paijia list from the repository once, at construction.
        this.paijias = QuoteRepository.getInstance(context).loadPaijias();
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows use the shared section-title layout; the view is not attached to parent yet,
        // and parent only supplies layout parameters.
        View view = inflater.inflate(R.layout.m225_title_index_item, parent,
                false);
        return new PaijiaIndexAdapter.PaijiaTitleHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Content rows use the same item layout as the IndexUer lists, so the holder finds the
        // same view ids.
        View view = inflater.inflate(R.layout.m225_index_able_item, parent,
                false);
        return new PaijiaIndexAdapter.PaijiaContentHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
        ((PaijiaIndexAdapter.PaijiaTitleHolder) holder).titleView.setText(title);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final Paijia paijia) {

        // The cast holds because content rows only ever come from onCreateContentViewHolder.
        PaijiaIndexAdapter.PaijiaContentHolder contentHolder = (PaijiaIndexAdapter.PaijiaContentHolder) holder;
        // The flag is looked up by the lower-cased code, so "GBP" is looked up as "gbp".
        contentHolder.flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context,paijia.getCode().toLowerCase()));
        contentHolder.codeView.setText(paijia.getCode());
        contentHolder.nameView.setText(paijia.getName());

        // The mark is reset in both branches because holders are reused, and a recycled row could
        // otherwise keep a stale mark.
        if(isSaved(paijia.getCode())){
            contentHolder.flagMarkView.setVisibility(View.VISIBLE);
            contentHolder.flagMarkView.setImageResource(R.drawable.m225_index_exist);
        }else {
            contentHolder.flagMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Substring test on the saved text: with "GBPJPY" saved, "GBP", "JPY" and even "PJ" count as
     * saved.
     */
    public boolean isSaved(final String code) {
        String savedCode = SettingsPrefs.getMyPaijiaCode(context);
        return savedCode.contains(code);
    }

    private class PaijiaTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public PaijiaTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_index);

        }
    }

    private class PaijiaContentHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView codeView;
        private TextView nameView;
        private ImageView flagMarkView;

        public PaijiaContentHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(R.id.index_country_iv);
            codeView = (TextView) itemView.findViewById(R.id.index_code_tv);
            nameView = (TextView) itemView.findViewById(R.id.index_exname_tv);
            flagMarkView = (ImageView) itemView.findViewById(R.id.index_isFlag);
        }

    }

}
