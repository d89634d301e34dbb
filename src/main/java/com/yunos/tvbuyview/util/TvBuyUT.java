/*
 * Each method builds a new HashMap, fills it from its arguments and passes it with a fixed event
 * name to one UTAnalyUtils call. No state is kept between calls, so they may run in any order.
 * Booleans and ints are turned to text with String.valueOf, so isZtc true at position 3 is sent as
 * "true" and "3". Strings go in as given, and since HashMap takes null values, a null title is put
 * in as a null entry. Reports with no fields still pass an empty map, not null.
 */
package com.yunos.tvbuyview.util;

import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * UT reports of the watch-and-buy layer: exposures through utCustomHit, clicks through utbcContronl,
 * each with the item, position or activity code it concerns.
 */
public class TvBuyUT {

    /**
     * Same four keys as utADVGuessLikeAddBagClick; only the event name tells the two lists'
     * add-bag clicks apart.
     */
    public static void utADVAddBagClick(boolean isZtc, int position, String itemId, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("isZtc", String.valueOf(isZtc));
        map.put("position", String.valueOf(position));
        map.put("item_id", itemId);
        map.put("title", title);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_addbag", map);
    }

    public static void utADVBannerClick(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_banner", map);
    }

    /**
     * Like the other field-less clicks, this sends nothing but the event name and an empty map.
     */
    public static void utADVGameClick() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_game", map);
    }

    public static void utADVGuessLikeAddBagClick(boolean isZtc, int position, String itemId, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("isZtc", String.valueOf(isZtc));
        map.put("position", String.valueOf(position));
        map.put("item_id", itemId);
        map.put("title", title);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_km_addbag", map);
    }

    public static void utADVGuessLikeExpose() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_km", map);
    }

    /**
     * Item clicks carry shop_id and seller_id on top of the four add-bag keys; utADVViewItemClick
     * sends the same six keys under another event name.
     */
    public static void utADVGuessLikeItemClick(boolean isZtc, int position, String itemId, String title, String shopId, String sellerId) {
        Map<String, String> map = new HashMap<>();
        map.put("isZtc", String.valueOf(isZtc));
        map.put("position", String.valueOf(position));
        map.put("item_id", itemId);
        map.put("title", title);
        map.put("shop_id", shopId);
        map.put("seller_id", sellerId);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_km_item", map);
    }

    public static void utADVLoadMoreClick() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_loadmore", map);
    }

    public static void utADVLogoutClick() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_logoff", map);
    }

    public static void utADVViewItemClick(boolean isZtc, int position, String itemId, String title, String shopId, String sellerId) {
        Map<String, String> map = new HashMap<>();
        map.put("isZtc", String.valueOf(isZtc));
        map.put("position", String.valueOf(position));
        map.put("item_id", itemId);
        map.put("title", title);
        map.put("shop_id", shopId);
        map.put("seller_id", sellerId);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_item", map);
    }

    public static void utAddressClick() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_address", map);
    }

    /**
     * The three login reports differ only in event name; none of them carries a field.
     */
    public static void utAuthLoginDisuse() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_login_Disuse", map);
    }

    public static void utAuthLoginExpose() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_login", map);
    }

    public static void utAuthLoginSuc() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_login_success", map);
    }

    /**
     * Shares its event name with the overload below; this form leaves the activityCode key out
     * altogether rather than sending it empty.
     */
    public static void utClickBanner() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_float_banner", map);
    }

    public static void utClickBanner(String activityCode) {
        Map<String, String> map = new HashMap<>();
        map.put("activityCode", activityCode);
        UTAnalyUtils.utbcContronl("button_biankanbianmai_float_banner", map);
    }

    public static void utClickCloseButton() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_close", map);
    }

    public static void utDetailAddBagClick() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_detail_addbag", map);
    }

    public static void utDetailToBuy() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utbcContronl("button_biankanbianmai_detail_buy", map);
    }

    /**
     * The one event name in this class that does not share the prefix of the others.
     */
    public static void utPictureSearch() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_tvsearch_picture", map);
    }

    /**
     * As with utClickBanner, the overload below adds activityCode under the same event name, so
     * both forms land on one event.
     */
    public static void utShowBanner() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_float_banner", map);
    }

    public static void utShowBanner(String activityCode) {
        Map<String, String> map = new HashMap<>();
        map.put("activityCode", activityCode);
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_float_banner", map);
    }

    public static void utZhifubaoViewExpose() {
        Map<String, String> map = new HashMap<>();
        UTAnalyUtils.utCustomHit("Expose_biankanbianmai_zhifubao", map);
    }
}
