/*
 * Checks that TUserOrderItem maps a pipe-separated record into fields by its type code: "1" for a
 * position, "2" for a pending order and "3" for history. A record too short for its type leaves
 * the item as it was, and so does a short TUserInfoItem record.
 */
package com.fx678.finance.forex.trading.tdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TUserOrderItemTest {

    @Test
    public void recordsOfEachTypeFillTheirOwnFields() {
        TUserOrderItem position = new TUserOrderItem();
        // Position record, fields counted from 0: id at 0, last price at 12, floating profit at 13
        // and used margin at 15.
        position.setUserOrderItem("1", "7|t7|k7|0|2017-05-02 10:00:00|EURUSD|0|0.10|1.08000|1.07000|1.09000|1.08000|1.08150|15.00|0.01|108.00");
        assertEquals("7", position.getId());
        assertEquals("1.08150", position.getLastPrice());
        assertEquals("15.00", position.getFloatProfitLoss());
        assertEquals("108.00", position.getUsedMargin());

        TUserOrderItem pending = new TUserOrderItem();
        // Pending record: limit price at field 8, frozen margin at 11 and frozen commission at 12.
        // Last price is not in this record and keeps its 0.00 default.
        pending.setUserOrderItem("2", "8|t8|k8|1|2017-05-02 11:00:00|XAUUSD|1|1|1300.00|0|0|130.00|2.50");
        assertEquals("1300.00", pending.getLimitPrice());
        assertEquals("130.00", pending.getFrozenMargin());
        assertEquals("2.50", pending.getFrozenCommission());
        assertEquals("0.00", pending.getLastPrice());

        TUserOrderItem history = new TUserOrderItem();
        // History record: close time at field 4 and open time last, at 13, with last price, profit
        // and commission at 9, 10 and 11.
        history.setUserOrderItem("3", "9|t9|k9|0|2017-05-03 09:00:00|USDJPY|0|0.50|110.00|111.00|450.00|3.00|55.00|2017-05-01 09:00:00");
        assertEquals("2017-05-03 09:00:00", history.getCloseTime());
        assertEquals("2017-05-01 09:00:00", history.getOpenTime());
        assertEquals("111.00", history.getLastPrice());
        assertEquals("450.00", history.getFloatProfitLoss());
        assertEquals("3.00", history.getCommission());
    }

    @Test
    public void shortRecordsChangeNothing() {
        TUserOrderItem item = new TUserOrderItem();
        // Fifteen values and an empty last field: the item keeps its defaults, and so it does
        // after the empty type-3 record that follows.
        item.setUserOrderItem("1", "7|t7|k7|0|2017-05-02|EURUSD|0|0.10|1.08|1.07|1.09|1.08|1.081|15|0.01|");
        item.setUserOrderItem("3", "");
        assertEquals("--", item.getId());
        assertEquals("0.00", item.getUnits());

        TUserInfoItem info = new TUserInfoItem();
        // These eight fields fill the item. The seven-field record after it changes nothing, so
        // equity and risk rate (field 7) keep their first values.
        info.setUserInfoItem("10001|10500.00|500.00|9000.00|1000.00|0|0|5.00");
        info.setUserInfoItem("10001|1|2|3|4|5|6");
        assertEquals("10500.00", info.getCurrentEquity());
        assertEquals("5.00", info.getRiskrate());
    }
}
