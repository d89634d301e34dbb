package com.zalriria.common.util;

import java.lang.reflect.Method;

/**
 * Calls into parts of the SDK that a host may leave out (the image search, the shopping layer) by
 * name, so that the rest works without them.
 */
public class TvTaoReflectionUtil {

    /** Calls the method without parameters on obj (a static one when obj is null). */
    public static Object invoke(String className, String methodName, Object obj) throws Exception {
        return invoke(className, methodName, new String[0], obj, new Object[0]);
    }

    /**
     * Calls the method whose parameter types have these class names on obj (a static one when obj
     * is null), with args.
     */
    public static Object invoke(String className, String methodName, String[] parameterTypes,
                                Object obj, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Class<?>[] types = new Class<?>[parameterTypes == null ? 0 : parameterTypes.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = typeOf(parameterTypes[i]);
        }
        Method method = clazz.getMethod(methodName, types);
        return method.invoke(obj, args);
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            default: return Class.forName(name);
        }
    }
}
