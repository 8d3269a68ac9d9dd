package com.fx678.finance.forex.rate.sync;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.m225.gen.DaoSession;
import com.fx678.finance.forex.m225.gen.IndexUerDao;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate tables of UerDB: UER (the converter's currencies, in their order), INDEX_UER (every
 * currency, for the picker) and PAIJIA (bank rates; the board shows those in my_paijia_code).
 */
public class QuoteRepository {

    private final Context context;

    private QuoteRepository(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new object. All state sits in the app's DaoSession, so every instance
     * shares it.
     */
    public static QuoteRepository getInstance(Context context) {
        return new QuoteRepository(context);
    }

    private DaoSession session() {
        return MyApplication.getInstances().getDaoSession();
    }

    public List<Uer> loadUers() {
        // The rows are copied into a new list, so callers can change it without touching the DAO's
        // list.
        return new ArrayList<Uer>(session().getUerDao().loadAll());
    }

    public void saveUers(List<Uer> uers) {
        // Rows whose key already exists are replaced and the others inserted, all in one
        // transaction.
        session().getUerDao().insertOrReplaceInTx(uers);
    }

    public void saveUer(Uer uer) {
        session().getUerDao().insertOrReplace(uer);
    }

    public void clearUers() {
        session().getUerDao().deleteAll();
    }

    public void deleteUer(Uer uer) {
        session().getUerDao().delete(uer);
    }

    /**
     * Replaces the stored rows of these currencies by the given fresh copies, each in its place.
     */
    public void deleteUers(List<Uer> uers) {
        session().getUerDao().updateInTx(uers);
    }

    public List<IndexUer> loadIndexUers() {
        return new ArrayList<IndexUer>(session().getIndexUerDao().loadAll());
    }

    /**
     * Stores every currency; a currency given without keywords keeps the stored ones.
     */
    public void updateIndexUers(List<IndexUer> indexUers) {
        IndexUerDao dao = session().getIndexUerDao();
        for (IndexUer indexUer : indexUers) {
            // The stored row is read before the replace below, which would otherwise overwrite its
            // keywords with empty ones.
            IndexUer stored = (IndexUer) dao.load(indexUer.getCode());
            if (stored != null && TextUtils.isEmpty(indexUer.getKeywords())) {
                // The given objects are changed in place.
                indexUer.setKeywords(stored.getKeywords());
            }
        }
        dao.insertOrReplaceInTx(indexUers);
    }

    /**
     * Every stored bank rate.
     */
    public List<Paijia> loadPaijias() {
        return new ArrayList<Paijia>(session().getPaijiaDao().loadAll());
    }

    /**
     * The bank rates of my_paijia_code, in its order.
     */
    public List<Paijia> loadMyPaijias() {
        List<Paijia> paijias = new ArrayList<>();
        // Codes that have no stored bank rate are left out.
        for (String code : SettingsPrefs.getMyPaijiaCode(context).split(",")) {
            Paijia paijia = (Paijia) session().getPaijiaDao().load(code);
            if (paijia != null) {
                paijias.add(paijia);
            }
        }
        return paijias;
    }

    public void savePaijias(List<Paijia> paijias) {
        session().getPaijiaDao().insertOrReplaceInTx(paijias);
    }

    /**
     * Replaces the stored bank rates by the given list.
     */
    public void deletePaijias(List<Paijia> paijias) {
        // The table is cleared first so that rates missing from the new list do not stay behind.
        session().getPaijiaDao().deleteAll();
        session().getPaijiaDao().insertOrReplaceInTx(paijias);
    }
}
