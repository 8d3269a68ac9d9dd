/*
 * Feeds an indexed list of IndexUer entries, using one layout for section titles and another for
 * content rows. Each content row shows a flag, a code and a name, plus a mark when its code is in
 * the saved list from QuoteRepository or matches the base entry built from the preferences. A row
 * whose code equals the preference value under "code" gets the base mark; other listed codes get
 * the existing mark. The saved list is reloaded on every content bind, so the marks follow the
 * repository without rebuilding the adapter.
 */
package com.fx678.finance.forex.m225.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.QuoteRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 * Indexed list adapter: section titles, content rows, and the binding of a row.
 */
public class IndexAdapter extends IndexableAdapter<IndexUer> {

    private LayoutInflater inflater;
    /**
     * Saved entries plus one entry built from the preferences; the list is replaced on each
     * isCodeInList call.
     */
    private List<Uer> uerList;

    private Context context;
    private SharedPreferences prefs;

    public IndexAdapter(Context context, SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs =prefs;
        this.uerList = QuoteRepository.getInstance(context).loadUers();
        // The base currency is appended to the repository list, so the list returned by loadUers
        // must accept additions.
        uerList.add(this.readCurrentUer());

    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.m225_title_index_item, parent,
                false);
        return new IndexTitleHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.m225_index_able_item, parent,
                false);
        return new IndexContentHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
        ((IndexTitleHolder) holder).titleView.setText(title);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, IndexUer indexUer) {

        // The cast holds because content rows only ever come from onCreateContentViewHolder.
        IndexContentHolder contentHolder = (IndexContentHolder) holder;
        contentHolder.flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context,indexUer.getCode().toLowerCase()));
        contentHolder.codeView.setText(indexUer.getCode());
        contentHolder.nameView.setText(indexUer.getName());

         // Example: with "EUR" stored under "code", the EUR row gets the base mark, a listed USD
         // row gets the existing mark, and an unlisted row gets no mark.
         if(isCodeInList(indexUer.getCode())){
               contentHolder.flagMarkView.setVisibility(View.VISIBLE);
              // When no code is stored, the default "1" is compared, so only a row whose code is
              // "1" would get the base mark.
              if(prefs.getString("code","1").equals(indexUer.getCode())){

                  contentHolder.flagMarkView.setImageResource(R.drawable.m225_is_base);
              }else {
                  contentHolder.flagMarkView.setImageResource(R.drawable.m225_index_exist);
              }
         }else{
               contentHolder.flagMarkView.setVisibility(View.GONE);
           }
    }

     private boolean isCodeInList(String code){
         boolean result = false;
        // Reloads from the repository on each call, that is once per bound row, and appends the
        // preference entry again; when no code is stored, that entry's code is empty and matches
        // only an empty code.
        uerList = QuoteRepository.getInstance(context).loadUers();
        uerList.add(this.readCurrentUer());
        // Linear scan that stops at the first matching code.
        for(Uer uer: uerList){
               if(uer.getCode().equals(code)){
                      result=true;
                       break;
                  }
           }
         return result;
    }

    private class IndexTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public IndexTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class IndexContentHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView codeView;
        private TextView nameView;
        private ImageView flagMarkView;

        public IndexContentHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(R.id.index_country_iv);
            codeView = (TextView) itemView.findViewById(R.id.index_code_tv);
            nameView = (TextView) itemView.findViewById(R.id.index_exname_tv);
            flagMarkView = (ImageView) itemView.findViewById(R.id.index_isFlag);
        }

    }

    // Builds the base currency entry stored in the preferences
    private Uer readCurrentUer(){

        // Keys missing from the preferences become empty strings; the values are passed to the Uer
        // constructor in this order.
        String name = prefs.getString("name","");
        String code = prefs.getString("code","");
        String tradeUnit = prefs.getString("tradeunit","");
        String middlePrice = prefs.getString("middleprice","");
        String scaler = prefs.getString("scaler","");
        String updateTime = prefs.getString("updatetime","");
        String countryRed = prefs.getString("country","");
        Uer uer = new Uer(name,code,tradeUnit,middlePrice,scaler,updateTime,countryRed);

        return uer;
    }
}
