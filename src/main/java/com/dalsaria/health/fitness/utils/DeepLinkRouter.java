/*
 * Builds and dispatches in-app links. The route constants are templates under the custom fitness
 * scheme and the app host; callers fill them with ids and pass the result to routeTo. routeTo
 * parses the link with Uri, sends web links to an in-app web view, and maps each known app-link
 * path to the start method of one screen. It pulls that screen's arguments from query parameters.
 * Empty links and links with no scheme open the home screen, while another scheme or host, or an
 * unknown path, starts nothing.
 */
package com.dalsaria.health.fitness.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivity;
import com.dalsaria.health.fitness.ui.feedback.QuestionFeedbackActivity;
import com.dalsaria.health.fitness.ui.home.allrecord.AllTrainRecordActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListActivity;
import com.dalsaria.health.fitness.ui.home.plan.ChooseToMakePlanActivity;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.userprovider.ui.web.WebviewActivity;

/**
 * Route format is "fitness://com.dalsaria.health.fitness${route}".<br/>
 */
public class DeepLinkRouter {

    public static String buildRouteUri(String route) {
        return String.format("fitness://com.dalsaria.health.fitness%s", route);
    }

    /**
     * route to the feedback screen (QuestionFeedbackActivity)
     */
    public static final String FEEDBACK_ROUTE = buildRouteUri("/feedback");

    static {
        buildRouteUri("/playdetail?planId=%s&actionId=%s");
    }

    /**
     * route to Theme Detail Activity.<br/>
     * String param: themeId
     */
    public static final String THEME_ROUTE = buildRouteUri("/actionpage?themeId=%s");

    /**
     * route to buy dialog.<br/>
     * String param: typeId, from
     */
    public static final String BUY_MEMBER_ROUTE = buildRouteUri("/buymember?typeId=%1$s&from=%2$s");

    /**
     * route to AI Theme Detail Activity.<br/>
     * String param: aiThemeId
     */
    public static final String AI_THEME_ROUTE = buildRouteUri("/aitheme?aiThemeId=%s");

    /**
     * route to play record.<br/>
     * no params
     */
    public static final String PLAY_RECORD_ROUTE = buildRouteUri("/playrecord");

    /**
     * route to all colleted
     */
    public static final String ALL_COLLECT_ROUTE = buildRouteUri("/allCollect");

    /**
     * Route to target, with fit format.
     *
     * @param link to the page.
     */
    public static void routeTo(Context context, String link) {
        // With no context nothing can be started, so the call is silently dropped.
        if (context == null) {
            return;
        }
        // A null or empty link falls back to the home screen with no tab selected.
        if (link == null || link.length() == 0) {
            HomeActivity.start(context, null);
            return;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // getHost leaves out any port or user info, so only the bare host is compared with the app
        // host below.
        String authority = uri.getHost();
        // A link without a scheme, such as a bare path, also goes home.
        if (scheme == null) {
            HomeActivity.start(context, null);
        } else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")) {
            // Web links go to the web view unchanged, query string included.
            WebviewActivity.launch(context, link);
        } else if (StringUtils.equalsSafe(scheme, "fitness") && StringUtils.equalsSafe(authority, "com.dalsaria.health.fitness")) {
            // Paths are compared exactly and case-sensitively, so "/allCollect" must keep its
            // capital C and a trailing slash matches nothing; query parameters come back decoded,
            // or null when absent.
            String path = uri.getPath();
            if (StringUtils.equalsSafe("/main", path)) {
                // This route reads the lowercase name "tabid", unlike the camel-case names the
                // other routes use.
                String tabId = uri.getQueryParameter("tabid");
                HomeActivity.start(context, tabId);
            } else if (StringUtils.equalsSafe("/courselist", path)) {
                String filterIds = uri.getQueryParameter("filter");
                AllCourseListActivity.start(context, filterIds);
            } else if (StringUtils.equalsSafe("/planlist", path)) {
                String filterIds = uri.getQueryParameter("filter");
                AllPlanListActivity.start(context, filterIds);
            } else if (StringUtils.equalsSafe("/actionpage", path)) {
                String themeId = uri.getQueryParameter("themeId");
                ThemeDetailActivity.start(context, themeId);
            } else if (StringUtils.equalsSafe("/playdetail", path)) {
                // 无对应页面
            } else if (StringUtils.equalsSafe("/makeplan", path)) {
                ChooseToMakePlanActivity.start(context);
            } else if (StringUtils.equalsSafe("/plandetail", path)) {
                String planId = uri.getQueryParameter("planId");
                // getBooleanQueryParameter reads isAutoAdd as false only when it is missing,
                // "false" or "0"; any other value, such as "yes", counts as true.
                PlanDetailActivity.start(context, planId, uri.getBooleanQueryParameter("isAutoAdd", false));
            } else if (StringUtils.equalsSafe("/aiplandetail", path)) {
                String planId = uri.getQueryParameter("planId");
                String userPlanId = uri.getQueryParameter("userPlanId");
                AIPlanDetailActivity.start(context, planId, userPlanId);
            } else if (StringUtils.equalsSafe("/buymember", path)) {
                String typeId = uri.getQueryParameter("typeId");
                String from = uri.getQueryParameter("from");
                VipPayActivity.start(context, typeId, from);
            } else if (StringUtils.equalsSafe("/protocol", path)) {
                // 无对应页面
            } else if (StringUtils.equalsSafe("/playrecord", path)) {
                AllTrainRecordActivity.start(context);
            } else if (StringUtils.equalsSafe("/feedback", path)) {
                QuestionFeedbackActivity.start(context);
            } else if (StringUtils.equalsSafe("/splash", path)) {
                // The splash screen has no start helper here, so it is launched with an explicit
                // Intent on the given context.
                context.startActivity(new Intent(context, SplashActivity.class));
            } else if (StringUtils.equalsSafe("/aitheme", path)) {
                AIThemeDetailActivity.start(context, uri.getQueryParameter("aiThemeId"));
            } else if (StringUtils.equalsSafe("/allCollect", path)) {
                AllCollectActivity.start(context);
            }
        }
    }
}
