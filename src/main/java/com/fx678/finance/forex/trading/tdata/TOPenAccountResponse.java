/*
 * Response holder for the account-opening advert; the data sits in DataBean as a title, advert
 * text and picture, each read through a getter.
 */
package com.fx678.finance.forex.trading.tdata;

/**
 * 开户广告
 */
public class TOPenAccountResponse {

    public static class DataBean {
        private String title;
        private String advert;
        private String picture;

        public String getTitle() {
            return title;
        }

        public String getAdvert() {
            return advert;
        }

        public String getPicture() {
            return picture;
        }
    }
}
