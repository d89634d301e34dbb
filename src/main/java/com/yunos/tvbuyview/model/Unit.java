package com.yunos.tvbuyview.model;

/**
 * An item's dynamic data: what kind of sale it is in (vertical: jhs, presale, qianggou), its title,
 * and whether it can go into the bag (trade.cartEnable) or be bought now (trade.buyEnable).
 */
public class Unit {

    private VerticalBean vertical;
    private ItemBean item;
    private TradeBean trade;

    public VerticalBean getVertical() {
        return vertical;
    }

    public ItemBean getItem() {
        return item;
    }

    public TradeBean getTrade() {
        return trade;
    }

    /** The sale the item is in; each is present only for that kind of sale. */
    public static class VerticalBean {

        private Object jhs;
        private Object presale;
        private Object qianggou;

        public Object getJhs() {
            return jhs;
        }

        public Object getPresale() {
            return presale;
        }

        public Object getQianggou() {
            return qianggou;
        }
    }

    public static class ItemBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /** "true" or "false". */
    public static class TradeBean {

        private String cartEnable;
        private String buyEnable;

        public String getCartEnable() {
            return cartEnable;
        }

        public String getBuyEnable() {
            return buyEnable;
        }
    }
}
