package com.wangjie.rapidorm.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: the column mark on an entity field. The table configs
 * carry the column details, so the mark takes none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a {
}
