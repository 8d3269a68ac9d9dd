// Stand-in for the swipe-menu list com.recyclerview.swipe.Closeable (modified yanzhenjie recyclerview-swipe 1.0.x
// copy, not served): a row whose menu can be closed.
package com.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
