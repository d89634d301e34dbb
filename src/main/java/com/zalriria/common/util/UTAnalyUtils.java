package com.zalriria.common.util;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's UT reports. utUpdatePage names the page now shown and the business it belongs to;
 * every later hit carries that page, the business, the program and the device model.
 */
public class UTAnalyUtils {

    /** The business of the page shown (e.g. "biankanbianmai"), also sent with orders and bag adds. */
    public static String Type = "";
    /** The program the host plays. */
    public static String ProgramName = "";

    private static String pageName = "";
    private static String episodeName = "";
    private static String model = "";
    private static Object currentPage;

    /**
     * A new page is shown: page is its object (the activity or the SDK's context), type its
     * business, pageName its UT name; programName and episodeName the video the host plays.
     */
    public static void utUpdatePage(Object page, String type, String pageName, String programName, String episodeName) {
        Type = type == null ? "" : type;
        ProgramName = programName == null ? "" : programName;
        UTAnalyUtils.pageName = pageName == null ? "" : pageName;
        UTAnalyUtils.episodeName = episodeName == null ? "" : episodeName;
        currentPage = page;
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    /** The page shown so far is gone. */
    public static void pageDisAppear() {
        UTPageHitHelper.getInstance().pageDisAppear(currentPage);
        currentPage = null;
    }

    /** The host's device model, sent with every hit. */
    public static void setModel(String deviceModel) {
        model = deviceModel == null ? "" : deviceModel;
    }

    /** An exposure or other custom event. */
    public static void utCustomHit(String eventName, Map<String, String> properties) {
        send("custom", eventName, properties);
    }

    /** A click on a control. */
    public static void utbcContronl(String controlName, Map<String, String> properties) {
        send("control", controlName, properties);
    }

    private static void send(String kind, String name, Map<String, String> properties) {
        Map<String, String> hit = new HashMap<>();
        if (properties != null) {
            hit.putAll(properties);
        }
        hit.put("_kind", kind);
        hit.put("_event", name);
        hit.put("_page", pageName);
        hit.put("business", Type);
        if (!TextUtils.isEmpty(ProgramName)) {
            hit.put("program_name", ProgramName);
        }
        if (!TextUtils.isEmpty(episodeName)) {
            hit.put("episode_name", episodeName);
        }
        if (!TextUtils.isEmpty(model)) {
            hit.put("model", model);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
