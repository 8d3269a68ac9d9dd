/*
 * Declares an empty class with no fields, methods or state.
 */
package com.fx678.finance.forex.trading.tdata;

public class TCallOrder {
}
