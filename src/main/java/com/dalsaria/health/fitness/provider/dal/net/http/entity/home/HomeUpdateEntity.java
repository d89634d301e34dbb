/*
 * Carries the fields of an app update response: version and code, a description, download and
 * redirect links, size, package name, icon and title, plus a force flag. It is a plain bean of
 * getters and setters with no logic of its own, and its fields are declared both before and after
 * the accessors, which Java allows. It has no serialized-name annotations, so when it is parsed
 * with Gson, as its sibling entities are, each JSON key has to match the field name exactly.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home;

import java.io.Serializable;

public class HomeUpdateEntity implements Serializable {
    /**
     * Boxed, so a missing id stays null, whereas code, contentLength and isforce are primitives
     * that read as 0 when absent.
     */
    private Integer id;
    private int code;
    private String version;
    private String updesc;// 更新描述
    /**
     * An int holds at most 2147483647, so a length above that cannot be stored here; size below is
     * a separate string field.
     */
    private int contentLength;
    private String downurl;// 下载地址
    private String md5v;

    public int getCode() {
        return code;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getMd5v() {
        return md5v;
    }

    public String getPackname() {
        return packname;
    }

    public String getReurl() {
        return reurl;
    }

    public String getReurl2() {
        return reurl2;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdesc() {
        return updesc;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdesc(String updesc) {
        this.updesc = updesc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * These fields sit below the accessors that use them; field order inside a class does not
     * affect access, so moving them changes nothing.
     */
    private String icon;
    private String title;
    private String size;
    private String packname;
    /**
     * 是否强制更新
     */
    private int isforce;

    private String reurl;

    private String reurl2;

    /**
     * Lists the fields in a different order than they are declared, so a new field has to be added
     * here by hand.
     */
    @Override
    public String toString() {
        return "HomeUpdateEntity{" +
                "id=" + id +
                ", code=" + code +
                ", version='" + version + '\'' +
                ", updesc='" + updesc + '\'' +
                ", isforce=" + isforce +
                ", downurl='" + downurl + '\'' +
                ", reurl='" + reurl + '\'' +
                ", reurl2='" + reurl2 + '\'' +
                ", contentLength=" + contentLength +
                ", packname='" + packname + '\'' +
                ", md5v='" + md5v + '\'' +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
