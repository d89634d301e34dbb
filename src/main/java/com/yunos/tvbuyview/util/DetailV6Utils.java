package com.yunos.tvbuyview.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yunos.tvbuyview.model.TBDetailResultV6;
import com.yunos.tvbuyview.model.Unit;

/**
 * Reads the dynamic data of an item's details.
 */
public class DetailV6Utils {

    /** The item's dynamic data (the first apiStack value), or null when it has none. */
    public static Unit getUnit(TBDetailResultV6 detail) {
        if (detail == null || detail.getData() == null || detail.getData().getApiStack() == null
                || detail.getData().getApiStack().isEmpty()) {
            return null;
        }
        String value = detail.getData().getApiStack().get(0).getValue();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new Gson().fromJson(value, Unit.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
