/*
 * Decides, for an item detail result, whether to show the add-to-cart SKU dialog or an add-to-cart
 * failure message, and drives that through an InnerDirectAction. gotoSkuView first classifies the
 * item with getGoodType. For most types it then checks the trade unit's cartEnable flag. For the
 * feizhu type it instead fetches extra data over AlibcMtop and parses it into a FeiZhuBean, whose
 * buyText decides the outcome. The parsers read fixed JSON paths with org.json and fall back to
 * JsonUtil path lookups when a required field is missing. The single shared instance keeps the
 * current action and item type in fields that each call overwrites.
 */
package com.yunos.tvbuyview.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.zalriria.common.util.TvBuyLog;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.FeiZhuBean;
import com.yunos.tvbuyview.model.TBDetailResultV6;
import com.yunos.tvbuyview.model.Unit;
import com.yunos.tvbuyview.request.RequestFeizhu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车直接跳转sku类型data
 */
public class OneKeyAddBagGotoSkuViewUtils {

    private String TAG = "OneKeyAddBagGotoSkuViewUtils";
    /**当前商品类型**/
    private int GOOD_TYPE = 0;
    /**预售*/
    private int preSale = 1;
    /**聚划算*/
    private int jhs = 2;
    /**抢购*/
    private int qianggou = 3;
    /**飞猪*/
    private int feizhu = 4;
    /**充值*/
    private int huafeichongzhi = 5;

    /**
     * Set by gotoSkuView and getErrorMsg; the asynchronous feizhu callbacks report through
     * whatever action this holds when they run.
     */
    private InnerDirectAction mAction;
    private static OneKeyAddBagGotoSkuViewUtils mOneKeyAddBagGotoSkuViewUtils;
    /**
     * Lazily created on first use; later calls return the same object and therefore share
     * GOOD_TYPE and mAction.
     */
    public static OneKeyAddBagGotoSkuViewUtils getInstance() {
        if(mOneKeyAddBagGotoSkuViewUtils==null){
            mOneKeyAddBagGotoSkuViewUtils = new OneKeyAddBagGotoSkuViewUtils();
        }
        return mOneKeyAddBagGotoSkuViewUtils;
    }

    /**
     * 加入购物车直接跳转sku类型data
     * @param data
     */
    public void gotoSkuView(TBDetailResultV6 data, final InnerDirectAction action){
         // The action must not be null, since every path, including the null-data one, calls a
         // method on it.
         mAction=action;
        if(data==null){
            mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
            return;
        }
        Unit unit = DetailV6Utils.getUnit(data);
        GOOD_TYPE = getGoodType(unit, data.getData());
        // Branch order matters. feizhu is checked first and answered asynchronously. Presale and
        // recharge items, or a cartEnable of "false", are refused. Only a cartEnable of exactly
        // "true" opens the dialog, so jhs, qianggou and type 0 items depend on that flag and are
        // refused when it is absent.
        if (GOOD_TYPE == feizhu) {
            setFeiZhu(data, action);
            return;
        }else if (GOOD_TYPE == preSale || GOOD_TYPE == huafeichongzhi || (unit != null && unit.getTrade() != null && unit.getTrade().getCartEnable() != null && unit.getTrade().getCartEnable().equals("false"))) {
            mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
            return;
        } else if (unit != null && unit.getTrade() != null && unit.getTrade().getCartEnable() != null && unit.getTrade().getCartEnable().equals("true")) {
            // 加入购物车的sku弹框
            mAction.showSkuDialog(57);
            return;
        } else {
            mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
            return;
        }

    }

    /**
     * 加入购物车失败信息
     * @param action
     * @return
     */
    public String getErrorMsg(InnerDirectAction action){
        // Fallback text for when no Context is available; otherwise the one_key_add_bag_fail
        // resource string replaces it.
        String msg = "抱歉，该宝贝未能加入购物车";

        // Also replaces mAction as a side effect.
        this.mAction=action;
        if(mAction!=null&&mAction.getContext()!=null){
            msg = mAction.getContext().getResources().getString(R.string.one_key_add_bag_fail);
        }
        return msg;
    }

