/*
 * Serializable page of comment results: a list of comment items plus the pagination info for that
 * page. Both are plain references, stored and returned unchanged.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment;

import java.io.Serializable;
import java.util.List;

public class ThemeDetailCommentRoot implements Serializable {
    private List<ThemeDetailCommentItem> list;
    private ThemeDetailCommentPageInfo paginate;

    public List<ThemeDetailCommentItem> getList() {
        return list;
    }

    public ThemeDetailCommentPageInfo getPaginate() {
        return paginate;
    }

    public void setList(List<ThemeDetailCommentItem> list) {
        this.list = list;
    }

    public void setPaginate(ThemeDetailCommentPageInfo paginate) {
        this.paginate = paginate;
    }

}
