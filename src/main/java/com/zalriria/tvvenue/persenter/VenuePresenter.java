/*
 * Turns venue page JSON into view calls and caches goods lists by position. getPageInfo asks the
 * model for the page. On success analyzePageInfo binds the JSON into the UIControl and runs the
 * style, floor, banner, topics, login button and rule analyses in that order. It then reports
 * loadPageInfoSuc. goodsMap is shared: page analysis fills position "0", and getGoodsList reads
 * the cache before falling back to a network request. Most sections read their payload from a
 * "fileds" sub-object via getJsonObjectByFileds.
 */
package com.zalriria.tvvenue.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.base.BasePresenter;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.uicontrol.UIControl;
import com.zalriria.common.uicontrol.utils.UIControlResolve;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvvenue.bean.BannerBean;
import com.zalriria.tvvenue.bean.FloorBean;
import com.zalriria.tvvenue.bean.LoginButtonBean;
import com.zalriria.tvvenue.bean.RuleBean;
import com.zalriria.tvvenue.contract.VenueContract;
import com.zalriria.tvvenue.util.VenueJsonResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuePresenter extends BasePresenter<VenueContract.IVenueModel, VenueContract.IVenueView> implements VenueContract.IVenuePresenter {

    /**
     * Maps a position key to its goods list. It is cleared on each accepted page response, so
     * lists from an earlier page are not served.
     */
    private Map<String, List<GoodItem>> goodsMap = new HashMap<>();

    public VenuePresenter(VenueContract.IVenueModel model, VenueContract.IVenueView baseView) {
        super(model, baseView);
    }

    @Override
    public void getPageInfo(final UIControl uiControl, String pageId) {
        // Without a model, nothing is requested and the view gets no error either.
        if (mModel != null) {
            mModel.requestPageInfo(pageId, new VenueContract.RequestPageInfoListener() {
                @Override
                public void onSuccess(String jsonData) {
                    analyzePageInfo(uiControl, jsonData);
                }

                @Override
                public void onError(String error) {

                    mRootView.showPageInfoError();
                }
            });
        }
    }

    /**
     * 分析页面UI
     *
     * @param uiControl
     * @param jsonData
     */
    private void analyzePageInfo(UIControl uiControl, String jsonData) {
        // A missing control or empty JSON counts as a failed page; the cache is left as it was.
        if (uiControl == null || TextUtils.isEmpty(jsonData)) {
            mRootView.showPageInfoError();
            return;
        }

        if (goodsMap != null) {
            goodsMap.clear();
        } else {
            goodsMap = new HashMap<>();
        }

        // The resolver is taken after bindData, and every analysis below reads from it.
        uiControl.bindData(jsonData);
        UIControlResolve uiControlResolve = uiControl.getUiControlResolve();

        String rootHierarchy = uiControlResolve.getRootStructureKey();
        // The root structure's attribute object carries page-wide style values.
        JSONObject jsonObject = uiControlResolve.getStructureAttributeForKey(rootHierarchy);

        TvBuyLog.i(TAG, "rootHierarchy = " + rootHierarchy + ", data = " + jsonObject);

        analyzeStyle(jsonObject);

        /**分析楼层链接数据**/
        analyzeFloorList(uiControlResolve);

        /**分析福利banner数据**/
        analyzeBanner(uiControlResolve);

        /**分析商品数据*/
        analyzeTopicsList(uiControlResolve);

        analyzeLoginButton(uiControlResolve);

        analyzeRule(uiControlResolve);

        // Sent only after every section has shown or hidden itself.
        mRootView.loadPageInfoSuc();
    }

    private void analyzeRule(UIControlResolve resolve) {
        // Reads the first "activityRule" entry. If the tag or its fileds object is missing,
        // neither showRule nor hideRule is called, so the view keeps its earlier state.
        String parserKey = "activityRule";
        JSONArray jsonArray = resolve.getStructureDataForTag(parserKey);
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject temp = jsonArray.optJSONObject(0);
            JSONObject json = getJsonObjectByFileds(temp);
            if (json != null) {
                RuleBean ruleBean = VenueJsonResolver.resolveRule(json);
                // A rule with empty data is hidden rather than shown blank.
                if(ruleBean != null && !TextUtils.isEmpty(ruleBean.getData())){
                    mRootView.showRule(ruleBean);
                }else{
                    mRootView.hideRule();
                }
            }
        }
    }

    private void analyzeLoginButton(UIControlResolve resolve) {
        String parserKey = "loginButton";
        JSONArray jsonArray = resolve.getStructureDataForTag(parserKey);
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject temp = jsonArray.optJSONObject(0);
            JSONObject json = getJsonObjectByFileds(temp);
            if (json != null) {
                // Whatever the resolver returns is passed to the view without a null check.
                LoginButtonBean loginButtonBean = VenueJsonResolver.resolveLoginButton(json);
                TvBuyLog.i(TAG, "analyzeLoginButtonSkin  : " + loginButtonBean);
                mRootView.resetLoginButton(loginButtonBean);
            }
        }
    }

    /**
     * 分析商品列表
     *
     * @param resolve
     */
    private void analyzeTopicsList(UIControlResolve resolve) {
        String parserKey = "topicsList";
        JSONArray jsonArray = resolve.getStructureDataForTag(parserKey);
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject temp = jsonArray.optJSONObject(0);
            JSONObject json = getJsonObjectByFileds(temp);
            if (json != null) {
                /**已经是具体的值数据，不需要再获取指定名称**/
                JSONArray tempData = json.optJSONArray("data");
                if (tempData != null) {
                    List<GoodItem> list = new ArrayList<>();
                    for (int i = 0; i < tempData.length(); i++) {
                        JSONObject goodTemp = tempData.optJSONObject(i);
                        GoodItem goodItem = VenueJsonResolver.resolveGoodItem(goodTemp);
                        // Items the resolver cannot turn into a GoodItem are skipped; for example,
                        // 5 entries with 2 unresolvable give a list of 3.
                        if (goodItem != null) {
                            list.add(goodItem);
                        }
                    }

                    if (list.isEmpty()) {
                        mRootView.hideGoodsList();
                    } else {
                        /*自动填充*/
                        goodsMap.put("0", list);
                        // The view gets a copy, so changes it makes to the list do not alter the
                        // cache.
                        List<GoodItem> show = new ArrayList<>();
                        show.addAll(list);
                        mRootView.showGoodsList("0", show);
                    }

                    TvBuyLog.i(TAG, "analyzeTopicsList  : " + list);
                }
            }
        }
    }

    /**
     * 分析楼层信息
     *
     * @param resolve
     */
    private void analyzeFloorList(UIControlResolve resolve) {
        // Picks the first root key containing "floorList#"; for keys ["header#1", "floorList#7",
        // "floorList#9"] it uses "floorList#7".
        String floorListKey = "";
        JSONArray rootArray = resolve.getRootStructures();
        if (rootArray != null) {
            for (int i = 0; i < rootArray.length(); i++) {
                try {
                    String str = rootArray.getString(i);
                    if (str.contains("floorList#")) {
                        floorListKey = str;
                        break;
                    }
                } catch (JSONException e) {
                }
            }
        } else {
            mRootView.hideFloors();
            return;
        }

        TvBuyLog.i(TAG, "analyzeFloorList  floorListKey  : " + floorListKey);
        if (TextUtils.isEmpty(floorListKey)) {
            mRootView.hideFloors();
            return;
        }
        // Each child key of the floor list names a structure whose fileds object describes one
        // floor.
        JSONArray floorsArray = resolve.getStructuresForKey(floorListKey);

        List<FloorBean> list = new ArrayList<>();
        if (floorsArray != null) {
            for (int i = 0; i < floorsArray.length(); i++) {

                String floorHierarchy = "";
                try {
                    floorHierarchy = floorsArray.getString(i);
                } catch (JSONException e) {
                }

                if (!TextUtils.isEmpty(floorHierarchy)) {
                    JSONObject temp = resolve.getStructureAttributeForKey(floorHierarchy);
                    JSONObject json = getJsonObjectByFileds(temp);
                    FloorBean floor = VenueJsonResolver.resolveFloor(json);
                    if (floor != null) {
                        list.add(floor);
                    }
                }
            }
        }

        // Floors are hidden both when there are no child keys and when none of them resolves.
        if (list.isEmpty()) {
            mRootView.hideFloors();
        } else {
            mRootView.showFloors(list);
        }
    }

    /**
     * 分析福利 banner
     *
     * @param resolve
     */
    private void analyzeBanner(UIControlResolve resolve) {
        BannerBean welfareBanner = null;
        // A "welfare" banner takes priority; the plain "banner" tag is read only when it is absent
        // or does not resolve.
        JSONArray welfareArray = resolve.getStructureDataForTag("welfare");
        if (welfareArray != null) {
            // On an empty array this yields null, and getJsonObjectByFileds passes the null on to
            // resolveBanner.
            JSONObject welfareTemp = welfareArray.optJSONObject(0);
            welfareBanner = VenueJsonResolver.resolveBanner(getJsonObjectByFileds(welfareTemp));
        }

        if (welfareBanner == null) {

            BannerBean normalBanner = null;
            JSONArray bannerArray = resolve.getStructureDataForTag("banner");
            if (bannerArray != null) {
                JSONObject bannerTemp = bannerArray.optJSONObject(0);
                normalBanner = VenueJsonResolver.resolveBanner(getJsonObjectByFileds(bannerTemp));
            }

            if (normalBanner == null) {
                mRootView.hideBanner();
            } else {
                mRootView.showBanner(normalBanner);
            }

            TvBuyLog.i(TAG, "analyzeBanner  : " + normalBanner);

        } else {
            mRootView.showBanner(welfareBanner);

            TvBuyLog.i(TAG, "analyzeBanner  : " + welfareBanner);
        }
    }

    private void analyzeStyle(JSONObject jsonObject) {

        JSONObject otherObject = getJsonObjectByFileds(jsonObject);
        if (otherObject != null) {

            String pageName = otherObject.optString("pageName");
            if(!TextUtils.isEmpty(pageName)){
                // pageName is kept in a global, so it is reset to "" when absent; otherwise the
                // previous page's name would stay.
                CommonConstans.pageName = pageName;
            }else{
                CommonConstans.pageName = "";
            }

            // 解释 spanCount
            String spanString = otherObject.optString("cols");
            if (!TextUtils.isEmpty(spanString)) {
                try {
                    // "4" leads to resetSpanCount(4); "0", "-2" or "abc" make no call, and the
                    // current span count stays.
                    int spanCount = Integer.valueOf(spanString);
                    if (spanCount > 0) {
                        mRootView.resetSpanCount(spanCount);
                    }
                } catch (Exception e) {
                }
            }

            // Missing keys come through optString as "", so the view must accept empty style
            // values.
            mRootView.setVenueStyle(otherObject.optString("bgColor"), otherObject.optString("bgPic"));
        }
    }

    @Override
    public void getGoodsList(final String position, Map<String, String> params) {
        try {
            // A cached non-empty list is shown at once without touching the network; an empty
            // cached list falls through to a fresh request.
            if (goodsMap.containsKey(position)) {
                List<GoodItem> tempList = goodsMap.get(position);
                if (!tempList.isEmpty()) {

                    List<GoodItem> show = new ArrayList<>();
                    show.addAll(tempList);
                    mRootView.showGoodsList(position, show);
                    return;
                }
            }
        } catch (Exception e) {
        }

        if (mModel != null) {
            mModel.requestGoodsList(params, new VenueContract.RequestGoodsListListener() {
                @Override
                public void onSuccess(String jsonData) {
                    List<GoodItem> list = VenueJsonResolver.resolveHuDong(jsonData, false);
                    // Only non-empty results are cached, so after an empty or failed response the
                    // next call for that position requests again.
                    if (list != null && !list.isEmpty()) {
                        goodsMap.put(position, list);
                        List<GoodItem> show = new ArrayList<>();
                        show.addAll(list);
                        mRootView.showGoodsList(position, show);
                    } else {
                        mRootView.showGoodsDataError();
                    }
                }

                @Override
                public void onError(String error) {
                    mRootView.showGoodsDataError();
                }
            });
        }
    }

    @Override
    public void logout() {
        // The view is told of the logout only on success; a failure is only logged.
        UserManager.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                if (mRootView != null) {
                    mRootView.loginOut();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "退出失败 i = " + i + ", s = " + s);
            }
        });
    }

    @Override
    public void showWhetherLogin() {
        // A logged-in user is reported with their nickname; otherwise the view is switched to the
        // logged-out state.
        if (UserManager.isLogin()) {
            if (mRootView != null) {
                mRootView.loginSuccess(UserManager.getNickName());
            }
        } else {
            if (mRootView != null) {
                mRootView.loginOut();
            }
        }
    }

    /**
     * 获取实体真正的数据
     */
    private JSONObject getJsonObjectByFileds(JSONObject jsonObject) {
        // Null input gives null, and so does an absent or non-object "fileds" value, since
        // optJSONObject returns null in both cases.
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.optJSONObject("fileds");
    }

}
