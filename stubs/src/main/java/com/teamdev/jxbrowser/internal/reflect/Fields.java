// Stand-in for the browser core (JxBrowser engine): finds fields and reads their values.
package com.teamdev.jxbrowser.internal.reflect;

import java.lang.reflect.Field;

public final class Fields {

    private Fields() {
    }

    public static Field declaredField(Class<?> type, String name) {
        try {
            return type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new ReflectionException(e);
        }
    }

    public static Field declaredField(String className, String name) {
        return declaredField(Classes.forName(className), name);
    }

    /** Reads the field of the object (null for a static field), making it accessible if it can. */
    public static Object value(Object object, Field field) {
        try {
            field.trySetAccessible();
            return field.get(object);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ReflectionException(e);
        }
    }
}