    /**
     * 根据具体data判断商品类型
     * @param unit
     * @param item
     * @return
     */
    private int getGoodType(Unit unit, TBDetailResultV6.DataBean item) {
        int goodType = 0;
        // With a unit, the first match wins in the order jhs, presale, qianggou, then a title
        // containing 充值 or 话费 for recharge. Without a unit, only a trade redirect URL containing
        // "trip" is recognised, as feizhu. Everything else is 0.
        if (unit != null) {
            Unit.VerticalBean vertical = unit.getVertical();
            Unit.ItemBean itemBean = unit.getItem();
            if (vertical.getJhs() != null) {
                //聚划算
                goodType = jhs;
            } else if (vertical.getPresale() != null) {
                //预售
                goodType = preSale;
            } else if (vertical.getQianggou() != null) {
                //抢购
                goodType = qianggou;
            } else if(itemBean!=null && itemBean.getTitle()!=null&&(itemBean.getTitle().contains("充值")||itemBean.getTitle().contains("话费"))){
                // 充值
                goodType = huafeichongzhi;
            } else {
                goodType = 0;
            }
        } else {

            if (item.getTrade() != null && item.getTrade().getRedirectUrl() != null && item.getTrade().getRedirectUrl().contains("trip")) {
                goodType = feizhu;
            }
        }
        return goodType;
    }

    /**
     * 飞猪
     * @param itemData
     * @param action
     */
    private void setFeiZhu(TBDetailResultV6 itemData, final InnerDirectAction action) {
        AlibcMtop client = AlibcMtop.getInstance();
        // The request is keyed by the item id from the detail data; the answer arrives later on
        // the listener, after gotoSkuView has returned.
        RequestFeizhu requestFeizhu = new RequestFeizhu(itemData.getData().getItem().getItemId());
        client.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int taskId, NetworkResponse response) {
                String data = response.jsonData;
                // An empty payload is treated like a request error.
                if (!TextUtils.isEmpty(data)) {
                    FeiZhuBean bean = resolveFeiZhu(data);
                    gotoSkuViewFromFeiZhu(bean, action);
                }else {
                    mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
                }
            }

