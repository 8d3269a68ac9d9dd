/*
 * Lets the user pick a currency from an A–Z indexed list or from a search list. Both lists are fed
 * by QuoteRepository.loadIndexUers and share one click listener that calls pick. Typing replaces
 * the index with the search results, and an empty box brings the index back. For request code 200,
 * pick writes the currency into the datumDataConfig preferences. Otherwise it appends the currency
 * to the saved Uer list unless that code is already there. Either way it then closes the screen.
 */
package com.fx678.finance.forex.m225.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m225.adapter.IndexAdapter;
import com.fx678.finance.forex.m225.adapter.UerIndexAdapter;
import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.rate.sync.QuoteRepository;

import java.util.ArrayList;
import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;
import me.recyclerview.indexablerv.IndexableLayout;

/**
 * A–Z currency picker of the converter, with search by code, name or keyword. Request code 200
 * (extra RequestCode) makes the picked currency the base currency (datumDataConfig), 201 adds it
 * to the converter's list.
 */
public class IndexAbleActivity extends BaseACA {

    private SharedPreferences prefs;
    private int requestCode;
    private List<IndexUer> indexUers;
    private UerIndexAdapter searchAdapter;
    private IndexableLayout indexableLayout;
    private RecyclerView searchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_index_able);
        prefs = getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE);
        // When the extra is missing the default is 201, so callers that pass nothing add to the
        // list.
        requestCode = getIntent().getIntExtra("RequestCode", 201);
        indexUers = QuoteRepository.getInstance(this).loadIndexUers();

        IndexableAdapter.OnItemContentClickListener<IndexUer> listener = new IndexableAdapter.OnItemContentClickListener<IndexUer>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, IndexUer entity) {
                pick(entity);
            }
        };
        // Both adapters receive the same prefs that pick writes to for code 200.
        IndexAdapter adapter = new IndexAdapter(this, prefs);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        indexableLayout.setAdapter(adapter);
        adapter.setDatas(indexUers, null);
        adapter.setOnItemContentClickListener(listener);

        searchAdapter = new UerIndexAdapter(this, prefs);
        searchAdapter.setListener(listener);
        searchList = (RecyclerView) findViewById(R.id.recyclerview_search);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uppercasing the text makes the search ignore case, e.g. "usd" becomes "USD" and
                // matches the code "USD".
                search(s.toString().trim().toUpperCase());
            }
        });
    }

    private void search(String text) {
        List<IndexUer> found = new ArrayList<>();
        for (IndexUer indexUer : indexUers) {
            // The code is compared as stored, while name and keywords are uppercased in contains.
            // Empty text matches every entry, but the results list is then hidden anyway.
            if (indexUer.getCode().contains(text) || contains(indexUer.getName(), text) || contains(indexUer.getKeywords(), text)) {
                found.add(indexUer);
            }
        }
        searchAdapter.setData(found);
        searchAdapter.notifyDataSetChanged();
        // Non-empty text shows the results list and hides the index; empty text does the reverse.
        searchList.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        indexableLayout.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
    }

    private static boolean contains(String field, String text) {
        // A null field never matches rather than throwing.
        return field != null && field.toUpperCase().contains(text);
    }

    private void pick(IndexUer picked) {
        if (requestCode == 200) {
            // commit writes synchronously, so the base currency is stored before the screen
            // closes.
            prefs.edit().putString("name", picked.getName()).putString("code", picked.getCode())
                    .putString("tradeunit", picked.getTradeUnit()).putString("middleprice", picked.getLast())
                    .putString("updatetime", picked.getQuoteTime()).putString("country", picked.getCountry())
                    .commit();
        } else {
            // Scans the saved list by code; if the currency is already there, the screen closes
            // without saving a duplicate.
            for (Uer uer : QuoteRepository.getInstance(this).loadUers()) {
                if (uer.getCode().equals(picked.getCode())) {
                    finish();
                    return;
                }
            }
            QuoteRepository.getInstance(this).saveUer(new Uer(picked.getName(), picked.getCode(), picked.getTradeUnit(),
                    picked.getLast(), picked.getScaler(), picked.getQuoteTime(), picked.getCountry()));
        }
        // The screen closes after both branches.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
