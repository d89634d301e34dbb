/*
 * Builds two shared Gson instances once, when the class is first loaded, each from a fresh builder
 * that attaches the JsonExclude-driven serialize and deserialize exclusion strategies. The plain
 * instance has only those strategies. The adapted one also registers custom deserializers for
 * HomeCommonRowEntity and ThemeDetailFeed, which the plain one maps field by field.
 */
package com.dalsaria.health.fitness.provider.json.config;

import com.dalsaria.health.fitness.provider.dal.assist.trickfeed.HomeCommonRowDeserializer;
import com.dalsaria.health.fitness.provider.dal.assist.trickfeed.ThemeDetailFeedDeserializer;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.json.exclusion.DeserializeExclusion;
import com.dalsaria.health.fitness.provider.json.exclusion.SerializeExclusion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {

    private static final Gson plainGson = newBuilder().create();

    private static final Gson adaptedGson = newBuilder().
            registerTypeAdapter(HomeCommonRowEntity.class, new HomeCommonRowDeserializer()).
            registerTypeAdapter(ThemeDetailFeed.class, new ThemeDetailFeedDeserializer()).
            create();

    /**
     * Returns a new builder on each call, so adapters registered for the adapted instance do not
     * leak into the plain one.
     */
    private static GsonBuilder newBuilder() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new SerializeExclusion())
                .addDeserializationExclusionStrategy(new DeserializeExclusion());
    }

    public static Gson getAdaptedGson() {
        return adaptedGson;
    }

    public static Gson getPlainGson() {
        return plainGson;
    }
}
