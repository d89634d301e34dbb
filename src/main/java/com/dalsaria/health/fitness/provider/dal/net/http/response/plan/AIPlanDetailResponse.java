/*
 * Models the reply for one AI plan's details as a tree that Gson builds from the JSON. The "data"
 * object becomes an AIPlanDetailInfo. Its "plan_day" array becomes PlanDayInfo entries, each day's
 * "plan_day_course" list becomes DayCourseInfo items, and each item's "course" object becomes one
 * CourseData. Data flows one way, from parsing down to the getters, and nothing here computes or
 * checks values. Several Java names differ from their keys, such as status for "is_expired" and
 * sportDay for "today", so check the annotation before renaming. todayCourseNum is the one field
 * without a @SerializedName and starts at 0.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AIPlanDetailResponse extends BaseHttpResponse {

    @SerializedName("data")
    private AIPlanDetailInfo data;

    public AIPlanDetailInfo getData() {
        return data;
    }

    public void setData(AIPlanDetailInfo data) {
        this.data = data;
    }

    /**
     * Every nested type implements Serializable, so a whole AIPlanDetailInfo, with its day and
     * course lists, can go through Java serialization. Any field added to these classes must
     * itself be serializable or be marked transient.
     */
    public static class AIPlanDetailInfo implements Serializable {

        /**
         * user_plan_id and plan_id are separate ids with different Java types, String and int, so
         * do not use one in place of the other.
         */
        @SerializedName("user_plan_id")
        private String userPlanId;
        @SerializedName("plan_id")
        private int planId;
        @SerializedName("plan_name")
        private String planName;
        @SerializedName("img_url")
        private String imgUrl;
        @SerializedName("total_day")
        private int totalDay;
        @SerializedName("start_time")
        private String startTime;
        /**
         * Filled from the JSON key "today", not from a key named after the field.
         */
        @SerializedName("today")
        private int sportDay;
        @SerializedName("current_time")
        private String currentTime;
        /**
         * Filled from "is_expired", so getStatus returns that value as an int, and 0 when the key
         * is absent.
         */
        @SerializedName("is_expired")
        private int status;
        @SerializedName("total_course")
        private int totalCourse;
        /**
         * Null, not empty, when the reply lacks "plan_day", so callers looping over
         * getPlanContentList need a null check.
         */
        @SerializedName("plan_day")
        private List<PlanDayInfo> planDayList;
        @SerializedName("is_add")
        private int isAdd;
        /**
         * Set only through setTodayCourseNum in this code; it is not bound to a named key as the
         * other fields are.
         */
        private int todayCourseNum = 0;

        public String getCurrentTime() {
            return currentTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsAdd() {
            return isAdd;
        }

        /**
         * The accessor names differ from the field: getPlanContentList and setPlanContentList read
         * and write planDayList.
         */
        public List<PlanDayInfo> getPlanContentList() {
            return planDayList;
        }

        public int getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public int getSportDay() {
            return sportDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTodayCourseNum() {
            return todayCourseNum;
        }

        public int getTotalCourse() {
            return totalCourse;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public String getUserPlanId() {
            return userPlanId;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsAdd(int isAdd) {
            this.isAdd = isAdd;
        }

        public void setPlanContentList(List<PlanDayInfo> planDayList) {
            this.planDayList = planDayList;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setSportDay(int sportDay) {
            this.sportDay = sportDay;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTodayCourseNum(int todayCourseNum) {
            this.todayCourseNum = todayCourseNum;
        }

        public void setTotalCourse(int totalCourse) {
            this.totalCourse = totalCourse;
        }

        public void setTotalDay(int totalDay) {
            this.totalDay = totalDay;
        }

        public void setUserPlanId(String userPlanId) {
            this.userPlanId = userPlanId;
        }

        /**
         * One day of the plan, holding its day number, its course list and two flags.
         */
        public static class PlanDayInfo implements Serializable {

            @SerializedName("day")
            private int day;
            @SerializedName("plan_day_course")
            private List<DayCourseInfo> dayCourseInfos;
            /**
             * is_close and is_rest are kept as Strings, not booleans or ints, so any comparison
             * must use the exact text in the reply.
             */
            @SerializedName("is_close")
            private String isCourseLock;
            @SerializedName("is_rest")
            private String isRest;

            public int getDay() {
                return day;
            }

            public List<DayCourseInfo> getDayCourseInfos() {
                return dayCourseInfos;
            }

            public String getIsCourseLock() {
                return isCourseLock;
            }

            public String getIsRest() {
                return isRest;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setDayCourseInfos(List<DayCourseInfo> dayCourseInfos) {
                this.dayCourseInfos = dayCourseInfos;
            }

            public void setIsCourseLock(String isCourseLock) {
                this.isCourseLock = isCourseLock;
            }

            public void setIsRest(String isRest) {
                this.isRest = isRest;
            }

            public static class DayCourseInfo implements Serializable {

                /**
                 * Each course repeats the day number of its parent PlanDayInfo. The two are parsed
                 * separately, and nothing here keeps them in step.
                 */
                @SerializedName("day")
                private int day;
                @SerializedName("course_id")
                private int courseId;
                /**
                 * This status belongs to the one course entry. It is separate from
                 * AIPlanDetailInfo's status, which comes from "is_expired".
                 */
                @SerializedName("status")
                private int status;
                /**
                 * The accessors are getCourseData and setCourseData, although the field and the
                 * key are named course.
                 */
                @SerializedName("course")
                private CourseData course;

                public CourseData getCourseData() {
                    return course;
                }

                public int getCourseId() {
                    return courseId;
                }

                public int getDay() {
                    return day;
                }

                public int getStatus() {
                    return status;
                }


                public void setCourseData(CourseData course) {
                    this.course = course;
                }

                public void setCourseId(int courseId) {
                    this.courseId = courseId;
                }

                public void setDay(int day) {
                    this.day = day;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                /**
                 * Course details parsed from the nested "course" object. Its courseId comes from
                 * that object's own "course_id", so it can repeat the courseId stored in
                 * DayCourseInfo.
                 */
                public static class CourseData implements Serializable {

                    @SerializedName("course_id")
                    private int courseId;
                    @SerializedName("title")
                    private String title;
                    @SerializedName("desc")
                    private String desc;
                    @SerializedName("extend")
                    private String extend;
                    @SerializedName("cover_img_url")
                    private String coverImgUrl;
                    /**
                     * course_vip, first_abc and is_ai are stored as raw Strings, and nothing here
                     * parses them.
                     */
                    @SerializedName("course_vip")
                    private String courseVip;
                    @SerializedName("first_abc")
                    private String firstAbc;
                    @SerializedName("is_ai")
                    private String isAI;


                    public int getCourseId() {
                        return courseId;
                    }

                    public String getCourseVip() {
                        return courseVip;
                    }

                    public String getCoverImgUrl() {
                        return coverImgUrl;
                    }

                    public String getDesc() {
                        return desc;
                    }

                    public String getExtend() {
                        return extend;
                    }

                    public String getFirstAbc() {
                        return firstAbc;
                    }

                    public String getIsAI() {
                        return isAI;
                    }

                    public String getTitle() {
                        return title;
                    }


                    public void setCourseId(int courseId) {
                        this.courseId = courseId;
                    }

                    public void setCourseVip(String courseVip) {
                        this.courseVip = courseVip;
                    }

                    public void setCoverImgUrl(String coverImgUrl) {
                        this.coverImgUrl = coverImgUrl;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public void setExtend(String extend) {
                        this.extend = extend;
                    }

                    public void setFirstAbc(String firstAbc) {
                        this.firstAbc = firstAbc;
                    }

                    public void setIsAI(String isAI) {
                        this.isAI = isAI;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }
    }
}
