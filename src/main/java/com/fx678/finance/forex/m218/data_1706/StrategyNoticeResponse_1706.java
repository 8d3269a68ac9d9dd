/*
 * Parsed profit/loss notices: a status code plus rows typed as the shared
 * RestModel.StrategyNotice, so the row shape is defined in RestModel.
 */
package com.fx678.finance.forex.m218.data_1706;

import com.fx678.finance.forex.common.network.RestModel;

import java.util.List;

/**
 * 盈亏公告 Response: the daily or monthly profit/loss reports.
 */
public class StrategyNoticeResponse_1706 {

    private int code;
    private List<RestModel.StrategyNotice> data;

    public int getCode() {
        return code;
    }

    public List<RestModel.StrategyNotice> getData() {
        return data;
    }
}
