/*
 * Checks ReadNewsUtil.contains against a read list stored with a leading comma before each id.
 * Only whole ids may match, so prefixes of longer ids are rejected. An empty list or an empty id
 * never matches.
 */
package com.fx678.finance.forex.m135.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadNewsUtilTest {

    @Test
    public void readMarksMatchWholeIdsOnly() {
        // the list stores ",12,345" (a leading comma before each id)
        assertTrue(ReadNewsUtil.contains(",12,345", "12"));
        assertTrue(ReadNewsUtil.contains(",12,345", "345"));
        // "34" is the start of 345, and below "12" is the start of 123; both must be rejected.
        assertFalse(ReadNewsUtil.contains(",12,345", "34"));
        assertFalse(ReadNewsUtil.contains(",123", "12"));
        assertFalse(ReadNewsUtil.contains("", "12"));
        // ",12" contains the empty string as a substring, yet an empty id must still report no
        // match.
        assertFalse(ReadNewsUtil.contains(",12", ""));
    }
}
