package com.yunos.tvbuyview.fragments;

import android.content.Context;

import com.zalriria.common.bean.GoodItem;
import com.zalriria.tvgame.ZalriRiaGameImp;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.model.TBDetailResultV6;

/**
 * What the pages and operations of the watch-and-buy layer ask of the layer that holds them
 * (ZalriRiaImp): its host, its state, and the pages to show next.
 */
public interface InnerDirectAction {

    Context getContext();

    /** The host's app key. */
    String getAppKey();

    /** The video the host plays now. */
    void setVideoInfo(String outerProgramId, String programName, String season);

    /** The layer shows for a portrait (true) or a landscape video. */
    void setOrientation(boolean isVerticalScreen);

    /** While true, no page of the layer is shown. */
    void setDisappear(boolean disappear);

    /** Hides the layer; isTaobaoAuth tells the host's listener whether a Taobao login closed it. */
    void disappear(boolean isTaobaoAuth);

    /** The layer hides itself that many milliseconds after it was shown. */
    void setAutoDismissDuration(int milliseconds);

    /** Shows the goods list of these goods. */
    void showGoodList(ADVBean advBean);

    /** Shows the item's details. */
    void showGoodDetail(GoodItem goodItem);

    /** Shows the game of that id over the video. */
    void showTvGame(String gameId);

    /** The game layer over the video. */
    ZalriRiaGameImp getZalriRiaGameImp();

    /** The goods the list shows. */
    ADVBean getADVData();

    boolean isShowCloseView();

    /** The width of the portrait layer, in pixels. */
    int getDisplayPixel();

    /** The host's background of the layer's pages (a drawable id), 0 for the pages' own. */
    int getFloatLayerBackground();

    /** Tells the user msg (nothing for none); type names what it is about. */
    void showMessage(int type, String msg);

    /** Tells the user that this item is bought on the phone. */
    void showReDirectDialog();

    /** Tells the user that the item's details can't be had. */
    void showDetailErrorPage();

    /** Shows the SKU choice for adding to the bag (55, or 57 from the list) or buying now (56). */
    void showSkuDialog(int type);

    /** The details of the item the layer works on, or null. */
    TBDetailResultV6 getSkuDetail();

    /** What the SKU choice was for: 55/57 add to bag, 56 buy now. */
    int getTypeAddBagOrBuy();

    void businessAddBag(String itemId, int quantity, String skuId, String exParams);

    /** Adds the good of the list to the bag: its SKU choice follows. */
    void businessOneKeyAddBag(GoodItem goodItem);

    /** Shows the Taobao login, after which the add to bag or buy (type) goes on. */
    void showAuthTaoBaoPage(String itemId, int quantity, String skuId, String exParams, int type);

    /** Shows the payment of the submitted order. */
    void showFinalPay(String submitData, String totalPrice, String extra1, String extra2);

    /** Goes back one page (hides the layer on the first). */
    void dispatchBackPress(boolean byKey);

    /** The list position whose details were opened, -1 for none. */
    int getIntoDetailFromListPosition();

    void setIntoDetailFromListPosition(int position);
}
