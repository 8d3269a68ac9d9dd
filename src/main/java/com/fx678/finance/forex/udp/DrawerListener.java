/*
 * Single callback receiving a boolean "open" about the user drawer layout.
 */
package com.fx678.finance.forex.udp;

public interface DrawerListener {
    void isOpenUserDrawerLayout(boolean open);
}
