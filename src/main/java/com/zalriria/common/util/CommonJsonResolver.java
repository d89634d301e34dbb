package com.zalriria.common.util;

import android.text.TextUtils;

import com.zalriria.common.bean.GoodItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the goods of the SDK's answers.
 */
public class CommonJsonResolver {

    /** One good; null for none or for one without a type. */
    public static GoodItem resolveGoodItem(JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("type"))) {
            return null;
        }
        GoodItem item = new GoodItem();
        item.setType(jsonObject.optString("type"));
        item.setTid(jsonObject.optString("tid"));
        item.setTitle(jsonObject.optString("title"));
        item.setPicUrl(jsonObject.optString("picUrl"));
        item.setDiscount(jsonObject.optString("discount"));
        item.setSaleprice(jsonObject.optString("saleprice"));
        item.setSold(jsonObject.optString("sold"));
        item.setSell(jsonObject.optString("sell"));
        item.setShopId(jsonObject.optString("shopId"));
        item.setSellerId(jsonObject.optString("sellerId"));
        item.setUri(jsonObject.optString("uri"));
        item.setgId(jsonObject.optString("gId"));
        item.setAction(jsonObject.optString("action"));
        return item;
    }

    /**
     * The goods of an interactive floor's answer ({"items": [...]}): with onlyItems, the plain
     * items alone (no ads, games or banners). Null for an answer that is no JSON.
     */
    public static List<GoodItem> resolveHuDong(String jsonData, boolean onlyItems) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            JSONArray items = new JSONObject(jsonData).optJSONArray("items");
            List<GoodItem> list = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                GoodItem item = resolveGoodItem(items.optJSONObject(i));
                if (item != null && (!onlyItems || "item".equals(item.getType()))) {
                    list.add(item);
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
