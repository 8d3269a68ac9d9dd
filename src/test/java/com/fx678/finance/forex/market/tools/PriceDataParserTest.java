/*
 * Checks PriceDataParser's two entry points. parseList turns a {"data":[...]} reply into PriceData
 * rows: it pads numbers to the row's decimal count, works out change and percentage against the
 * last close p, and sets colour codes. parseQuote reads one pushed quote without formatting, and
 * returns null when the exchange is empty or the JSON is broken. The parse helper wraps row
 * objects in the data array.
 */
package com.fx678.finance.forex.market.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fx678.finance.forex.m121.data.PriceData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceDataParserTest {

    private static List<PriceData> parse(String rows, boolean hasPrefix) {
        return PriceDataParser.parseList(RuntimeEnvironment.getApplication(), "{\"data\":[" + rows + "]}", hasPrefix);
    }

    @Test
    public void listRowsAreFormattedByDecimalAndColouredAgainstLastClose() {
        // The first row has decimal 4, c 1.102 and p 1.1005. Its change is 0.0015, and
        // 0.0015/1.1005 = 0.136%, shown as 0.14. The colour codes compare each price with p: 0
        // above, 1 below, and, from the second row, 2 when equal.
        List<PriceData> list = parse("{\"d\":\"EURUSD\",\"name\":\"欧元美元\",\"decimal\":\"4\",\"t\":\"1500000000\","
                + "\"o\":\"1.1\",\"h\":\"1.105\",\"l\":\"1.099\",\"c\":\"1.102\",\"p\":\"1.1005\"},"
                + "{\"d\":\"USDJPY\",\"name\":\"美元日元\",\"decimal\":\"2\",\"o\":\"112\",\"h\":\"112\",\"l\":\"111\",\"c\":\"111.5\",\"p\":\"112\"},"
                + "{\"d\":\"XAU\",\"name\":\"黄金\",\"decimal\":\"9\",\"c\":\"1268.5\"}", false);
        assertEquals(3, list.size());

        PriceData up = list.get(0);
        assertEquals("欧元美元", up.getPrice_name());
        assertEquals("1.1020", up.getPrice_last());
        assertEquals("1.1000", up.getPrice_open());
        assertEquals("0.0015", up.getPrice_updown());
        assertEquals("0.14", up.getPrice_updownrate());
        assertEquals(0, up.getLast_textcolor());
        assertEquals(1, up.getOpen_textcolor());
        assertEquals(0, up.getHigh_textcolor());
        assertEquals(1, up.getLow_textcolor());

        PriceData down = list.get(1);
        // 111.5 - 112 = -0.50, and -0.5/112 = -0.446%, shown as -0.45. Open and high both equal p
        // (112), so their colour code is 2.
        assertEquals("111.50", down.getPrice_last());
        assertEquals("-0.50", down.getPrice_updown());
        assertEquals("-0.45", down.getPrice_updownrate());
        assertEquals(1, down.getUpdown_textcolor());
        assertEquals(2, down.getOpen_textcolor());
        assertEquals(2, down.getHigh_textcolor());

        // unknown decimal keeps four places; missing fields read "0", so no last close gives rate 0
        PriceData noClose = list.get(2);
        assertEquals("1268.5000", noClose.getPrice_last());
        assertEquals("0.0000", noClose.getPrice_open());
        assertEquals("0.00", noClose.getPrice_updownrate());
    }

    @Test
    public void badRowsAndPrefixes() {
        // a non-numeric price ends the parse: rows before it are kept
        List<PriceData> list = parse("{\"d\":\"A\",\"c\":\"1\"},{\"d\":\"B\",\"c\":\"x\"},{\"d\":\"C\",\"c\":\"2\"}", false);
        // Row B's "x" stops the parse, so valid row C is lost too. Text that is not JSON gives an
        // empty list, not null.
        assertEquals(1, list.size());
        assertEquals(0, PriceDataParser.parseList(RuntimeEnvironment.getApplication(), "not json", false).size());

        // with prefixes the market label of the code's first three letters leads the name
        list = parse("{\"d\":\"NJSAG\",\"name\":\"白银\"},{\"d\":\"XAUUSD\",\"name\":\"黄金\"}", true);
        // The NJS prefix has a market label that is put before the name. XAU gets a null name, so
        // the given name is lost as well.
        assertEquals("南京白银", list.get(0).getPrice_name());
        assertNull(list.get(1).getPrice_name());
    }

    @Test
    public void pushedQuoteIsReadUnformattedAndNeedsAnExchange() {
        // Fields are kept as given. The change is 1.5 - 1.0 = 0.5, and the rate is 0.5/1.0*100,
        // printed as Java's plain double text "50.0" rather than rounded to two places.
        PriceData q = PriceDataParser.parseQuote("{\"e\":\"WH\",\"d\":\"EURUSD\",\"t\":\"1500000123\",\"c\":\"1.5\","
                + "\"o\":\"1.1\",\"h\":\"1.6\",\"l\":\"1.0\",\"p\":\"1.0\"}", null);
        assertEquals("WH", q.getPrice_excode());
        assertEquals("EURUSD", q.getPrice_code());
        assertEquals("1500000123", q.getPrice_quotetime());
        assertEquals("1.5", q.getPrice_last());
        assertEquals("0.5", q.getPrice_updown());
        assertEquals("50.0", q.getPrice_updownrate());

        // An empty exchange code makes the quote null even though a code is present.
        assertNull(PriceDataParser.parseQuote("{\"e\":\"\",\"d\":\"EURUSD\"}", null));
        assertNull(PriceDataParser.parseQuote("{broken", null));
    }
}
