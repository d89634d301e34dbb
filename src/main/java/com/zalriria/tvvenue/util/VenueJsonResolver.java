/*
 * Turns venue config JSON objects into beans for the banner, the floors, the login button and the
 * rule button. Each resolver returns null for a null input. Fields are read with optString, so
 * absent keys become empty strings rather than errors. Only the banner resolver validates its
 * input: a banner is either a game banner or a link banner, and it becomes null when that kind
 * lacks its required data.
 */
package com.zalriria.tvvenue.util;

import android.text.TextUtils;

import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.util.CommonJsonResolver;
import com.zalriria.tvvenue.bean.BannerBean;
import com.zalriria.tvvenue.bean.FloorBean;
import com.zalriria.tvvenue.bean.LoginButtonBean;
import com.zalriria.tvvenue.bean.RuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueJsonResolver extends CommonJsonResolver {


    public static BannerBean resolveBanner(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setPic(jsonObject.optString("pic"));

            // The presence of gameInfo decides the kind. With it, the banner is a game entry and
            // uri is never read; without it, the banner needs a non-empty uri.
            if (jsonObject.has("gameInfo")) {
                GameDetail gameDetail = new GameDetail();
                // getJSONObject throws if gameInfo exists but is not an object, and the outer
                // catch then returns null for the whole banner.
                JSONObject gameDetailObject = jsonObject.getJSONObject("gameInfo");
                gameDetail.setGameSkin(gameDetailObject.optString("gameSkin"));
                gameDetail.setRule(gameDetailObject.optString("rule"));
                gameDetail.setSafeCode(gameDetailObject.optString("safeCode"));
                gameDetail.setRuleInfo(gameDetailObject.optString("ruleInfo"));
                gameDetail.setReconfirmSkin(gameDetailObject.optString("reconfirmSkin"));
                gameDetail.setZtcSkin(gameDetailObject.optString("ztcSkin"));
                gameDetail.setWinSkin(gameDetailObject.optString("winSkin"));
                gameDetail.setWinTitle(gameDetailObject.optString("winTitle"));
                JSONArray gameListArray = gameDetailObject.optJSONArray("list");
                List<GameDetail.ListBean> gameListBeanList = new ArrayList<>();
                // A missing or non-array list gives null, which the loop condition treats as zero
                // entries.
                for (int j = 0; gameListArray != null && j < gameListArray.length(); j++) {
                    // Each entry is parsed in its own try, so one non-object element is skipped
                    // without losing the rest. For example, [obj, 5, obj] yields two ListBeans.
                    try {
                        JSONObject itemObject = gameListArray.getJSONObject(j);
                        GameDetail.ListBean listBean = new GameDetail.ListBean();
                        listBean.setMessage(itemObject.optString("message"));
                        listBean.setType(itemObject.optString("type"));
                        listBean.setUrl(itemObject.optString("url"));
                        listBean.setTips(itemObject.optString("tips"));
                        gameListBeanList.add(listBean);
                    } catch (JSONException e) {
                        // 跳过无法解析的条目
                    }

                }
                // A game banner is kept only with at least one list entry and non-empty rule and
                // safeCode. Otherwise the whole banner is discarded, not just its game part.
                if (!gameListBeanList.isEmpty() && !TextUtils.isEmpty(gameDetail.getRule()) && !TextUtils.isEmpty(gameDetail.getSafeCode())) {
                    gameDetail.setList(gameListBeanList);
                    bannerBean.setGameDetail(gameDetail);
                } else {
                    return null;
                }
            } else {
                bannerBean.setUri(jsonObject.optString("uri"));
                // A link banner whose uri is missing or empty is rejected.
                if (TextUtils.isEmpty(bannerBean.getUri())) return null;
            }
            return bannerBean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Apart from a null input, this always returns a bean and never rejects a floor; missing
     * fields simply become empty strings.
     */
    public static FloorBean resolveFloor(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        FloorBean floorBean = new FloorBean();
        floorBean.setText(jsonObject.optString("text"));
        floorBean.setTextColor(jsonObject.optString("textColor"));
        floorBean.setFocusTextColor(jsonObject.optString("focusTextColor"));
        floorBean.setFocusDrawableColor(jsonObject.optString("focusDrawableColor"));
        floorBean.setSelectDrawableColor(jsonObject.optString("selectDrawableColor"));
        floorBean.setDefaultDrawableColor(jsonObject.optString("defaultDrawableColor"));
        floorBean.setDataSource(jsonObject.optString("dataSource"));
        // optJSONObject gives null when requestParam is absent or not an object, which leaves the
        // bean's map unset rather than empty.
        JSONObject requestParamObject = jsonObject.optJSONObject("requestParam");
        if (requestParamObject != null) {
            Map<String, String> requestParam = new HashMap<>();
            Iterator<String> iterator = requestParamObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value is stored in string form, so numbers arrive as text. For example,
                // {"page":2} becomes page="2".
                requestParam.put(key, requestParamObject.optString(key));
            }
            floorBean.setRequestParam(requestParam);
        }
        return floorBean;
    }

    /**
     * Copies the four login and logout picture fields without validation.
     */
    public static LoginButtonBean resolveLoginButton(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        LoginButtonBean loginButtonBean = new LoginButtonBean();
        loginButtonBean.setLoginFocusPic(jsonObject.optString("loginFocusPic"));
        loginButtonBean.setLoginUnFocusPic(jsonObject.optString("loginUnFocusPic"));
        loginButtonBean.setOutFocusPic(jsonObject.optString("outFocusPic"));
        loginButtonBean.setOutUnFocusPic(jsonObject.optString("outUnFocusPic"));
        return loginButtonBean;
    }

    /**
     * Copies the rule data, the two pictures and the text color without validation.
     */
    public static RuleBean resolveRule(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        RuleBean ruleBean = new RuleBean();
        ruleBean.setData(jsonObject.optString("data"));
        ruleBean.setFocusPic(jsonObject.optString("focusPic"));
        ruleBean.setUnFocusPic(jsonObject.optString("unFocusPic"));
        ruleBean.setTextColor(jsonObject.optString("textColor"));
        return ruleBean;
    }


}
