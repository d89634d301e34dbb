/*
 * Models a paged plan list: the JSON data object holds list, an array of MyPlanItemEntity, and
 * paginate, parsed into MyPlanPageData. Callers read getData().getList() for the items and
 * getData().getPageData().getTotalPlans() for the total_pages value. The msg accessors override
 * the base class and read and write its msg field directly.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.myplan;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyPlanResponse extends BaseHttpResponse {

    @SerializedName(value = "data")
    private MyPlanData data;

    public MyPlanData getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setData(MyPlanData data) {
        this.data = data;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }



    public static class MyPlanData implements Serializable {



        @SerializedName(value = "list")
        private List<MyPlanItemEntity> list;


        /**
         * Exposed as getPageData and setPageData rather than under the name paginate.
         */
        @SerializedName(value = "paginate")
        private MyPlanPageData paginate;




        public List<MyPlanItemEntity> getList() {
            return list;
        }

        public MyPlanPageData getPageData() {
            return paginate;
        }

        public void setList(List<MyPlanItemEntity> list) {
            this.list = list;
        }

        public void setPageData(MyPlanPageData paginate) {
            this.paginate = paginate;
        }




        public static class MyPlanPageData implements Serializable{


            @SerializedName(value = "total_pages")
            private Integer totalPlans;


            /**
             * Unboxes the Integer read from total_pages, so it throws NullPointerException while
             * that field is still null; call it only after confirming the key was sent.
             */
            public  int  getTotalPlans() {
                return totalPlans;
            }

            /**
             * Autoboxes the int into the Integer field, so after this call the getter cannot hit a
             * null.
             */
            public void setTotalPlans(int planCount) {
                this.totalPlans = planCount;
            }

        }

    }

}
