/*
 * Sends analytics events for the full-screen venue page. Each public method picks a fixed event
 * name: exposure events go out as custom hits, and button events go out as control clicks, both
 * through UTAnalyUtils. Every event carries a base parameter map built from shared static state:
 * the common page name, mod and programName. Some methods add an item id, an item name or the
 * welfare flag. The statics are read when each event fires, so they must be set beforehand to
 * appear in it.
 */
package com.zalriria.tvvenue.util;

import android.text.TextUtils;

import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;
import java.util.Map;

public class TvVenueUT {

    /**
     * Sent as the mod parameter on every event; it is public and mutable, so a change applies to
     * all later events.
     */
    public static String mod = "quanping";
    /**
     * Empty by default, in which case video_name is left out; set it so that later events are
     * tagged with the program name.
     */
    public static String programName = "";

    /**
     * 进入全屏会场页
     */
    public static void utFullVenuePage(String codeSource) {
        Map<String, String> map = getMap();
        // codeSource is added only when non-empty, so a null or empty value sends just the base
        // map.
        if (!TextUtils.isEmpty(codeSource)) map.put("codeSource", codeSource);
        UTAnalyUtils.utCustomHit("Expose_Huichang", map);
    }

    /**
     * 推荐商品曝光sycm
     */
    public static void utExposeGoodsSycm() {
        UTAnalyUtils.utCustomHit("Expose_sycm", getMap());
    }

    /**
     * 点击登录按钮
     */
    public static void utLoginButtonClick() {
        UTAnalyUtils.utbcContronl("button_Huichang_login", getMap());
    }

    /**
     * 点击注销按钮
     */
    public static void utLogoutButtonClick() {
        UTAnalyUtils.utbcContronl("button_Huichang_logoff", getMap());
    }

    /**
     * 会场猜你喜欢点击
     */
    public static void utGuessLikeFloorClick() {
        UTAnalyUtils.utbcContronl("button_Huichang_cainixihuanlouceng", getMap());
    }

    /**
     * 会场banner是否存在福利包,接口返回是否存在，取值：true/false
     *
     * @param isWelfare 是否存在福利包
     */
    public static void utBannerPage(boolean isWelfare) {
        Map<String, String> map = getMap();
        // String.valueOf turns the flag into "true" or "false" for the fulibao parameter.
        map.put("fulibao", String.valueOf(isWelfare));
        UTAnalyUtils.utCustomHit("Expose_Huichang_Banner", map);
    }

    /**
     * 会场banner点击，点击时是否存在福利包 接口返回是否存在，取值：true/false
     *
     * @param isWelfare 是否存在福利包
     */
    public static void utBannerClick(boolean isWelfare) {
        Map<String, String> map = getMap();
        map.put("fulibao", String.valueOf(isWelfare));
        UTAnalyUtils.utbcContronl("button_Huichang_Banner", map);
    }

    /**
     * 游戏中奖，优惠券浮层曝光
     */
    public static void utGameWinPage() {
        UTAnalyUtils.utCustomHit("Expose_huichanggame_tip", getMap());
    }

    /**
     * 游戏中奖，优惠券浮层继续点击
     */
    public static void utGameWinContinueClick() {
        UTAnalyUtils.utbcContronl("button_huichangGame_Tip_continue", getMap());
    }

    /**
     * 娃娃机集福（中奖）商品浮层曝光
     *
     * @param itemName 商品名称
     */
    public static void utGuessLikeExpose(String itemName) {
        // Passes null as the id, so only item_name is added, and only when itemName is non-empty.
        UTAnalyUtils.utCustomHit("Expose_HuichangGame_RecommendItem", getMap(null, itemName));
    }

    /**
     * 娃娃机集福（中奖）商品浮层点击，继续进行游戏点击
     */
    public static void utGuessLikeContinue() {
        UTAnalyUtils.utbcContronl("button_HuichangGame_RecommendItem_Continue", getMap());
    }

    /**
     * 娃娃机集福（中奖）商品浮层点击，点击收藏点击,收藏商品行为
     *
     * @param itemName 商品名称
     */
    public static void utGuessLikeCollection(String itemName) {
        UTAnalyUtils.utbcContronl("button_HuichangGame_RecommendItem_Collection", getMap(null, itemName));
    }

    /**
     * 规则按钮点击
     */
    public static void utRuleClick() {
        UTAnalyUtils.utbcContronl("button_Huichang_guize", getMap());
    }

    /**
     * 推荐/单品商品点击
     *
     * @param itemId   商品id
     * @param itemName 商品名称
     */
    public static void utGoodsClick(String itemId, String itemName) {
        UTAnalyUtils.utbcContronl("button_Huichang_Item", getMap(itemId, itemName));
    }

    /**
     * 直通车商品点击
     *
     * @param itemName 商品名称
     */
    public static void utZtcGoodsClick(String itemName) {
        UTAnalyUtils.utbcContronl("button_Huichang_Km_Item", getMap(null, itemName));
    }

    /**
     * Extends the base map and adds item_id and item_name only when each is non-empty. For
     * example, getMap(null, "x") yields the base keys plus item_name=x.
     */
    private static Map<String, String> getMap(String itemId, String itemName) {
        Map<String, String> map = getMap();
        if (!TextUtils.isEmpty(itemId)) {
            map.put("item_id", itemId);
        }
        if (!TextUtils.isEmpty(itemName)) {
            map.put("item_name", itemName);
        }
        return map;
    }

    /**
     * Builds a new map on each call, so events never share parameters. huichangname and video_name
     * are skipped when their sources are empty, while mod is always put.
     */
    private static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(CommonConstans.pageName)) {
            map.put("huichangname", CommonConstans.pageName);
        }
        map.put("mod", mod);
        if (!TextUtils.isEmpty(programName)) {
            map.put("video_name", programName);
        }
        return map;
    }
}
