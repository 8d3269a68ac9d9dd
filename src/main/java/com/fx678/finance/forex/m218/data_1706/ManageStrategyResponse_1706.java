package com.fx678.finance.forex.m218.data_1706;

/**
 * 已购买的指导 Response (my_buyed.php); nothing reads its rows yet.
 */
public class ManageStrategyResponse_1706 {

    /**
     * This class has no fields, so it carries nothing from the reply rows.
     */
    public static class DataBean {
    }
}
