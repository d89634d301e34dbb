package com.yunos.tvbuyview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvgame.activity.TvTaoGameActivity;
import com.zalriria.tvvenue.activity.TvTaoVenueActivity;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.BannerInfoBean;

/**
 * Opens what a banner or goods uri names. A uri is "businessId#type#target[#activityCode]"; the
 * types are "game" (the full-screen game of id target), "float_game" (the game over the video),
 * "venue" (the venue page of id target) and "Detail" (the item of id target).
 */
public class TvTaoSDKUri {

    private static final String TAG = "TvTaoSDKUri";

    public static boolean parse(InnerDirectAction action, String uri) {
        return parse(action, uri, null, null);
    }

    /**
     * Opens the uri; activityCode (when given) replaces the uri's own. False when the uri names
     * nothing that can be opened.
     */
    public static boolean parse(InnerDirectAction action, String uri, String activityCode, BannerInfoBean infoBean) {
        if (action == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        String[] parts = uri.split("#");
        if (parts.length < 3 || TextUtils.isEmpty(parts[2])) {
            TvBuyLog.i(TAG, "not an sdk uri: " + uri);
            return false;
        }
        String type = parts[1];
        String target = parts[2];
        String code = !TextUtils.isEmpty(activityCode) ? activityCode : parts.length > 3 ? parts[3] : "";
        switch (type) {
            case "game":
                showTvTaoGame(action.getContext(), target, code);
                return true;
            case "float_game":
                action.showTvGame(target);
                return true;
            case "venue":
                Intent venue = new Intent(action.getContext(), TvTaoVenueActivity.class);
                venue.putExtra("venueId", target);
                venue.putExtra("activityCode", code);
                start(action.getContext(), venue);
                return true;
            case "Detail":
                GoodItem item = new GoodItem();
                item.setType("item");
                item.setTid(target);
                if (infoBean != null) {
                    item.setPicUrl(infoBean.getPic());
                }
                action.showGoodDetail(item);
                return true;
            default:
                TvBuyLog.i(TAG, "unknown uri type " + type + ": " + uri);
                return false;
        }
    }

    /** Starts the full-screen game of that id; name is the activity code it is reported under. */
    public static void showTvTaoGame(Context context, String gameId, String name) {
        if (context == null || TextUtils.isEmpty(gameId)) {
            return;
        }
        Intent intent = new Intent(context, TvTaoGameActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("activityCode", name);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
