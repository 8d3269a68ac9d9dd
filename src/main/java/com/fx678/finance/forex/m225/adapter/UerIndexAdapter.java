/*
 * Shows a flat list of IndexUer entries in a plain RecyclerView, taking its rows from setData
 * rather than loading them itself. Each row shows a flag, a code and a name. A row gets the base
 * mark when its code equals the preference value under "code", and the existing mark when its code
 * is in the repository's saved list or equals the stored base entry. Clicks pass the row position
 * and its IndexUer to a listener of the indexable library's click type. The saved list is reloaded
 * on each bind, so the marks follow the repository.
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

/*
 *UER列表的Adapter
 */

public class UerIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<IndexUer> indexUers;
    /**
     * Saved Uer entries plus the entry built from the preferences; the list is rebuilt on each
     * isCodeInList call.
     */
    private List<Uer> uerList;
    private LayoutInflater inflater;
    /**
     * Raw type, set through setListener; clicks pass an IndexUer item.
     */
    IndexableAdapter.OnItemContentClickListener listener;

    private Context context;
    private SharedPreferences prefs;

    public UerIndexAdapter(Context context, SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs =prefs;
        this.uerList = QuoteRepository.getInstance(context).loadUers();
        // The base entry is appended, so the list returned by loadUers must accept additions.
        uerList.add(this.readCurrentUer());
    }

    public void setListener(IndexableAdapter.OnItemContentClickListener<IndexUer> listener){
        this.listener = listener;
    }

    /**
     * Stores the list by reference and does not notify, so the caller must trigger a refresh after
     * setting new data; a null list shows no rows.
     */
    public void setData(List<IndexUer> data){
        indexUers = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.m225_index_able_item,parent,false);
        return new UerContentHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        UerContentHolder contentHolder = (UerContentHolder) holder;
        // Final so the click handler below can capture it; rows are only bound after setData has
        // supplied a list.
        final IndexUer indexUer = indexUers.get(position);
        contentHolder.flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context,indexUer.getCode().toLowerCase()));
        contentHolder.codeView.setText(indexUer.getCode());
        contentHolder.nameView.setText(indexUer.getName());

        if(isCodeInList(indexUer.getCode())){
            contentHolder.flagMarkView.setVisibility(View.VISIBLE);

            // When no code is stored, the default "1" is compared, so only a row whose code is "1"
            // would get the base mark.
            if(prefs.getString("code","1").equals(indexUer.getCode())){

                contentHolder.flagMarkView.setImageResource(R.drawable.m225_is_base);
            }else {
                contentHolder.flagMarkView.setImageResource(R.drawable.m225_index_exist);
            }

        }else{

            // Hidden in the else branch because holders are reused, and a recycled row could
            // otherwise keep a stale mark.
            contentHolder.flagMarkView.setVisibility(View.GONE);

        }

        // A new handler is set on every bind; setListener must have been called before any click,
        // because the listener is invoked without a null check.
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same position is passed for both index arguments, since this list has no
                // sections.
                listener.onItemClick(v,position,position,indexUer);
            }
        });

    }

    @Override
    public int getItemCount() {
        return indexUers==null?0:indexUers.size();
    }

    private boolean isCodeInList(String code){
        boolean result = false;
        // Reloads from the repository once per bound row and appends the preference entry again;
        // when no code is stored, that entry's code is empty and matches only an empty code.
        uerList = QuoteRepository.getInstance(context).loadUers();
        uerList.add(this.readCurrentUer());
        for(Uer uer: uerList){
            if(uer.getCode().equals(code)){
                result=true;
                break;
            }
        }
        return result;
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

    private class UerContentHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView codeView;
        private TextView nameView;
        private ImageView flagMarkView;

        public UerContentHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(R.id.index_country_iv);
            codeView = (TextView) itemView.findViewById(R.id.index_code_tv);
            nameView = (TextView) itemView.findViewById(R.id.index_exname_tv);
            flagMarkView = (ImageView) itemView.findViewById(R.id.index_isFlag);
        }

    }


}
