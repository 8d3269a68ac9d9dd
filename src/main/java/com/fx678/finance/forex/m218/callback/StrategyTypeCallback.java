/*
 * Delivers strategy type beans and star beans together. Only a success method exists, so this
 * interface gives no way to report a failure.
 */
package com.fx678.finance.forex.m218.callback;

import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;

import java.util.List;

public interface StrategyTypeCallback {
    void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyBeanList, List<StrategyTypeResponse_1706.StarsBean> starsBeanList);
}
