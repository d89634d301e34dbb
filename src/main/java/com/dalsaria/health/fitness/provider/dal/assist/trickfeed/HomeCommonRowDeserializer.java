/*
 * Turns one home-page row from JSON into a HomeCommonRowEntity whose items are concrete subclasses
 * of HomeCommonRowItem. A plain Gson pass fills the row's own fields. The raw items array is then
 * read again, and parseItem parses each element into the class that the row's single type selects.
 * Elements that parse to null, or whose row type has no case, are dropped, so the items list is
 * never null but may be empty.
 */
package com.dalsaria.health.fitness.provider.dal.assist.trickfeed;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonBigNoticeItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDiffLevelItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveMImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveSImgTagItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonMyPlanItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTwoImgItem;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeCommonRowDeserializer implements JsonDeserializer<HomeCommonRowEntity> {

    @Override
    public HomeCommonRowEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Uses the plain Gson instead of context.deserialize, because asking the context for the
        // type this deserializer is registered for would call it again. Whatever this pass puts
        // into items is replaced at the end.
        HomeCommonRowEntity entity = GsonHolder.getPlainGson().fromJson(json, typeOfT);
        // One type per row decides the class of every item in it. UNKNOWN's code is passed as the
        // fallback.
        int type = entity.getType(HomeCommonRowType.UNKNOWN.getCode());
        // A missing or JSON-null items key gives an empty list. A non-array value makes
        // getAsJsonArray throw IllegalStateException, and a row that is not a JSON object makes
        // getAsJsonObject throw before that.
        JsonElement itemsElement = json.getAsJsonObject().get("items");
        JsonArray itemsArray = null != itemsElement && !itemsElement.isJsonNull() ? itemsElement.getAsJsonArray() : null;
        List<HomeCommonRowItem> homeCommonRowItems = new ArrayList<>();
        if (null != itemsArray) {
            for (int i = 0; i < itemsArray.size(); i++) {
                JsonElement jsonElement = itemsArray.get(i);
                // The row type is converted for every element but is the same for all of them.
                // Example: a TITLE row has three elements and one of them is JSON null; Gson
                // returns null for that element, so two HomeCommonTitleItem objects are kept.
                HomeCommonRowItem rowItem = parseItem(jsonElement, HomeCommonRowType.convert(type));
                if (null != rowItem) {
                    homeCommonRowItems.add(rowItem);
                }
            }
        }
        entity.setItems(homeCommonRowItems);
        return entity;
    }

    /**
     * Maps a row type to its item class and parses the element with the adapted Gson. UNKNOWN, and
     * any other type without a case, falls through to default and returns null. A null rowType
     * throws NullPointerException at the switch. Because the method is public, a single element
     * can be parsed without going through deserialize.
     */
    public HomeCommonRowItem parseItem(JsonElement jsonElement, HomeCommonRowType rowType) {
        HomeCommonRowItem rowItem = null;
        switch (rowType) {
            case TITLE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonTitleItem.class);
                break;
            case ROLL_IMAGE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonRollImageItem.class);
                break;
            case TWO_IMAGE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonTwoImgItem.class);
                break;
            case FOUR_IMG:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonFourImgTitleItem.class);
                break;
            case THREE_IMG_TITLE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonThreeImgTitleItem.class);
                break;
            case BIG_NOTICE:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonBigNoticeItem.class);
                break;
            case DIFF_LEVEL:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonDiffLevelItem.class);
                break;
            case FIVE_SMALL_IMG:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonFiveSImgTagItem.class);
                break;
            case FIVE_MIDDLE_IMG:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonFiveMImgItem.class);
                break;
            case MY_PLAN:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonMyPlanItem.class);
                break;
            case THREE_IMG:
                rowItem = GsonHolder.getAdaptedGson().fromJson(jsonElement, HomeCommonThreeImgItem.class);
                break;
            default:
        }
        return rowItem;
    }
}
