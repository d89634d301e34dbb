package com.zalriria.common.uicontrol.utils;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page's structure JSON:
 * <pre>
 * {"hierarchy": {"root": "page#1", "structure": {"page#1": ["floorList#2", "banner#5"], "floorList#2": ["floor#3", "floor#4"]}},
 *  "data": {"page#1": {"tag": "page", "fileds": {...}}, "floor#3": {"tag": "floor", "fileds": {...}}, ...}}
 * </pre>
 * The hierarchy names each part by its key and lists the keys under it; "data" holds each part's
 * attributes by key: its tag (what it is) and its fields ("fileds").
 */
public class UIControlResolve {

    private static final String TAG = "UIControlResolve";
    private JSONObject hierarchy = new JSONObject();
    private JSONObject structure = new JSONObject();
    private JSONObject data = new JSONObject();

    /** Reads the page; bad JSON leaves it empty. */
    public void init(String jsonString) {
        try {
            JSONObject page = new JSONObject(jsonString);
            hierarchy = page.optJSONObject("hierarchy") != null ? page.optJSONObject("hierarchy") : new JSONObject();
            structure = hierarchy.optJSONObject("structure") != null ? hierarchy.optJSONObject("structure") : new JSONObject();
            data = page.optJSONObject("data") != null ? page.optJSONObject("data") : new JSONObject();
        } catch (JSONException e) {
            Log.w(TAG, "page is no JSON: " + e.getMessage());
            hierarchy = new JSONObject();
            structure = new JSONObject();
            data = new JSONObject();
        }
    }

    /**
     * Merges parts' new fields in, e.g. {"account#1": {"nick": "..."}}: each key's fields replace
     * those of that name in the part's "fileds".
     */
    public void update(String updateJsonString) {
        try {
            JSONObject update = new JSONObject(updateJsonString);
            Iterator<String> keys = update.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject part = data.optJSONObject(key);
                JSONObject fields = update.optJSONObject(key);
                if (part == null || fields == null) {
                    continue;
                }
                JSONObject target = part.optJSONObject("fileds");
                if (target == null) {
                    target = new JSONObject();
                    part.put("fileds", target);
                }
                Iterator<String> names = fields.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    target.put(name, fields.get(name));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "update is no JSON: " + e.getMessage());
        }
    }

    /** The key of the page's root part, "" when there is none. */
    public String getRootStructureKey() {
        return hierarchy.optString("root");
    }

    /** The keys of the parts under the root, or null. */
    public JSONArray getRootStructures() {
        return getStructuresForKey(getRootStructureKey());
    }

    /** The keys of the parts under that part, or null. */
    public JSONArray getStructuresForKey(String key) {
        return structure.optJSONArray(key);
    }

    /** The attributes of that part ({"tag", "fileds"}), or null. */
    public JSONObject getStructureAttributeForKey(String key) {
        return data.optJSONObject(key);
    }

    /** The attributes of every part with that tag, in the order of the data, or null for none. */
    public JSONArray getStructureDataForTag(String tag) {
        JSONArray parts = new JSONArray();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            JSONObject part = data.optJSONObject(keys.next());
            if (part != null && tag.equals(part.optString("tag"))) {
                parts.put(part);
            }
        }
        return parts.length() == 0 ? null : parts;
    }

    public void onDestroy() {
        hierarchy = new JSONObject();
        structure = new JSONObject();
        data = new JSONObject();
    }
}
