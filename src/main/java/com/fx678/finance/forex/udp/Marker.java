/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.fx678.finance.forex.udp;

public interface Marker {
}
