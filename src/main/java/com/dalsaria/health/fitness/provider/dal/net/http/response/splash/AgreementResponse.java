/*
 * Holds the AgreementDataEntity parsed from a reply. The data field has no @SerializedName, so it
 * is bound by its Java name under the Gson naming policy in use.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.splash;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AgreementResponse extends BaseHttpResponse {

    private AgreementDataEntity data;

    public AgreementDataEntity getData() {
        return data;
    }

    public void setData(AgreementDataEntity data) {
        this.data = data;
    }
}
