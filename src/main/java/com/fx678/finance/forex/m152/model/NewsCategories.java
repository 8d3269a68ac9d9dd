/*
 * Two parallel arrays: the category key at each index pairs with the display label at the same
 * index.
 */
package com.fx678.finance.forex.m152.model;

public class NewsCategories {
    static public final String[] keys = {
            "NEWS",
            "CALENDAR",
            "WARN",
            "ANALYST"
    };
    static public final String[] labels = {
            "资讯",
            "财经指标",
            "行情预警",
            "专家答疑"

    };
}
