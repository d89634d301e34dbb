/*
 * Fills a product detail view from the detail result held by an InnerDirectAction and routes its
 * add-to-bag and buy buttons. init must run first: setData classifies the item into GOOD_TYPE and
 * caches mUnit, then setGoodInfo uses both to show the shop logo, prices, sold count, title,
 * sell-out state and service tags. Feizhu items instead wait for the model to fetch a FeiZhuBean
 * and fill the same view slots from it. The click handlers choose between a SKU dialog and the
 * redirect dialog from GOOD_TYPE and the unit's trade flags.
 */
package com.yunos.tvbuyview.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.base.BasePresenter;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UserManager;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.contract.DetailContract;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.FeiZhuBean;
import com.yunos.tvbuyview.model.TBDetailResultV6;
import com.yunos.tvbuyview.model.Unit;
import com.yunos.tvbuyview.util.DetailV6Utils;
import com.yunos.tvbuyview.util.TvBuyUT;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailPresenter extends BasePresenter<DetailContract.IDetailModel, DetailContract.IDetailView> implements DetailContract.IDetailPresenter {

    private final DecimalFormat format = new DecimalFormat("¥#.##");

    /**
     * Item category chosen by setData: one of the literals jhs, preSale, qianggou, huafeichongzhi
     * or feizhu, or the default qrdinarygoods. Every later branch compares against these exact
     * strings.
     */
    private String GOOD_TYPE = "qrdinarygoods";

    private Context mContext;

    private InnerDirectAction mAction;
    /**
     * Unit derived from the detail result. It is null when DetailV6Utils finds none, which
     * setGoodInfo treats as sold out unless the item is feizhu.
     */
    private Unit mUnit;


    public DetailPresenter(DetailContract.IDetailModel mModel, DetailContract.IDetailView mRootView) {
        super(mModel, mRootView);
    }

    /**
     * No model is passed here; setFeiZhu only requests data when mModel is non-null.
     */
    public DetailPresenter(DetailContract.IDetailView view) {
        super(view);
    }


    @Override
    public void init(Context context, InnerDirectAction action) {
        this.mContext = context;
        this.mAction = action;
        setData();
        setGoodInfo();
    }

    @Override
    public void addBagClick() {
        // Checks run in order. Feizhu, then presale, top-up or a cart flag of "false" redirect and
        // return early without tracking. Otherwise only a cart flag of exactly "true" opens the
        // SKU dialog with 55, and a missing trade or flag also redirects.
        if (GOOD_TYPE == "feizhu") {
            TvBuyLog.v(TAG, "飞猪商品");
            mAction.showReDirectDialog();
            return;
        }
        if (GOOD_TYPE == "preSale" || GOOD_TYPE == "huafeichongzhi" || (mUnit != null && mUnit.getTrade() != null && mUnit.getTrade().getCartEnable() != null && mUnit.getTrade().getCartEnable().equals("false"))) {
            TvBuyLog.v(TAG, "部分预售、话费充值或不支持加入购物车");
            mAction.showReDirectDialog();
            return;
        }
        if(mUnit != null && mUnit.getTrade() != null && mUnit.getTrade().getCartEnable() != null && mUnit.getTrade().getCartEnable().equals("true")){
            mAction.showSkuDialog(55);
        }else {
            mAction.showReDirectDialog();
        }

        // Reached only when no early return fired, so the add-bag event is recorded both for the
        // SKU dialog and for the flag-based redirect.
        TvBuyUT.utDetailAddBagClick();
    }

    @Override
    public void buyClick() {
        // Same scheme as addBagClick but on the buy flag. Feizhu, presale, top-up or buyEnable
        // "false" redirect early. "true" opens the SKU dialog with 56, and anything else redirects
        // before the buy event is tracked.
        if (GOOD_TYPE == "feizhu" || GOOD_TYPE == "preSale" || GOOD_TYPE == "huafeichongzhi" || (mUnit != null && mUnit.getTrade() != null && mUnit.getTrade().getBuyEnable() != null && mUnit.getTrade().getBuyEnable().equals("false"))) {
            TvBuyLog.v(TAG, "飞猪、预售、话费充值、不能下单");
            mAction.showReDirectDialog();
            return;
        }
        if(mUnit != null && mUnit.getTrade() != null && mUnit.getTrade().getBuyEnable() != null && mUnit.getTrade().getBuyEnable().equals("true")){
            mAction.showSkuDialog(56);
        }else {
            mAction.showReDirectDialog();
        }


        TvBuyUT.utDetailToBuy();
    }


    /**
     * When a unit exists, the first match wins: a jhs vertical, then presale, then qianggou, then
     * a title containing 充值 or 话费, else ordinary. Without a unit the item becomes feizhu only when
     * the trade redirect URL contains "trip"; otherwise GOOD_TYPE keeps its prior value. A null
     * detail result changes nothing.
     */
    private void setData() {
        TBDetailResultV6 mDetailResult   = mAction.getSkuDetail();
        if (mDetailResult != null) {
            mUnit = DetailV6Utils.getUnit(mDetailResult);
            if (mUnit != null) {
                if (mUnit.getVertical() != null && mUnit.getVertical().getJhs() != null) {
                    GOOD_TYPE = "jhs";
                    TaoKeAnalysisUtil.taoKeJHSAnalysis(mContext);
                    TvBuyLog.v(TAG, "GoodType.JHS商品");
                } else if (mUnit.getVertical() != null && mUnit.getVertical().getPresale() != null) {
                    GOOD_TYPE = "preSale";
                    TvBuyLog.v(TAG, "GoodType.PRESALE商品");
                } else if (mUnit.getVertical() != null && mUnit.getVertical().getQianggou() != null) {
                    GOOD_TYPE = "qianggou";
                    TvBuyLog.v(TAG, "GoodType.QAINGGOU商品");
                } else if (mUnit.getItem() != null && mUnit.getItem().getTitle() != null &&
                        (mUnit.getItem().getTitle().contains("充值") || mUnit.getItem().getTitle().contains("话费"))) {
                    GOOD_TYPE = "huafeichongzhi";
                    TvBuyLog.v(TAG, "话费充值商品");
                }
                else {
                    GOOD_TYPE = "qrdinarygoods";
                    TvBuyLog.v(TAG, "普通商品");
                }
            }else {
                if(mDetailResult.getData() != null && mDetailResult.getData().getTrade() != null && mDetailResult.getData().getTrade().getRedirectUrl() != null && mDetailResult.getData().getTrade().getRedirectUrl().contains("trip")){
                    GOOD_TYPE = "feizhu";
                    TvBuyLog.v(TAG, "GoodType.FEIZHU商品");
                }
            }
        }
    }

    /**
     * The shop logo is shown first, so it appears even for sold-out or feizhu items; then either
     * the feizhu request starts or the regular fields are filled. The sell-out checks run after
     * price, title and count are already shown. Service tags appear only when neither check ends
     * the method.
     */
    private void setGoodInfo(){

        TBDetailResultV6 mDetailResult = mAction.getSkuDetail();

        if(mDetailResult ==null || mDetailResult.getData() == null){
            return;
        }
        String shopType = null;
        if (mDetailResult.getData().getSeller() != null) {
            shopType = mDetailResult.getData().getSeller().getSellerType();//    {B：天猫，其他：淘宝}
            mDetailResult.getData().getSeller().getUserId();
        }
        // Seller type "B" selects one logo drawable; a null or any other type selects the other.
        if (shopType!= null && "B".equals(shopType)) {
            mRootView.showShopTypeIcon(mContext.getResources().getDrawable(R.drawable.tvtao_icon_detail_logo_tmall));
        } else {
            mRootView.showShopTypeIcon(mContext.getResources().getDrawable(R.drawable.tvtao_icon_detail_logo_taobao));
        }

        if ("feizhu".equals(GOOD_TYPE)) {
            setFeiZhu();
            return;
        }
        // Retries the unit lookup. If it is still null there is nothing to price, so the view
        // shows the sold-out state.
        if (mUnit == null) {
            mUnit = DetailV6Utils.getUnit(mAction.getSkuDetail());
            if (mUnit==null) {
                mRootView.showSellOutState();
                return;
            }
        }

        if (mUnit != null) {
            setGoodInfoIfUnitNotNull();
        }
        // A hint banner whose text contains 下架 switches the view to the sold-out state and skips
        // the service tags.
        if (mUnit!= null && mUnit.getTrade() != null && mUnit.getTrade().getHintBanner() !=null && mUnit.getTrade().getHintBanner().getText() != null && !mUnit.getTrade().getHintBanner().getText().equals("") && mUnit.getTrade().getHintBanner().getText().contains("下架")) {
            mRootView.showSellOutState();
            return;
        }
        // Quantity is compared as the string "0". When the sku entry under get_$0 is absent, this
        // check is skipped.
        if (mUnit!=null && mUnit.getSkuCore().getSku2info().get_$0() !=null && mUnit.getSkuCore().getSku2info().get_$0().getQuantity().equals("0")) {
            mRootView.showSellOutState();
            return;
        }
        setServiceInfo();
    }
    /**
     * Examines at most the first three protection items, drops titles containing 蚂蚁, 花呗 or 分期, and
     * calls showData only if any survive. For example, items [A, 花呗X, B, C] yield [A, B], since C
     * is the fourth.
     */
    private void setServiceInfo(){

        if(null == mUnit){
            return;
        }
        List<String>  serviceStr = new ArrayList<>();

        if (mUnit.getConsumerProtection()!= null) {
            List<Unit.ConsumerProtectionBean.ItemsBeanX> itemsBeanXes =  mUnit.getConsumerProtection() .getItems();

            if (itemsBeanXes!= null && itemsBeanXes.size() > 0) {
                for (int k = 0; k < itemsBeanXes.size() && k < 3; k++) {
                    if (!itemsBeanXes.get(k).getTitle().contains("蚂蚁")
                            && !itemsBeanXes.get(k).getTitle().contains("花呗")
                            && !itemsBeanXes.get(k).getTitle().contains("分期")) {
                        serviceStr.add(itemsBeanXes.get(k).getTitle());
                    }
                }
            }
            if(serviceStr.size()>0) ((DetailContract.IDetailView) mRootView).showData(serviceStr);
        }
        // 显示聚划算和抢购的标识
        if (GOOD_TYPE.equals("jhs")||GOOD_TYPE.equals("qianggou")) {
            mRootView.setJuAndQianggou(GOOD_TYPE, mUnit);
        }

    }

    /**
     * Price and original price are set before the image, sold count and title. The sold count is
     * shown only when the unit's sell count text is non-empty.
     */
    private void setGoodInfoIfUnitNotNull() {

        TBDetailResultV6 mDetailResult    = mAction.getSkuDetail();

        setNowPrice();
        setOriginal();
        //设置大主图
        mRootView.setImage();
        //月销量
        if (mUnit == null) {
            mUnit = DetailV6Utils.getUnit(mDetailResult);
        }
        if ((mUnit != null) && (mUnit.getItem() !=null) && (!TextUtils.isEmpty(mUnit.getItem().getSellCount()))) {

            setSoldCount(Integer.parseInt(mUnit.getItem().getSellCount()));
        }
        //标题
        if (mDetailResult.getData() != null&&mDetailResult.getData().getItem() != null&&mDetailResult.getData().getItem().getTitle()!=null) {
            // In the non-horizontal layout the title is prefixed with a run of spaces; a missing
            // title is replaced by an empty string.
            if (mRootView.isHorizontal()) {
                mRootView.showDetailTitle(mDetailResult.getData().getItem().getTitle());
            } else {
                mRootView.showDetailTitle("         "+mDetailResult.getData().getItem().getTitle());
            }
        } else {
            mRootView.showDetailTitle("");
        }

    }


    /**
     * Keeps only the part before a dash in a price range, adds ¥ and strips a trailing .0 or .00.
     * "12.00-20.00" gives "¥12", while "12.50" stays "¥12.50". An integer part of six or more
     * digits, such as "123456.5" or "100000", shows a fixed text instead. Empty input shows an
     * empty string.
     */
    private void setNowPrice(){
        String priceText="";
        if (mUnit != null&&mUnit.getPrice()!=null ) {
            if(mUnit.getPrice().getPrice()!=null) {

                priceText= mUnit.getPrice().getPrice().getPriceText();
            }
        }
        priceText = priceText.contains("-") ? priceText.split("-")[0].toString() : priceText;
        String showText = "";
        if(!TextUtils.isEmpty(priceText)) {
            if(priceText.contains(".")) {
                if(priceText.split("\\.")[0].length() < 6)//整数位达到6位时以汉字形式给出
                {
                    showText = "¥" + priceText;
                    String lastTwo = showText.substring(showText.indexOf(".") + 1);

                    if (lastTwo.length() == 1 && lastTwo.equals("0")) {//去掉末尾的".0"或".00"
                        showText = showText.substring(0, showText.indexOf("."));
                    } else if (lastTwo.length() == 2 && lastTwo.equals("00")) {
                        showText = showText.substring(0, showText.indexOf("."));
                    }
                }else{
                    showText = "无价之宝";
                }
            }
            else {
                if(priceText.length() < 6) {
                    showText = "¥" + priceText;
                }else{
                    showText = "无价之宝";
                }
            }
        }
        // Presale items get the green price colour; the text is set afterwards either way.
        if (GOOD_TYPE.equals("preSale")) {
            mRootView.changeNowPriceColor(Color.parseColor("#00cc33"));
        }

        mRootView.showNowPriceText(showText);
    }

     /**
      * Builds the struck original price from the first extra price. "59.00" becomes "价格: ¥59.00",
      * is cut at any dash and loses a trailing .00 to give "价格: ¥59". The 5 passed to
      * getStrikeSpanFromStart equals the length of the "价格: ¥" prefix. With no extra price, null
      * is passed to the view.
      */
     void setOriginal(){
        String orgPrice="";
        if (mUnit != null&&mUnit.getPrice()!=null&&mUnit.getPrice().getExtraPrices() != null && mUnit.getPrice().getExtraPrices().size() > 0) {
            orgPrice = ((Unit.PriceBeanX.ExtraPricesBean) mUnit.getPrice().getExtraPrices().get(0)).getPriceText();
        }
        String organStr = "";
        if (!orgPrice.equals("")){
            organStr = "价格: ¥" + orgPrice;
            organStr = String.valueOf(organStr.split("-")[0]);
            if(organStr.contains(".")) {
                if (organStr.substring(organStr.indexOf(".") + 1).length() == 1 && organStr.substring(organStr.indexOf(".") + 1).equals("0")) {
                    organStr = organStr.substring(0, organStr.indexOf("."));
                } else if (organStr.substring(organStr.indexOf(".") + 1).length() == 2 && organStr.substring(organStr.indexOf(".") + 1).equals("00")) {
                    organStr = organStr.substring(0, organStr.indexOf("."));
                }

            }
            mRootView.showOriginalPriceTextView(com.yunos.tvbuyview.util.TextUtils.getStrikeSpanFromStart(5,organStr));
        }else{
            mRootView.showOriginalPriceTextView(null);
        }

    }
    /**
     * Counts above 10000 are shown in units of ten thousand: 25000 becomes 2.5, is formatted as
     * "2.500", loses its last digit to "2.50" and gets 万 appended. Exactly 10000 stays a plain
     * number. The label depends on GOOD_TYPE, and for jhs and qianggou on epoch-millisecond start
     * and end times compared with now. Items without a vertical always get the 月销 label.
     */
    public void setSoldCount(int sellCount){
        if (mUnit != null&&mUnit.getVertical()!=null) {
            String sellStr = "";
            if (sellCount > 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("#.000");
                String str = decimalFormat.format(sellCount / 10000.0);//format 返回的是字符串
                sellStr = str.substring(0, str.length() - 1) + "万";
                if (GOOD_TYPE.equals("preSale")) {
                    sellStr = "想买: " + sellStr + "人";
                    mRootView.showSoldCount(sellStr);
                } else if (GOOD_TYPE.equals("jhs")) {
                    //月销量和付款人数聚划算单独处理
                    String juStartTime = mUnit.getVertical().getJhs().getStartTime();
                    String juEndTime = mUnit.getVertical().getJhs().getEndTime();
                    // Before the start time gives the 想买 label, and after the start up to and
                    // including the end gives the 付款 label. Otherwise jhs falls back to 月销 only
                    // when status is "1", else nothing is shown; now equal to the start also falls
                    // through.
                    if (juStartTime!= null&&System.currentTimeMillis() < Long.parseLong(juStartTime)) {
                        sellStr = "想买: " + sellStr + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (juStartTime!=null&&juEndTime!=null&&System.currentTimeMillis() > Long.parseLong(juStartTime) && System.currentTimeMillis() <= Long.parseLong(juEndTime)) {//售中，付款人数
                        sellStr = "付款: " + sellStr + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (mUnit.getVertical().getJhs().getStatus().equals("1")) {
                        sellStr = "月销: " + sellStr + "件";
                        mRootView.showSoldCount(sellStr);
                    }
                } else if (GOOD_TYPE.equals("qianggou")) {
                    String juStartTime = mUnit.getVertical().getQianggou().getStartTime();
                    String juEndTime = mUnit.getVertical().getQianggou().getEndTime();
                    // Unlike jhs, qianggou has no fallback: outside the two time windows no count
                    // is shown.
                    if (juStartTime!=null&&System.currentTimeMillis() < Long.parseLong(juStartTime)) {
                        sellStr = "想买: " + sellStr + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (juStartTime!=null&&juEndTime!=null&&System.currentTimeMillis() > Long.parseLong(juStartTime) && System.currentTimeMillis() <= Long.parseLong(juEndTime)) {//售中，付款人数
                        sellStr = "付款: " + sellStr + "人";
                        mRootView.showSoldCount(sellStr);
                    }

                } else {
                    sellStr = "月销: " + sellStr + "件";
                    mRootView.showSoldCount(sellStr);
                }
            } else {
                // 预售处理
                if (GOOD_TYPE.equals("preSale")) {
                    sellStr = "想买: " + sellCount + "人";
                    mRootView.showSoldCount(sellStr);
                } else if (GOOD_TYPE.equals("jhs")) {
                    //月销量和付款人数聚划算单独处理
                    String juStartTime = mUnit.getVertical().getJhs().getStartTime();
                    String juEndTime = mUnit.getVertical().getJhs().getEndTime();
                    if (juStartTime != null && System.currentTimeMillis() < Long.parseLong(juStartTime)) {
                        sellStr = "想买: " + sellCount + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (juStartTime != null && juEndTime != null && System.currentTimeMillis() > Long.parseLong(juStartTime) && System.currentTimeMillis() <= Long.parseLong(juEndTime)) {//售中，付款人数
                        sellStr = "付款: " + sellCount + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (mUnit.getVertical().getJhs().getStatus().equals("1")) {
                        sellStr = "月销: " + sellCount + "件";
                        mRootView.showSoldCount(sellStr);
                    }
                } else if (GOOD_TYPE.equals("qianggou")) {
                    String juStartTime = mUnit.getVertical().getQianggou().getStartTime();
                    String juEndTime = mUnit.getVertical().getQianggou().getEndTime();
                    if (juStartTime != null && System.currentTimeMillis() < Long.parseLong(juStartTime)) {
                        sellStr = "想买: " + sellCount + "人";
                        mRootView.showSoldCount(sellStr);
                    } else if (juStartTime != null && juEndTime != null && System.currentTimeMillis() > Long.parseLong(juStartTime) && System.currentTimeMillis() <= Long.parseLong(juEndTime)) {//售中，付款人数
                        sellStr = "付款: " + sellCount + "人";
                        mRootView.showSoldCount(sellStr);
                    }
                } else {
                    sellStr = "月销: " + sellCount + "件";
                    mRootView.showSoldCount(sellStr);
                }
            }
        }else{
            String sellStr = "月销: " + sellCount + "件";
            mRootView.showSoldCount(sellStr);
        }
    }

    /**
     * Asynchronous: the view is filled only when the model calls back, and an error shows the
     * detail error page. Nothing is requested when mModel is null.
     */
    private void setFeiZhu() {
        TBDetailResultV6 mDetailResult = mAction.getSkuDetail();
        if(mModel!=null) {

            mModel.getFeiZhuData(mDetailResult.getData().getItem().getItemId(), new DetailContract.OnFeiZhuRequestListener() {
                @Override
                public void onSuccess(FeiZhuBean feiZhuBean) {

                    onHandlerFeizhuRequest(feiZhuBean);
                }

                @Override
                public void onError() {
                    mAction.showDetailErrorPage();
                }
            });

        }
    }

    /**
     * Mirrors the regular path for feizhu data: prices, image, sold count, title, then service
     * tags. A sold count that fails to parse is treated as 0. Because feizhu items have no unit,
     * setSoldCount then shows "月销: 0件".
     */
    private void onHandlerFeizhuRequest(FeiZhuBean mFeiZhuBean) {
        setFeiZhuNowPrice(mFeiZhuBean);
        setFeiZhuOriginal(mFeiZhuBean);
        //设置大主图
        mRootView.setImage();
        int sellCount = 0;
        try {
            sellCount = Integer.parseInt(mFeiZhuBean.getSoldCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSoldCount(sellCount);
        TBDetailResultV6 mNewDetailResultV6 = mAction.getSkuDetail();
        if (mNewDetailResultV6.getData().getItem().getTitle() != null) {
            if (mRootView.isHorizontal()) {
                mRootView.showDetailTitle(mNewDetailResultV6.getData().getItem().getTitle());
            } else {
                mRootView.showDetailTitle("         " + mNewDetailResultV6.getData().getItem().getTitle());
            }
        } else {
            mRootView.showDetailTitle("");
        }

        setFeiZhuService(mFeiZhuBean);
    }
    /**
     * Prices here are integers in hundredths. "12345-20000" keeps 12345, and integer division by
     * 100 gives "¥123", dropping the remainder. A display of 19 or more characters is replaced by
     * a fixed text, and a null price clears the field.
     */
    private void setFeiZhuNowPrice(FeiZhuBean mTBFeiZhuDetail) {
        if(mTBFeiZhuDetail.getNewPrice()!=null) {
            String priceDisplay = "";
            String priceText = "";
            priceText = "" + Integer.parseInt(mTBFeiZhuDetail.getNewPrice().split("-")[0].toString()) / 100;
            priceDisplay = "¥" + priceText;
            if (priceDisplay.length() >= 19) {
                priceDisplay = "无价之宝";
            }
            mRootView.showNowPriceText(priceDisplay);
        }else{
            mRootView.showNowPriceText("");
        }
    }
    /**
     * Uses the same hundredths conversion for the struck price, with the 5 again covering the "价格:
     * ¥" prefix. A null old price leaves the view untouched, while an empty one passes null.
     */
    private void setFeiZhuOriginal(FeiZhuBean mTBFeiZhuDetail) {

        if(mTBFeiZhuDetail.getOldPrice()!=null) {
            String priceDisplay = "";
            String orgPrice = mTBFeiZhuDetail.getOldPrice();
            TvBuyLog.e(TAG, "原价=" + orgPrice);
            if (!orgPrice.equals("")) {
                String priceText = "";
                priceText = "" + Integer.parseInt(orgPrice.split("-")[0].toString()) / 100;
                priceDisplay = "价格: ¥" + priceText;
                mRootView.showOriginalPriceTextView(com.yunos.tvbuyview.util.TextUtils.getStrikeSpanFromStart(5,priceDisplay));
            } else {
                mRootView.showOriginalPriceTextView(null);
            }
        }
    }
    /**
     * Examines at most the first two services with the same word filter as setServiceInfo. Unlike
     * that method, showData is called even when the filter leaves the list empty.
     */
    private void setFeiZhuService(FeiZhuBean mTBFeiZhuDetail){
        List<String>  serService = new ArrayList<>();
        if(mTBFeiZhuDetail!=null&&mTBFeiZhuDetail.getService()!=null&&mTBFeiZhuDetail.getService().size()>0) {
            List<String> servicesList = mTBFeiZhuDetail.getService();

            int showCount = servicesList.size();
            if (showCount >= 2) {
                showCount = 2;
            }
            for (int k = 0; k < showCount; k++) {
                if (!servicesList.get(k).contains("蚂蚁")
                       && !servicesList.get(k).contains("花呗")
                       && !servicesList.get(k).contains("分期")) {
                   serService.add(servicesList.get(k));
               }

            }
            ((DetailContract.IDetailView) mRootView).showData(serService);
        }
    }

    @Override
    public void logout() {

        UserManager.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {


                if (mRootView != null) {
                    ((DetailContract.IDetailView) mRootView).loginOut();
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
        if (UserManager.isLogin()) {
            mRootView.loginSuccess(UserManager.getNickName());
        } else {
            mRootView.loginOut();
        }
    }
}
