/*
 * Holds one pushed app: its id, package, checksum and open and close times. Every field is a boxed
 * Long or a String, so each is null until set and is returned just as stored.
 */
package common.lib.base.core.model.entity.push;

/**
 * An app the ad server pushes for installing (a row of push_app).
 */
public class PushApp {

    private Long apid;
    private String appPackage;
    private String appMd5;
    private Long openDate;
    private Long closeDate;

    public Long getApid() {
        return apid;
    }

    public void setApid(Long apid) {
        this.apid = apid;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public Long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Long openDate) {
        this.openDate = openDate;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }
}
