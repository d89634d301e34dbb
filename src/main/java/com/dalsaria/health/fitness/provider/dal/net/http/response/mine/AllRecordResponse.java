/*
 * Reads a page of training records as Gson builds it: the root's data holds the item list and a
 * page_data block with paging counts. The nested classes are Serializable, so the whole response
 * can be passed on with Java serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.mine;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of training records in the shape the record screen shows.
 */
public class AllRecordResponse extends BaseHttpResponse {
    private AllRecordData data;

    public AllRecordData getData() {
        return data;
    }

    public void setData(AllRecordData data) {
        this.data = data;
    }

    /**
     * The body under data, holding a list of AllRecordItemEntity and the paging block; each is
     * null when its key is missing.
     */
    public static class AllRecordData implements Serializable {
        private List<AllRecordItemEntity> list;
        @SerializedName("page_data")
        private PageData pageData;

        public List<AllRecordItemEntity> getList() {
            return list;
        }

        public void setList(List<AllRecordItemEntity> list) {
            this.list = list;
        }

        public PageData getPageData() {
            return pageData;
        }

        public void setPageData(PageData pageData) {
            this.pageData = pageData;
        }

        public static class PageData implements Serializable {
            /**
             * perPage, currentPage and total are Integer and stay null when their key is missing,
             * so unboxing them into an int throws NullPointerException.
             */
            @SerializedName("per_page")
            private Integer perPage;
            @SerializedName("current_page")
            private Integer currentPage;
            private Integer total;
            /**
             * A primitive int that is 0 when total_pages is absent. It is read as sent and never
             * derived from total and perPage, so with total 25 and perPage 10 it is still 0 if the
             * server omits it.
             */
            @SerializedName("total_pages")
            private int totalPages;

            public Integer getPerPage() {
                return perPage;
            }

            public void setPerPage(Integer perPage) {
                this.perPage = perPage;
            }

            public Integer getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(Integer currentPage) {
                this.currentPage = currentPage;
            }

            public Integer getTotal() {
                return total;
            }

            public void setTotal(Integer total) {
                this.total = total;
            }

            public int getTotalPages() {
                return totalPages;
            }

            public void setTotalPages(int totalPages) {
                this.totalPages = totalPages;
            }
        }

    }

}
