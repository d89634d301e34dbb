/*
 * Gson deserializer for HomeCommonRowEntity whose deserialize reads nothing from the JSON and
 * returns null, so any value Gson routes through this adapter comes back as null.
 */
package com.dalsaria.health.fitness.provider.dal.assist.trickfeed;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AIHomeCommonRowDeserializer implements JsonDeserializer<HomeCommonRowEntity> {

    @Override
    public HomeCommonRowEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return null;
    }
}
