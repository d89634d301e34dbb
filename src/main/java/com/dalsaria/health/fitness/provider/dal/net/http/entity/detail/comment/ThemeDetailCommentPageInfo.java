/*
 * Gson-mapped paging block of a comment list: SerializedName binds per_page, current_page and
 * last_page to camelCase fields, while total maps by its own name.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Paging of a comment list.
 */
public class ThemeDetailCommentPageInfo implements Serializable {
    private int total;
    @SerializedName("per_page")
    private int perPage;
    @SerializedName("current_page")
    private int currentPage;
    /**
     * All four read 0 when their keys are absent, so such a block reports currentPage equal to
     * lastPage.
     */
    @SerializedName("last_page")
    private int lastPage;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }
}
