/*
 * Models the envelope shared by the response classes: a status code, a message, a separate error
 * code and paging metadata, with each subclass adding its own typed data field. Callers test
 * success with isBizSucceed and turn a failed body into an RxCompatException with
 * toCompatException. isBizSucceed reads only code, and toCompatException reads only code and msg.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response;

import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseHttpResponse implements Serializable {
    protected MetaEntity meta;
    protected Integer code;
    protected String msg;
    protected Integer errorCode;

    public Integer getCode() {
        return this.code;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public MetaEntity getMeta() {
        return this.meta;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Success means code equals 200 exactly, and errorCode and msg play no part. Because 200 is an
     * int, code is unboxed and compared by value. When code is null the caller's def decides: code
     * 404 gives false, and a missing code with def true gives true.
     */
    public boolean isBizSucceed(boolean def) {
        if (code != null) {
            return code == 200;
        }
        return def;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setMeta(MetaEntity meta) {
        this.meta = meta;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Uses the fixed fallback passed to getCode when code is null, and passes msg on even when it
     * is null.
     */
    public RxCompatException toCompatException() {
        return new RxCompatException(getCode(10061875), msg);
    }

    @Override
    public String toString() {
        return "BaseHttpResponse{code=" + this.code + ", message='" + this.msg + '\'' + '}';
    }

    /**
     * Returns code, or def when code is null, so null with def 5 gives 5.
     */
    public int getCode(int def) {
        return code != null ? code : def;
    }

    /**
     * Paging data: page and total map to JSON keys of the same name, while pageSize needs the
     * snake_case key page_size.
     */
    public static class MetaEntity implements Serializable {
        private Integer page;
        @SerializedName("page_size")
        private Integer pageSize;
        private Integer total;

        public Integer getPage() {
            return this.page;
        }

        public Integer getPageSize() {
            return this.pageSize;
        }

        public Integer getTotal() {
            return this.total;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }
}
