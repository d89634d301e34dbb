/*
 * Contract for one venue screen, split into view, presenter and model roles. The presenter calls a
 * model request method and passes one of the listener interfaces declared here. The model hands
 * back either the raw JSON text or an error string. The presenter parses the JSON into beans and
 * drives the view through the show and hide methods.
 */
package com.zalriria.tvvenue.contract;

import com.zalriria.common.base.IModel;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.contract.LoginContract;
import com.zalriria.common.uicontrol.UIControl;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvvenue.bean.BannerBean;
import com.zalriria.tvvenue.bean.FloorBean;
import com.zalriria.tvvenue.bean.LoginButtonBean;
import com.zalriria.tvvenue.bean.RuleBean;

import java.util.List;
import java.util.Map;

public interface VenueContract {

    interface RequestPageInfoListener {
        /**
         * Receives the response body unparsed; the presenter does all JSON handling.
         */
        void onSuccess(String jsonData);

        /**
         * VenueModel builds this string as the error code and message joined by a comma.
         */
        void onError(String error);
    }

    interface RequestGoodsListListener {
        void onSuccess(String jsonData);

        void onError(String error);
    }

    /**
     * 比如：页面结构数据，商品数据，都在此显示
     */
    interface IVenueView extends IPlayGameView {

        void loadPageInfoSuc();

        void showPageInfoError();

        /**
         * VenuePresenter calls this only with a positive number parsed from the page's "cols"
         * value.
         */
        void resetSpanCount(int spanCount);

        void setVenueStyle(String bgColor, String bgUrl);

        void showBanner(BannerBean banner);

        void hideBanner();

        void showFloors(List<FloorBean> floors);

        void hideFloors();

        void resetLoginButton(LoginButtonBean loginButtonBean);

        /**
         * The position is the key under which the presenter caches the list; "0" is used for goods
         * embedded in the page data.
         */
        void showGoodsList(String position, List<GoodItem> list);

        void hideGoodsList();

        void showRule(RuleBean rule);

        void hideRule();

        void showGoodsDataError();
    }

    /**
     * 表示 view 与 model 的代理
     */
    interface IVenuePresenter extends LoginContract.ILoginPresenter {

        void getPageInfo(UIControl uiControl, String pageId);

        /**
         * Uses a cached list for a position already loaded; otherwise the params go to the model.
         */
        void getGoodsList(String position, Map<String, String> params);
    }

    /**
     * 负责处理请求数据
     */
    interface IVenueModel extends IModel {

        void requestPageInfo(String pageId, RequestPageInfoListener listener);

        void requestGoodsList(Map<String, String> params, RequestGoodsListListener listener);
    }
}
