package com.wangjiegulu.dal.request.gson.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the request library's field mark on list fields of response beans (the library is
 * not served). A plain marker: Gson reads the marked fields as usual.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
}
