/*
 * Marks a field for Gson exclusion; runtime retention lets the exclusion strategies find it by
 * reflection, and both directions default to excluded.
 */
package com.dalsaria.health.fitness.provider.json.exclusion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonExclude {
    boolean deserialize() default true;  
    boolean serialize() default true;  
}
