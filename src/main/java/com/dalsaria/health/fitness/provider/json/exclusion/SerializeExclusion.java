/*
 * Applies the same rule when writing: a field annotated with JsonExclude is left out of the output
 * unless serialize is false, and unannotated fields are kept.
 */
package com.dalsaria.health.fitness.provider.json.exclusion;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class SerializeExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        boolean shouldSkip = false;
        // Errors from the annotation lookup are ignored, so the field is still serialized.
        try {
            JsonExclude exclude = f.getAnnotation(JsonExclude.class);
            if (exclude != null) {
                shouldSkip = exclude.serialize();
            }
        } catch (Throwable ignore) {
        }
        return shouldSkip;
    }
}