            @Override
            public void onError(int errorCode, NetworkResponse errorResponse) {
                mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
            }
        }, requestFeizhu);

        return;
    }

    /**
     * 根据飞猪信息展示sku弹框或失败提示
     * @param feiZhuBean
     * @param action
     */
    private void gotoSkuViewFromFeiZhu(FeiZhuBean feiZhuBean, InnerDirectAction action) {
        // Only a buyText of exactly "true" opens the dialog. A null bean or a missing buyText
        // shows the failure message.
        if (feiZhuBean == null || feiZhuBean.getBuyText() == null || !feiZhuBean.getBuyText().equals("true")) {
            mAction.showMessage(Toast.LENGTH_SHORT, getErrorMsg(action));
        } else {
            mAction.showSkuDialog(57);
        }
    }

    /**
     * The three parsers run in order, and any JSONException skips the rest. Fields already filled
     * are kept. The JsonUtil fallback then overwrites prices, sold count, buyText and the service
     * list from alternative paths, and sets each to null where its path is absent.
     */
    private FeiZhuBean resolveFeiZhu(String feizhuThirdString) {
        FeiZhuBean feizhu = new FeiZhuBean();
        try {
            resolveFeiZhuSoldNum(feizhuThirdString, feizhu);

            resolveFeiZhuService(feizhuThirdString, feizhu);

            resolveFeiZhuText(new JSONObject(feizhuThirdString), feizhu);


        } catch (JSONException e) {
            try {
                //聚划算
                feizhu.setNewPrice(JsonUtil.getString(feizhuThirdString, "jhs", "data", "started", "price"));
                feizhu.setOldPrice(JsonUtil.getString(feizhuThirdString, "jhs", "data", "started", "originalPrice"));
                feizhu.setSoldCount(JsonUtil.getString(feizhuThirdString, "jhs", "data", "started", "sold"));

                //充值缴费
                feizhu.setBuyText(JsonUtil.getString(feizhuThirdString, "title", "data", "itemTitle"));
                feizhu.setService(JsonUtil.getStringList(feizhuThirdString, "services", "data", "cells", "title"));

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return feizhu;
    }

    /**
     * Reads price.data: the sold count from the content of aidedPrice.extra[0], the old price from
     * aidedPrice.price and the new price from mainPrice.price. A missing price, data, aidedPrice
     * or extra throws JSONException to resolveFeiZhu. A bad first extra entry, or content without
     * the expected text, is caught here, and only the sold count is skipped.
     */
    private void resolveFeiZhuSoldNum(String feizhuThirdString, FeiZhuBean feizhu) throws JSONException {
        JSONObject jsonFeiZhu = new JSONObject(feizhuThirdString);
        JSONObject priceObject = jsonFeiZhu.getJSONObject("price");
        JSONObject priceData = priceObject.getJSONObject("data");

        JSONObject aidePriceObject = priceData.getJSONObject("aidedPrice");
        JSONArray jsonArray = aidePriceObject.getJSONArray("extra");
        if (jsonArray.length() != 0) {
            try {
                JSONObject json = (JSONObject) jsonArray.get(0);
                String content = json.optString("content");
                String soldNum = getSoldCount(content);
                feizhu.setSoldCount(soldNum);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (aidePriceObject.has("price") && aidePriceObject.getString("price") != null) {
            String oldPrice = aidePriceObject.getString("price");
            if (oldPrice != null) {
                feizhu.setOldPrice(oldPrice);
            }
        } else {
            // An absent price is stored as an empty string rather than left unset.
            feizhu.setOldPrice("");
        }

        if (priceData.has("mainPrice") && priceData.getJSONObject("mainPrice") != null) {
            JSONObject mainPriceObject = priceData.getJSONObject("mainPrice");
            String newPrice = mainPriceObject.getString("price");
            if (newPrice != null) {
                feizhu.setNewPrice(newPrice);
                TvBuyLog.e("GoodType.FEIZHU price3", newPrice);
            }
        } else {
            feizhu.setNewPrice("");
        }
    }

    /**
     * Collects services.data.cells[*].title in order. A cell without a title is skipped, while a
     * missing services, data or cells throws to resolveFeiZhu.
     */
    private void resolveFeiZhuService(String feizhuThirdString, FeiZhuBean feizhu) throws JSONException {
        JSONObject newJsonFeiZhu = new JSONObject(feizhuThirdString);
        JSONObject serviceObject = newJsonFeiZhu.getJSONObject("services");
        JSONObject serviceData = serviceObject.getJSONObject("data");
        JSONArray cells = serviceData.getJSONArray("cells");
        List<String> serviceList = new ArrayList<String>();
        for (int i = 0; i < cells.length(); i++) {
            try {
                JSONObject singleCell = (JSONObject) cells.get(i);
                serviceList.add(singleCell.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        feizhu.setService(serviceList);
    }

    /**
     * Takes the text between 月售 and the following 笔 and removes commas. "月售1,234笔" splits into
     * ["", "1,234笔"], then into ["1,234"], and joins to "1234". Content without 月售 has no second
     * part and throws ArrayIndexOutOfBoundsException, which resolveFeiZhuSoldNum catches.
     */
    private String getSoldCount(String content) {

        String newString[] = content.split("月售");
        String numString[] = newString[1].split("笔");
        String joinSoldCountNum = "";

        if (numString[0].contains(",")) {
            String finalString[] = numString[0].split(",");
            for (int i = 0; i < finalString.length; i++) {
                joinSoldCountNum = joinSoldCountNum + finalString[i];
            }
            return joinSoldCountNum;
        } else {
            return numString[0];
        }

    }

    /**
     * Runs only when buyBanner exists, and then both buyButtonDesc and carDesc are required. An
     * empty string leaves the matching field unchanged.
     */
    private void resolveFeiZhuText(JSONObject feizhuThirdString, FeiZhuBean feizhu) throws JSONException {
        if (feizhuThirdString.has("buyBanner")) {
            JSONObject BuyBanner = feizhuThirdString.getJSONObject("buyBanner");
            if (BuyBanner != null) {
                JSONObject data = BuyBanner.getJSONObject("data");
                String buyText = data.getString("buyButtonDesc");
                String cartText = data.getString("carDesc");

                if (!buyText.equals("")) {
                    feizhu.setBuyText(buyText);
                }

                if (!cartText.equals("")) {
                    feizhu.setCartText(cartText);
                }
            }
        }
    }
}
