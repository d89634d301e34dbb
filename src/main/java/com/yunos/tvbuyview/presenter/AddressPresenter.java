/*
 * Bridges the address screen to its model. requestAddressData asks the model for raw address JSON,
 * parses it into Address objects and hands a non-empty list to the view. adjustBuildOrder passes
 * bag parameters to the model and forwards the result string to the view. A model error,
 * unparseable JSON or an empty list all end in the redirect dialog of the InnerDirectAction given
 * at construction.
 */
package com.yunos.tvbuyview.presenter;

import com.zalriria.common.base.BasePresenter;
import com.yunos.tvbuyview.contract.AddressContract;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.Address;
import com.yunos.tvbuyview.util.JsonResolver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPresenter extends BasePresenter<AddressContract.IAddressModel, AddressContract.IAddressView> implements AddressContract.IAddressPresenter {

    /**
     * Target of the fallback redirect dialog calls; set once in the constructor and used by every
     * error callback.
     */
    private InnerDirectAction mAction;

    public AddressPresenter(InnerDirectAction action, AddressContract.IAddressModel model, AddressContract.IAddressView rootView) {
        super(model, rootView);
        this.mAction = action;

    }

    @Override
    public void requestAddressData() {

        mModel.getAddressData(new AddressContract.AddressModelListener() {
            @Override
            public void onSuccess(String result) {
                List<Address> addresses = null;
                try {
                    JSONObject object = new JSONObject(result);
                    addresses = JsonResolver.resolveAddressList(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException leaves addresses null, so a parse failure and an empty list both
                // fall to the redirect dialog instead of updating the view.
                if(addresses != null && addresses.size() > 0){
                    mRootView.updateAddress(addresses);
                }else {
                    mAction.showReDirectDialog();
                }

            }

            @Override
            public void onError() {
                mAction.showReDirectDialog();
            }
        });
    }


    @Override
    public void adjustBuildOrder(String tbBagParams) {
        // Only a successful build reaches the view. On error the redirect dialog is shown.
        mModel.buildOrder(tbBagParams, new AddressContract.AddressModelListener() {
            @Override
            public void onSuccess(String result) {
                mRootView.buildOrderView(result);
            }

            @Override
            public void onError() {
                mAction.showReDirectDialog();
            }

        });
    }
}
