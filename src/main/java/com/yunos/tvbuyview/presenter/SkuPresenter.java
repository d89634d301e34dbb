/*
 * Presents the SKU selection panel. It loads the item picture into the view at a size chosen from
 * screen density and orientation, and shows the total price for the chosen SKU times the buy
 * count. When the buy button is pressed, it chooses between an order-preparation call, adding to
 * the bag, or an authorisation page. It reads orientation and buy count back from the view, and
 * context, detail data and the buy-or-add type from the InnerDirectAction host, so both must be
 * ready before any call.
 */
package com.yunos.tvbuyview.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.base.BasePresenter;
import com.zalriria.common.base.IModel;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.UserManager;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.contract.SkuContract;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.fragments.base.SkuEngine;
import com.yunos.tvbuyview.fragments.process.ProcessCreateOrder;
import com.yunos.tvbuyview.model.SkuPriceNum;
import com.yunos.tvbuyview.model.TBDetailResultV6;

import java.text.DecimalFormat;

public class SkuPresenter extends BasePresenter<IModel,SkuContract.ISkuView> implements SkuContract.ISkuPresenter{

    /**
     * Formats totals with a leading yen sign and at most two decimals, rounding in DecimalFormat's
     * default half-even mode; one instance is shared by every presenter.
     */
    private static final DecimalFormat format = new DecimalFormat("¥#.##");
    /**
     * Host that supplies the Context, the loaded item detail, messages and the purchase and
     * authorisation actions.
     */
    private InnerDirectAction mAction;

    public SkuPresenter(InnerDirectAction action,SkuContract.ISkuView rootView) {
        super(rootView);
        mAction = action;
    }

    @Override
    public void loadImage(String url) {
        // A null or empty url leaves the current image untouched.
        if (!TextUtils.isEmpty(url)) {
            DisplayMetrics metrics = mAction.getContext().getResources().getDisplayMetrics();
            String imageUrl = url;
            // 高密度屏幕加载大图
            if ((mRootView.isHorizontal() && metrics.density > 2.0f) ||
                    (!mRootView.isHorizontal() && metrics.density > 1.5f)) {
                // Landscape needs a density above 2.0 and portrait above 1.5 to get the 640 image;
                // e.g. portrait at density 2.0 gets 640, while landscape at 2.0 gets 320.
                imageUrl = url + "_640x640.jpg";
            } else {
                imageUrl = url + "_320x320.jpg";
            }
            ImageLoaderManager.getImageLoaderManager(mAction.getContext()).loadImage(imageUrl, new ImageLoadingListener() {

                // Start, failure and cancellation all show the bundled placeholder drawable, so
                // the slot is not blank while loading or after an error.
                @Override
                public void onLoadingStarted(String s, View view) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mAction.getContext().getResources(),R.drawable.tvtao_good_moren_iv);
                    mRootView.setItemImage(bitmap);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mAction.getContext().getResources(),R.drawable.tvtao_good_moren_iv);
                    mRootView.setItemImage(bitmap);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A null result keeps whatever is already shown, normally the placeholder set
                    // on start.
                    if (bitmap != null) {
                        mRootView.setItemImage(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mAction.getContext().getResources(),R.drawable.tvtao_good_moren_iv);
                    mRootView.setItemImage(bitmap);
                }
            });
        }
    }

    @Override
    public void setItemPriceAndBuyCount(SkuEngine skuEngine) {
        // 获得商品价格，商品已选属性
        SkuPriceNum priceNum = skuEngine.getPrice();
        // Nothing in the view changes when the SKU has no price text.
        if (priceNum.getPrice() != null && !TextUtils.isEmpty(priceNum.getPrice().getPriceText())) {
            mRootView.setSkuItem(priceNum);
            String price = priceNum.getPrice().getPriceText();
            try {
                // Parses, multiplies by the count and formats; e.g. "19.99" with count 3 gives
                // 59.97000000000001, shown as "¥59.97". Text that is not a plain number throws
                // before price is reassigned, so the raw text is kept.
                double dPrice = Double.valueOf(price);
                int count = mRootView.getBuyCount();
                price = dPrice * count + "";
                price = format.format(Double.valueOf(price));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Only the fallback raw text can lack the sign, and it gets the same prefix as
            // formatted values.
            if (!price.contains("¥")) {
                price = "¥" + price;
            }
            // 更改价格等属性
            mRootView.setSkuPrice(price);
        }
    }

    @Override
    public void clickBuyButton(SkuEngine skuEngine) {
        //用户点击按键后，发起购买请求
        setBusinessRequest(skuEngine);
    }

    private void setBusinessRequest(SkuEngine skuEngine) {
        SkuEngine.SkuItem aSku = skuEngine.getSkuId();
        // An item with SKUs but no complete selection stops here with message 54 and sends no
        // request.
        if (skuEngine.hasSku() && aSku == null) {
            mAction.showMessage(54, null);
            return;
        }
        String skuId = aSku != null ? aSku.skuId : null;
        // getData() and getItem() are dereferenced, so the detail data must be loaded before
        // buying.
        TBDetailResultV6.DataBean detailData = mAction.getSkuDetail().getData();
        // The count is stored in SkuEngine before any branch, so it is saved even when the user is
        // sent to the authorisation page.
        SkuEngine.setLastBuyCount(mRootView.getBuyCount());
        String itemId = detailData.getItem().getItemId();

        boolean crossOn  = false;
        // The MemberSDK session is checked only in landscape; portrait relies on UserManager
        // alone.
        if (mRootView.isHorizontal()) { //横屏模式
            crossOn = MemberSDK.getService(LoginService.class).checkSessionValid();
        }

        // Type 56 takes the order path and any other type is treated as add-to-bag; when the login
        // check fails, the auth page receives type code 56 or 55 to match.
        if (mAction.getTypeAddBagOrBuy() == 56) {
            if ((mRootView.isHorizontal() && crossOn) || (!mRootView.isHorizontal() && UserManager.isLogin())) {
                ProcessCreateOrder.queryOutPreferentialId(mAction, itemId, "142857", mRootView.getBuyCount(), skuId);
            } else {
                mAction.showAuthTaoBaoPage(itemId, mRootView.getBuyCount(), skuId, null, 56);
            }
        } else {
            if (UserManager.isLogin()) {
                mAction.businessAddBag(itemId, mRootView.getBuyCount(), skuId, null);
            } else {
                mAction.showAuthTaoBaoPage(itemId, mRootView.getBuyCount(), skuId, null, 55);
            }
        }
    }
}
