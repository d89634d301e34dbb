/*
 * One membership record that serves both as a Gson target inside AIUser's vip_info list and as the
 * row type handled by VipDataTable. Its fields are package-private, so VipDataTable, in the same
 * package, reads and writes them directly instead of going through the getters.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipData implements Serializable {
    /**
     * Matches the user_id column name that VipDataTable uses for userId.
     */
    public static final String USERID = "user_id";

    String userId;

    @SerializedName("vname")
    @com.wangjie.rapidorm.a.a.a
    String vname;

    @SerializedName(value = "vtype")
    @com.wangjie.rapidorm.a.a.a
    int vtype;

    @SerializedName(value = "vetime")
    @com.wangjie.rapidorm.a.a.a
    long vetime;

    @SerializedName(value = "expire")
    @com.wangjie.rapidorm.a.a.a
    int expire;

    @SerializedName(value = "type")
    String type;

    public int getExpire() {
        return expire;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public long getVetime() {
        return vetime;
    }

    public String getVname() {
        return vname;
    }

    public int getVtype() {
        return vtype;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVetime(long vetime) {
        this.vetime = vetime;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
