/*
 * Models a reply whose data is a list of DataBean items, each holding analyst fields and a product
 * list, and every product holds a month_profit list of MonthProfitBean entries, giving three
 * levels of nesting. Alongside those fields each item keeps checkedIndex, an int meant to point
 * into its own product list. All members go through plain getters and setters that store and
 * return references unchanged. The toString overrides on the three inner classes chain, so
 * printing one item prints its products and their monthly entries in full.
 */
package com.fx678.finance.forex.m218.data_1706;

import java.util.List;

public class StrategyListResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    /**
     * Null until setData is called; the getter hands back this same list rather than a copy.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Numeric-looking values such as stars, buycount, favour, click and visit_count are kept as
     * Strings, so any arithmetic or sorting on them needs parsing and a guard for null or bad
     * text.
     */
    public static class DataBean {

        private String anal_id;
        private String image;
        private String mon_price;
        private String anal_type;
        private String real_name;
        private String Username;
        private String visit_count;
        private String recommend;
        private String stars;
        private String buycount;
        private String favour;
        private String click;
        private List<ProductBean> product;
        /**
         * Starts at 0, which points at the first product. Nothing ties it to the product list's
         * size, so with a null or empty list, or after the list shrinks, reading
         * product.get(checkedIndex) throws.
         */
        private int checkedIndex;  //当前选中的 品种的 index

        public int getCheckedIndex() {
            return checkedIndex;
        }

        /**
         * Accepts any int with no bounds check; for a list of 3 products, only 0, 1 and 2 select
         * an entry.
         */
        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            // The parameter username differs from the field Username by case, so the bare
            // assignment writes the field.
            Username = username;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        /**
         * Returns the held list itself, so changes made through it affect this item.
         */
        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Prints checkedIndex first, then every field under the label LiveListItem. The product
         * list prints through ProductBean.toString, which in turn prints each MonthProfitBean, so
         * one call walks all three levels.
         */
        @Override
        public String toString() {
            return "LiveListItem{" +
                    "checkedIndex=" + checkedIndex +
                    ", anal_id='" + anal_id + '\'' +
                    ", image='" + image + '\'' +
                    ", mon_price='" + mon_price + '\'' +
                    ", anal_type='" + anal_type + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", Username='" + Username + '\'' +
                    ", visit_count='" + visit_count + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", stars='" + stars + '\'' +
                    ", buycount='" + buycount + '\'' +
                    ", favour='" + favour + '\'' +
                    ", click='" + click + '\'' +
                    ", product=" + product +
                    '}';
        }

        /**
         * Pairs a type_id and name with that product's month_profit list, which stays null until
         * set.
         */
        public static class ProductBean {

            private String type_id;
            private String name;
            private List<MonthProfitBean> month_profit;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<MonthProfitBean> getMonth_profit() {
                return month_profit;
            }

            public void setMonth_profit(List<MonthProfitBean> month_profit) {
                this.month_profit = month_profit;
            }

            /**
             * Example: type_id "2", name "A" and an empty month_profit list print as
             * ProductBean{type_id='2', name='A', month_profit=[]}, while a list that was never set
             * prints month_profit=null.
             */
            @Override
            public String toString() {
                return "ProductBean{" +
                        "type_id='" + type_id + '\'' +
                        ", name='" + name + '\'' +
                        ", month_profit=" + month_profit +
                        '}';
            }

            /**
             * Holds three String values per entry, amount_profit, month and name, with no parsing,
             * so any ordering by month or summing of amount_profit happens in the caller.
             */
            public static class MonthProfitBean {

                private String amount_profit;
                private String month;
                private String name;

                public String getAmount_profit() {
                    return amount_profit;
                }

                public void setAmount_profit(String amount_profit) {
                    this.amount_profit = amount_profit;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Each field is wrapped in quotes, so a null value appears as 'null' inside them,
                 * for example month='null'.
                 */
                @Override
                public String toString() {
                    return "MonthProfitBean{" +
                            "amount_profit='" + amount_profit + '\'' +
                            ", month='" + month + '\'' +
                            ", name='" + name + '\'' +
                            '}';
                }
            }
        }
    }
}
