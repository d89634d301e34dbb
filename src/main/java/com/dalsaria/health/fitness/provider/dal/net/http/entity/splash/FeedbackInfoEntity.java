/*
 * Gson-mapped holder of the title, description and URL from the customer_qr object nested in
 * AgreementDataEntity; values are kept as given and are null when a key is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.splash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackInfoEntity implements Serializable {

    /**
     * The JSON keys are the short names desc, title and url, while the fields carry a qr prefix.
     */
    @SerializedName("desc")
    private String qrDesc;
    @SerializedName("title")
    private String qrTitle;
    @SerializedName("url")
    private String qrUrl;

    public String getQrDesc() {
        return qrDesc;
    }

    public String getQrTitle() {
        return qrTitle;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrDesc(String qrDesc) {
        this.qrDesc = qrDesc;
    }

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
