/*
 * Parses a JSON text once, caches the parsed tree keyed by that text, and reads string values out
 * of it by following a path of keys level by level. Both public entry points share the
 * parse-and-cache step and then pass the root holder to the private recursive getStringList. That
 * method walks objects key by key. When it meets an array, it applies the remaining keys to every
 * element. When a key is null, it fans out over all members of that level. Each visited child is
 * wrapped in a JsonHolder and remembered in its parent's link map, so repeated lookups on the same
 * text reuse the parsed sub-trees. The static rootHolder and subHolder fields hold the node
 * currently being worked on, and every call overwrites them.
 */
package com.yunos.tvbuyview.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 公共json 只留出来getString ()/getStringList（）方法用来获取json值，
 * </p>
 * <p>
 * 通过传入不同参数，来传入深度递减的key（key可以传具体key，也可以传null，为null则获取这一个层级的所有key的value，作为list返回，
 * string会取list中的第一个），取到自己想要的value值。解析过的json会按字符串缓存。
 * </p>
 */
public class JsonUtil {
    /**
     * Keys are the raw JSON strings. Because this is a WeakHashMap, an entry can be dropped once
     * no strong reference to that exact String object remains, and the next lookup then parses the
     * text again.
     */
    private static WeakHashMap<String, JsonHolder> mCache = new WeakHashMap<String, JsonHolder>();
    private static JsonHolder rootHolder = null,subHolder;
    /**
	 * 传入一个json字符串,和想要取的value对应key层级的key字符串数组，然后通过key将对应json的value取出来返回，
	 * 如果key数组对应的层 key字符串为null，则取此层所有value，只取第一个value返回，取不出来返回null
	 * @param jsonstring json字符串
	 * @param keys 逐层的key
	 * @return 第一个取到的value
	 */
    public static String getString(String jsonstring, String... keys) {
        rootHolder = mCache.get(jsonstring);
        if(rootHolder==null){
            try {
                rootHolder = new JsonHolder();
                // A text that starts with neither '{' nor '[' is still cached, with a null value.
                // This includes text with leading whitespace. Later lookups on it return null
                // without parsing again. A null jsonstring passes the map lookup but throws on
                // startsWith, and the catch turns that into a null result.
                if(jsonstring.startsWith("{")) {
                    rootHolder.value = new JSONObject(jsonstring);
                }
                if(jsonstring.startsWith("[")) {
                    rootHolder.value = new JSONArray(jsonstring);
                }
                // Only a successful parse reaches this put, so a malformed text is parsed again on
                // every call.
                mCache.put(jsonstring, rootHolder);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        List<String> strs = getStringList(rootHolder, keys);
        if (null != strs && strs.size() > 0) {
            // Only the first match is returned: for {"a":[{"b":"1"},{"b":"2"}]} with keys "a","b"
            // the list is ["1","2"] and the result is "1".
            return strs.get(0);
        } else {
            return null;
        }
    }

    /**
	 * 传入一个json字符串,和想要取的value对应key层级的key字符串数组，然后通过key将对应json的value取出来，
	 * 如果key数组对应的层 key字符串为null，则取此层所有value，以list返回，取不出来返回null
	 * @param jsonstring json字符串
	 * @param keys 逐层的key
	 * @return 取到的value集合
	 */
    public static List<String> getStringList(String jsonstring, String... keys) 
    {
        // Same parse-and-cache step as getString, but the whole match list is returned instead of
        // its first entry.
        rootHolder=mCache.get(jsonstring);
        if(rootHolder==null){
        try {
            rootHolder = new JsonHolder();
            if(jsonstring.startsWith("{")) {
                rootHolder.value = new JSONObject(jsonstring);
            }
            if(jsonstring.startsWith("[")) {
                rootHolder.value = new JSONArray(jsonstring);
            }
            mCache.put(jsonstring, rootHolder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        }
        return getStringList(rootHolder, keys);
    }

    /**
	 * 按key逐层取出value，如果value带下一级，则继续递归，最后返回value list集合
	 * @param holder 当前层级
	 * @param keys 剩余的key
	 * @return 取到的value集合
	 */ 
	private static List<String> getStringList(JsonHolder holder, String... keys) 
	{
        // A null holder or keys array yields null. An empty keys array reaches keys[keys.length -
        // 1] below, which throws and is caught, so it also yields null.
        if (holder!=null&&keys != null) {
            if(holder.value==null) return null;
            if(holder.value instanceof JSONArray) {
                try {
                    JSONArray jsonArray = (JSONArray)holder.value;
                    List<String> strs = new ArrayList<String>();
                    // An array consumes no key. Every element is wrapped under a synthetic link
                    // key "[i]" and receives the full key path, so the keys address fields inside
                    // each element. The matches of all elements are concatenated, and an array
                    // where no element matches gives null rather than an empty list.
                    for(int i=0;i<jsonArray.length();i++){
                        String key="["+i+"]";
                        subHolder = holder.link!=null?holder.link.get(key):null;
                        if(subHolder==null) {
                            if(holder.link==null) holder.link = new HashMap<String, JsonHolder>();
                            subHolder = new JsonHolder();
                            subHolder.key=key;
                            if(subHolder.value==null){
                                subHolder.value=jsonArray.get(i);
                            }
                            holder.link.put(key, subHolder);
                        }
                        List<String> propertylist = getStringList(subHolder,  Arrays.copyOfRange(keys, 0, keys.length));
                        if (null != propertylist && propertylist.size() > 0) {
                            strs.addAll(propertylist);
                        }
                    }
                    return strs.size()>0?strs:null;
                } catch (Exception e) {
                    // After an exception here the JSONObject check below cannot match an array
                    // value, so the call ends with null.
                    e.printStackTrace();
                }
            }
            if(holder.value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject)holder.value;
                // Every key but the last selects the path; the last key is read as the leaf value
                // after the loop.
                for (int j = 0; j < keys.length - 1; j++) {
                    String key = keys[j];
                    if (key == null) {//key为null时取这一层所有的value
                        // With a null key, every member of this level receives the keys after
                        // position j and the method returns here with the combined matches, so
                        // this loop reads no later key itself.
                        Iterator<String> iterator = jsonObject.keys();
                        List<String> strs = new ArrayList<String>();
                        while (iterator != null && iterator.hasNext()) {
                            String myKey = iterator.next();
                            subHolder = holder.link!=null?holder.link.get(myKey):null;
                            if(subHolder==null&&jsonObject.has(myKey)) {
                                if(holder.link==null) holder.link = new HashMap<String, JsonHolder>();
                                subHolder = new JsonHolder();
                                subHolder.key=myKey;
                                try {
                                    subHolder.value = jsonObject.get(myKey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                holder.link.put(myKey, subHolder);
                            }
                            if(subHolder!=null){
                                List<String> propertylist = getStringList(subHolder, Arrays.copyOfRange(keys, j+1, keys.length));
                                if (null!=propertylist) {
                                    strs.addAll(propertylist);
                                }
                            }
                        }
                        return strs.size()>0?strs:null;
                    }
                    if(key!=null) {
                        subHolder = holder.link!=null?holder.link.get(key):null;
                        // A child holder is created only when the key exists, so an absent key is
                        // never stored in link.
                        if(subHolder==null&&jsonObject.has(key)) {
                            if(holder.link==null) holder.link = new HashMap<String, JsonHolder>();
                            subHolder = new JsonHolder();
                            subHolder.key=key;
                            try {
                                subHolder.value = jsonObject.get(key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            holder.link.put(key, subHolder);
                        }
                        // A missing key ends the whole lookup with null.
                        if(subHolder==null) return null;
                        if(subHolder.value instanceof JSONArray){//数组交给递归逐项处理剩余的key
                            return getStringList(subHolder, Arrays.copyOfRange(keys, j+1, keys.length));
                        }
                        else if(subHolder.value instanceof JSONObject) {
                            // Reassigning holder makes the nested object's own link map cache the
                            // next level. A primitive found before the last key ends the lookup
                            // with null.
                            holder = subHolder;
                            jsonObject = (JSONObject)holder.value;
                        }
                        else return null;
                    }
                }
                try {
                    // toString turns numbers, booleans and nested objects or arrays into their
                    // text. A missing last key throws here and yields null.
                    String finalStr = jsonObject.get(keys[keys.length - 1]).toString();
                    if (null != finalStr)
                        return Collections.singletonList(finalStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Drops every cached parse, the cache map itself and both working holders.
     */
    public static void clearJsonUtil(){
        if(mCache!=null){
            mCache.clear();
        }
        mCache=null;
        if(rootHolder!=null) rootHolder=null;
        if(subHolder!=null) subHolder=null;
    }

    /**
     * One node of the cached tree. key is its name in the parent, or "[i]" for an array element.
     * value is the JSONObject, JSONArray or leaf value. link is the lazily created map of children
     * already visited.
     */
    private static class JsonHolder {
        String key;
        Object value;
        HashMap<String,JsonHolder> link;
    }
}
