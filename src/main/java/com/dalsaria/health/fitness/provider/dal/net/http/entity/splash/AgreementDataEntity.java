/*
 * Gson-mapped holder for the agreement payload. Gson fills the fields from the JSON keys named in
 * @SerializedName, nesting one FeedbackInfoEntity and one AndesEntity, and callers read them back
 * through the getters. Both nested types also implement Serializable, so a filled instance can go
 * through Java serialization as a whole.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.splash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgreementDataEntity implements Serializable {

    @SerializedName("agreement")
    private String agreementUrl;
    /**
     * Filled from the JSON key code; as a primitive long it stays 0 when the key is absent.
     */
    @SerializedName("code")
    private long agreementTime;
    @SerializedName("customer_qr")
    private FeedbackInfoEntity feedbackInfo;
    /**
     * Read from the camel-case key registrationNumber, unlike the snake-case keys used for the
     * other fields.
     */
    @SerializedName("registrationNumber")
    private String registerInfo;

    private AndesEntity ws;

    public long getAgreementTime() {
        return agreementTime;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public FeedbackInfoEntity getFeedbackInfo() {
        return feedbackInfo;
    }

    public String getRegisterInfo() {
        return registerInfo;
    }

    public AndesEntity getWs() {
        return ws;
    }

    public void setAgreementTime(long agreementTime) {
        this.agreementTime = agreementTime;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setFeedbackInfo(FeedbackInfoEntity feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setWs(AndesEntity ws) {
        this.ws = ws;
    }
}
