/*
 * Holds the data payload of a splash response as a plain bean that Gson fills from JSON, with one
 * getter and setter per field. Most fields take the JSON key of the same name, and two are renamed
 * with @SerializedName. The numeric fields are boxed types, so a key missing from the JSON leaves
 * them null rather than zero, and callers must null-check them before unboxing.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SplashData implements Serializable {

    private String apkmd5;
    private String apkurl;
    private String bgcate;
    private String bginfo;
    private String bguser;
    /**
     * Gson reads this from the JSON key "bootday", so renaming the Java field does not change the
     * wire format.
     */
    @SerializedName("bootday")
    private Integer bootPeriod;
    private String bootpic;
    private Long dstb;

    public String getApkmd5() {
        return apkmd5;
    }

    public void setApkmd5(String apkmd5) {
        this.apkmd5 = apkmd5;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getBgcate() {
        return bgcate;
    }

    public void setBgcate(String bgcate) {
        this.bgcate = bgcate;
    }

    public String getBginfo() {
        return bginfo;
    }

    public void setBginfo(String bginfo) {
        this.bginfo = bginfo;
    }

    public String getBguser() {
        return bguser;
    }

    public void setBguser(String bguser) {
        this.bguser = bguser;
    }

    public Integer getBootPeriod() {
        return bootPeriod;
    }

    public void setBootPeriod(Integer bootPeriod) {
        this.bootPeriod = bootPeriod;
    }

    public String getBootpic() {
        return bootpic;
    }

    public void setBootpic(String bootpic) {
        this.bootpic = bootpic;
    }

    public Long getDstb() {
        return dstb;
    }

    public void setDstb(Long dstb) {
        this.dstb = dstb;
    }

    private Integer myproject;
    /**
     * Gson fills this from the "model" key. The element type is Object, so Gson builds generic
     * values such as maps, strings or doubles rather than instances of a specific class.
     */
    @SerializedName("model")
    private List<Object> playerConfigList; //视频播放控制配置


    public Integer getMyproject() {
        return myproject;
    }

    public void setMyproject(Integer myproject) {
        this.myproject = myproject;
    }

    public List<Object> getPlayerConfigList() {
        return playerConfigList;
    }

    public void setPlayerConfigList(List<Object> playerConfigList) {
        this.playerConfigList = playerConfigList;
    }
}
