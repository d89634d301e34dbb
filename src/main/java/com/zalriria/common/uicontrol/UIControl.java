/*
 * Keeps a map from structure keys to bound Views and hands JSON parsing to a UIControlResolve.
 * bindData loads the JSON, and bindView registers a view and binds it at once. update applies a
 * partial JSON, then rebinds the view for each key that getRootStructures returns. onDestroy
 * releases the map and the resolver.
 */
package com.zalriria.common.uicontrol;

import android.util.Log;
import android.view.View;

import com.zalriria.common.uicontrol.utils.UIControlResolve;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * UI数据绑定逻辑控制器 把Json数据与View对象绑定的控制器
 *
 */
public class UIControl {
    private final static String TAG = "UIControl";
    private HashMap<String, View> viewCache = new HashMap<>();
    private UIControlResolve uiControlResolve = new UIControlResolve();

    /**
     * 解析类
     *
     * @return UIControlResolve
     */
    public UIControlResolve getUiControlResolve() {
        // Recreates the resolver if the field is null, so a non-null instance is returned.
        if (uiControlResolve == null) {
            uiControlResolve = new UIControlResolve();
        }
        return uiControlResolve;
    }

    /**
     * json进行绑定展示UI
     *
     * @param jsonString json
     */
    public void bindData(String jsonString) {
        if (uiControlResolve == null) {
            return;
        }
        uiControlResolve.init(jsonString);
    }

    /**
     * 跟据拿到的结构 去更新json 并更新已经绑定过UI相应View
     *
     * @param updateJsonString 需要更新的json格式 例如{'account_user':'有一批款哦~'}
     */
    public void update(String updateJsonString) {
        if (uiControlResolve == null)
            return;
        uiControlResolve.update(updateJsonString);
        JSONArray rootStructures = uiControlResolve.getRootStructures();
        // Nothing is rebound when the resolver reports no root structures, either a null array or
        // an empty one.
        if (rootStructures == null || rootStructures.length() <= 0) {
            return;
        }
        int length = rootStructures.length();
        for (int i = 0; i < length; i++) {
            // Each entry is used as a structure key; updateView logs and skips keys that have no
            // bound view.
            String methodKey = rootStructures.optString(i);
            updateView(methodKey);

        }
    }

    /**
     * 更新View
     *
     * @param structureKey 要更新的层级key
     */
    public void updateView(String structureKey) {
        View view = viewCache.get(structureKey);
        if (view == null) {
            Log.i(TAG, "structureKey is not bind");
            return;
        }
        bindViewData(structureKey, view);


    }

    /**
     * 绑定 view
     * 例如 bindView("account_bg", imageView);
     *
     * @param structureKey 层级key
     * @param view         view
     */
    public void bindView(String structureKey, View view) {
        // Binding the same key again replaces the cached view, so update refreshes only the latest
        // one.
        viewCache.put(structureKey, view);
        bindViewData(structureKey, view);
    }

    /**
     * view  绑定处理
     *
     * @param structureKey structureKey
     * @param view         view
     */
    private void bindViewData(String structureKey, View view) {

        if (uiControlResolve == null)
            return;
        // Logs and returns when the resolver has no attribute entry for this key.
        if (uiControlResolve.getStructureAttributeForKey(structureKey) == null) {
            Log.i(TAG, "structure is null");
            return;
        }

    }

    /**
     * 销毁
     */
    public void onDestroy() {
        viewCache.clear();
        // viewCache is null afterwards, so bindView and updateView must not be called after
        // onDestroy.
        viewCache = null;
        if (uiControlResolve != null)
            uiControlResolve.onDestroy();


    }
}
