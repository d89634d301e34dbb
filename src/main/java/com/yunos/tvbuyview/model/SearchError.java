package com.yunos.tvbuyview.model;

/**
 * Why an image search failed: a code (e.g. PICTURE_UPLOAD_FAIL) and its text.
 */
public class SearchError {

    public String code;
    public String info;

    @Override
    public String toString() {
        return "SearchError{code='" + code + "', info='" + info + "'}";
    }
}
