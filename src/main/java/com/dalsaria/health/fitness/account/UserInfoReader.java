package com.dalsaria.health.fitness.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dalsaria.health.fitness.utils.ChannelUtils;

import org.json.JSONObject;

public class UserInfoReader {
    /**
     * Returns null when the provider is missing, the result is empty, or any exception occurs. A
     * missing wxToken key gives an empty string.
     */
    public static String readWxToken(Context context) {
        String wxToken = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.leradlauncher.userinfo/userinfo_str");
            cursor = context.getContentResolver().query(uri, new String[]{"userinfo_json"},
                null, null, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("userinfo_json");

                // Only the first row is read.
                if (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject(cursor.getString(columnIndex));
                    wxToken = jsonObject.optString("wxToken");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wxToken;
    }

    public static boolean isSonyOs(Context context) {
        switch (ChannelUtils.getChannel(context)) {
            case "sonyos":
                return true;
            default:
                return false;
        }
    }
}
