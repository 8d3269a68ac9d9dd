/*
 * Exercises QuoteRepository's writes on the Uer, IndexUer and Paijia tables and reads them back as
 * compact code:value strings. The expected strings show several rules. Writes replace rows by code
 * while keeping their place. Keywords survive an update that sends them empty. The user's board
 * (loadMyPaijias) follows the code list held in SettingsPrefs.
 */
package com.fx678.finance.forex.rate.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The replace-style writes of the rate tables, as the converter and the rate screens use them. */
@RunWith(RobolectricTestRunner.class)
public class QuoteRepositoryTest {

    /**
     * Builds a Paijia whose name is its code, with every field other than the code and the last
     * price fixed.
     */
    private static Paijia paijia(String code, String last) {
        return new Paijia(code, code, "100", last, "", "", "", "", "", "");
    }

    /**
     * Writes code:last for Uer and Paijia rows and code:keywords for any other row, each followed
     * by a comma, for example USD:9,EUR:2,.
     */
    private static String join(List<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) {
            sb.append(row instanceof Uer ? ((Uer) row).getCode() + ":" + ((Uer) row).getLast()
                    : row instanceof Paijia ? ((Paijia) row).getCode() + ":" + ((Paijia) row).getLast()
                    : ((IndexUer) row).getCode() + ":" + ((IndexUer) row).getKeywords()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void replacingKeepsOrderAndKeywordsAndTheBoardFollowsItsCodes() {
        Context context = RuntimeEnvironment.getApplication();
        QuoteRepository repository = QuoteRepository.getInstance(context);
        repository.saveUers(Arrays.asList(new Uer("美元", "USD", "100", "1", null, "", ""), new Uer("欧元", "EUR", "100", "2", null, "", ""),
                new Uer("日元", "JPY", "100", "3", null, "", "")));
        // Called with USD, deleteUers leaves USD in first place with its last price replaced by 9.
        repository.deleteUers(Arrays.asList(new Uer("美元", "USD", "100", "9", null, "", "")));
        assertEquals("USD:9,EUR:2,JPY:3,", join(repository.loadUers()));

        repository.updateIndexUers(Arrays.asList(new IndexUer("美元", "USD", "100", "1", null, "", "", "美金")));
        // An empty keyword does not erase the earlier 美金, and EUR is appended after USD.
        repository.updateIndexUers(Arrays.asList(new IndexUer("美元", "USD", "100", "2", null, "", "", ""),
                new IndexUer("欧元", "EUR", "100", "3", null, "", "", "")));
        assertEquals("USD:美金,EUR:,", join(repository.loadIndexUers()));

        repository.savePaijias(Arrays.asList(paijia("USD", "1"), paijia("EUR", "2"), paijia("JPY", "3")));
        SettingsPrefs.setMyPaijiaCode(context, "JPY,GBP,USD,");
        // The board follows the preference order JPY, GBP, USD and skips GBP, which has no row
        // yet.
        assertEquals("JPY:3,USD:1,", join(repository.loadMyPaijias()));
        repository.deletePaijias(Arrays.asList(paijia("USD", "5"), paijia("GBP", "6")));
        // deletePaijias leaves the table holding exactly the rows it was given.
        assertEquals("USD:5,GBP:6,", join(repository.loadPaijias()));
        // Now JPY has no row and GBP does, so the same preference yields GBP then USD.
        assertEquals("GBP:6,USD:5,", join(repository.loadMyPaijias()));
    }
}
