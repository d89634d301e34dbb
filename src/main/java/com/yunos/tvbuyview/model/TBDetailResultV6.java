package com.yunos.tvbuyview.model;

import java.util.List;

/**
 * An item's details (the detail API, version 6): its item, its trade links, and its dynamic
 * data (apiStack, read by DetailV6Utils into a Unit).
 */
public class TBDetailResultV6 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ItemBean item;
        private TradeBean trade;
        private List<ApiStackBean> apiStack;

        public ItemBean getItem() {
            return item;
        }

        public TradeBean getTrade() {
            return trade;
        }

        public List<ApiStackBean> getApiStack() {
            return apiStack;
        }
    }

    public static class ItemBean {

        private String itemId;
        private String title;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }
    }

    /** Where the item is bought when it can't be bought here (e.g. a travel item's page). */
    public static class TradeBean {

        private String redirectUrl;

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    /** The dynamic data, as JSON text (value). */
    public static class ApiStackBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
