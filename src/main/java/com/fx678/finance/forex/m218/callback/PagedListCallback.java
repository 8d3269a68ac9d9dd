/*
 * Reports one page of items with the maximum and current page numbers, or an error.
 */
package com.fx678.finance.forex.m218.callback;

import java.util.List;

public interface PagedListCallback<T> {
    void onSuccess(List<T> data, int maxPage, int currentPage);

    void onError(Throwable e);
}
