/*
 * Turns the answers of the watch-and-buy requests into model objects: goods lists (ADVBean),
 * timeline points and banners. Each public resolver first runs the text through object, so a null
 * return means the text was not JSON, while an empty result means the JSON held nothing. Goods
 * arrays go through goods, which appends each resolved good to a list the bean already owns.
 * Missing keys do not fail: optString gives an empty string, and an absent array adds nothing.
 */
package com.yunos.tvbuyview.util;

import android.text.TextUtils;

import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.CommonJsonResolver;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.model.BannerInfoBean;
import com.yunos.tvbuyview.model.TimeLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answers of the watch-and-buy requests. Each gives null for an answer that is no JSON.
 */
public class JsonResolver extends CommonJsonResolver {

    /**
     * The goods of a timeline point or an image search:
     * {"title", "defSearchPicItems": [...], "moreSearchPicItems": [...], "kmItems": [...]}.
     */
    public static ADVBean resolveADVData(String json) {
        JSONObject object = object(json);
        if (object == null) {
            return null;
        }
        ADVBean bean = new ADVBean();
        bean.setTitle(object.optString("title"));
        // goods fills the bean's own lists in place, since ADVBean has no setters for them. A
        // missing array leaves its list empty, so isEmpty is true when none of the three arrays
        // came.
        goods(object.optJSONArray("defSearchPicItems"), bean.getDefSearchPicItems());
        goods(object.optJSONArray("moreSearchPicItems"), bean.getMoreSearchPicItems());
        goods(object.optJSONArray("kmItems"), bean.getKmItems());
        return bean;
    }

    /**
     * A video's timeline: {"timeline": [{"startTime", "endTime", "q", "id", "actorName": [...],
     * "categories"}]}.
     */
    public static List<TimeLine> resolveTimeLine(String json) {
        JSONObject object = object(json);
        if (object == null) {
            return null;
        }
        List<TimeLine> list = new ArrayList<>();
        JSONArray points = object.optJSONArray("timeline");
        // The null check sits in the loop condition, so an answer without "timeline" gives an
        // empty list rather than null.
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.optJSONObject(i);
            if (point == null) {
                // An element that is not an object is skipped, so the list can be shorter than the
                // array.
                continue;
            }
            TimeLine timeLine = new TimeLine();
            timeLine.setStartTime(point.optString("startTime"));
            timeLine.setEndTime(point.optString("endTime"));
            timeLine.setQ(point.optString("q"));
            timeLine.setId(point.optString("id"));
            timeLine.setCategories(point.optString("categories"));
            JSONArray actors = point.optJSONArray("actorName");
            // Without an "actorName" array, actorName stays null rather than an empty list, so
            // readers must check it.
            if (actors != null) {
                List<String> names = new ArrayList<>();
                for (int k = 0; k < actors.length(); k++) {
                    names.add(actors.optString(k));
                }
                timeLine.setActorName(names);
            }
            list.add(timeLine);
        }
        return list;
    }

    /**
     * A banner: {"pic", "uri", "width", "height", "items": [...], "uiInfo": {"width", "height",
     * "coordinate_1", "coordinate_2", "coordinate_3"}}.
     */
    public static BannerInfoBean resolveBannerInfo(String json) {
        JSONObject object = object(json);
        if (object == null) {
            return null;
        }
        BannerInfoBean bean = new BannerInfoBean();
        bean.setPic(object.optString("pic"));
        bean.setUri(object.optString("uri"));
        bean.setWidth(object.optString("width"));
        bean.setHeight(object.optString("height"));
        goods(object.optJSONArray("items"), bean.getGoodItems());
        // Without "uiInfo", the bean's UiInfoBean stays null, so getCoordinateSize returns 0 and
        // no goods pictures are placed on the banner.
        JSONObject ui = object.optJSONObject("uiInfo");
        if (ui != null) {
            BannerInfoBean.UiInfoBean uiInfo = new BannerInfoBean.UiInfoBean();
            uiInfo.setWidth(ui.optString("width"));
            uiInfo.setHeight(ui.optString("height"));
            uiInfo.setCoordinate_1(ui.optString("coordinate_1"));
            uiInfo.setCoordinate_2(ui.optString("coordinate_2"));
            uiInfo.setCoordinate_3(ui.optString("coordinate_3"));
            bean.setUiInfoBean(uiInfo);
        }
        return bean;
    }

    private static JSONObject object(String json) {
        // Empty text and text that does not parse both give null, and every resolver passes that
        // null on to its caller.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void goods(JSONArray array, List<GoodItem> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            // resolveGoodItem comes from CommonJsonResolver, and any null it returns is dropped,
            // so the lists hold only resolved goods.
            GoodItem item = resolveGoodItem(array.optJSONObject(i));
            if (item != null) {
                into.add(item);
            }
        }
    }
}
