/*
 * Builds a ThemeDetailFeed from JSON in two passes. A plain Gson pass fills the feed's own fields,
 * then each element of the items array is parsed into the ThemeDetailFeedItem subclass chosen by
 * the feed's single type. The flow matches the home-row deserializer, but the type is mapped
 * through ThemeDetailItemType and the cases cover title, center title, head, action, comment and
 * recommend items.
 */
package com.dalsaria.health.fitness.provider.dal.assist.trickfeed;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemCenterTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemRecommend;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailFeedDeserializer implements JsonDeserializer<ThemeDetailFeed> {

    @Override
    public ThemeDetailFeed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Plain Gson, not the context, so this deserializer is not re-entered for ThemeDetailFeed.
        // Any items this pass sets are overwritten below.
        ThemeDetailFeed entity = GsonHolder.getPlainGson().fromJson(json, typeOfT);
        int type = entity.getType(HomeCommonRowType.UNKNOWN.ordinal());
        JsonElement itemsElement = json.getAsJsonObject().get("items");
        // Missing or JSON-null items gives an empty list. A non-array value throws
        // IllegalStateException from getAsJsonArray.
        JsonArray itemsArray = (null != itemsElement && !itemsElement.isJsonNull()) ? itemsElement.getAsJsonArray() : null;
        List<ThemeDetailFeedItem> items = new ArrayList<>();
        if (null != itemsArray) {
            for (int i = 0; i < itemsArray.size(); i++) {
                JsonElement jsonElement = itemsArray.get(i);
                // Every element is read with the same item type, so one feed cannot mix item
                // kinds. A JSON-null element parses to null and, like an unmatched type, is
                // skipped.
                ThemeDetailFeedItem rowItem = parseItem(jsonElement, ThemeDetailItemType.convert(type));
                if (null != rowItem) {
                    items.add(rowItem);
                }
            }
        }
        // The list set here is never null, even when items is absent.
        entity.setItems(items);
        return entity;
    }

    /**
     * Returns null for any type without a case, and such items are left out. A null itemType throws
     * NullPointerException at the switch.
     */
    public ThemeDetailFeedItem parseItem(JsonElement jsonElement, ThemeDetailItemType itemType) {
        ThemeDetailFeedItem rowItem = null;
        switch (itemType) {
            case TITLE:
                // Each case parses with the adapted Gson, so nested fields of the item class go
                // through whatever adapters that instance carries.
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailItemTitle.class);
                break;
            case CENTER_TITLE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailItemCenterTitle.class);
                break;
            case HEAD:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailItemHead.class);
                break;
            case ACTION:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailItemAction.class);
                break;
            case COMMENT:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailCommentItem.class);
                break;
            case RECOMMEND:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, ThemeDetailItemRecommend.class);
                break;
            default:
        }
        return rowItem;
    }
}
