/*
 * Collects request endpoints in nested holder classes. Most fields join the http API host with a
 * path. The fields in PlanV15Api and TabApi, and the tip field, go through passThrough and stay
 * relative, so the web host is added only when they are resolved. Each nested class computes its
 * absolute URLs once, on first use, so later host changes do not reach them.
 */
package com.dalsaria.health.fitness.provider.url.endpoint;

public final class ApiUrls {


    /**
     * 直接返回传入的目录
     */
    public static final String passThrough(String path) {
        // Returns the path unchanged, leaving it for ApiHost.resolveUrl to prefix with the web
        // host at request time.
        return path;
    }

    /**
     * Like every nested class here, its fields read ApiHost when this class is initialized, so
     * setMode must run before first access for the chosen host to apply.
     */
    public static final class NavApi {
        public static final String nav = ApiHost.getHttpApiHost() + "/v100/app/nav";
        public static final String aiHome = ApiHost.getHttpApiHost() + "/v100/app/ai_home";
    }

    public static final class MyPlanApi {
        public static final String myPlan = ApiHost.getHttpApiHost() + "/v100/my/plan";
    }

    public static final class CourseApi {
        public static final String courseDetail = ApiHost.getHttpApiHost() + "/v100/course/detail";
        public static final String courseComment = ApiHost.getHttpApiHost() + "/v100/course/comment";
        public static final String coursePlay = ApiHost.getHttpApiHost() + "/v100/course/play";
        public static final String upSport = ApiHost.getHttpApiHost() + "/v100/my/up_sport";
        public static final String licence = ApiHost.getHttpApiHost() + "/v100/user/licence";
    }

    public static final class AppApi {
        public static final String courseTag = ApiHost.getHttpApiHost() + "/v100/app/course_tag";
        public static final String courseList = ApiHost.getHttpApiHost() + "/v100/course/list";
        public static final String appPlanTag = ApiHost.getHttpApiHost() + "/v100/app/plan_tag";
        public static final String planList = ApiHost.getHttpApiHost() + "/v100/plan/list";
    }

    public static final class PlanApi {
        public static final String planTag = ApiHost.getHttpApiHost() + "/v100/plan/tag";
        public static final String planCreate = ApiHost.getHttpApiHost() + "/v100/plan/create";
        public static final String planStart = ApiHost.getHttpApiHost() + "/v100/plan/start";
        public static final String planDetail = ApiHost.getHttpApiHost() + "/v100/plan/detail";
        public static final String planCancel = ApiHost.getHttpApiHost()+"/v100/plan/cancel";
        public static final String planRestart = ApiHost.getHttpApiHost()+"/v100/plan/restart";
    }

    /**
     * Mixes public and private endpoints, all absolute on the API host fixed at first access.
     */
    public static final class UserApi {
        private static final String sonyLogin = ApiHost.getHttpApiHost() + "/v100/user/sony_login";
        public static final String login = ApiHost.getHttpApiHost() + "/v100/user/login";


        public static final String myInfo = ApiHost.getHttpApiHost() + "/v100/my/info";
        private static final String sonyInfo = ApiHost.getHttpApiHost() + "/v100/my/sony_info";
        private static final String sportRecord = ApiHost.getHttpApiHost() + "/v100/my/sport_record";
        public static final String myCourse = ApiHost.getHttpApiHost() + "/v100/my/course";

        public static final String logout = ApiHost.getHttpApiHost() + "/v100/my/logout";
        //推荐课程表
        public static final String recommend = ApiHost.getHttpApiHost()+"/v100/user/recommend";
    }


    public static final class PlanV15Api {
        public static final String planInfo = passThrough("/v15/plan_info");
        public static final String planComment = passThrough("/v15/plan_comment");
        public static final String planActPlay = passThrough("/v15/plan_act_play");
        public static final String submitPlan = passThrough("/v15/submit_plan");
    }


    public static final class TabApi {
        //获取tab底部按钮栏
        private static final String tab = passThrough("/v15/tab");
        //获取tab底部按钮子栏目
        public static final String tabInfo = passThrough("/v15/tab_info");
        //获取退出推荐页
        public static final String quitRecommend = passThrough("/v15/quit_recommend");
        //获取退出推荐页
        public static final String h5List = passThrough("/v15/h5/list");

    }

    public static final class PublicApi {
        /**
         * 提示音信息
         */
        private static final String tip = passThrough("/v15/tips");
        /**
         * 协议
         */
        public static final String agreement = ApiHost.getHttpApiHost()+"/public/agreement.html";
    }

}
