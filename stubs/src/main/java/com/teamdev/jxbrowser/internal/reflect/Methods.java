// Stand-in for the browser core (JxBrowser engine): finds and invokes methods.
package com.teamdev.jxbrowser.internal.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Methods {

    private Methods() {
    }

    /** Finds the method declared by the type or by its nearest superclass that declares it. */
    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                // Looks in the superclass.
            }
        }
        throw new ReflectionException(new NoSuchMethodException(type.getName() + "." + name));
    }

    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        return getMethod(Classes.forName(className), name, parameterTypes);
    }

    public static Object invoke(Object object, Method method, Object... args) {
        try {
            return method.invoke(object, args);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            throw new ReflectionException(e);
        }
    }

    public static Object invokeStatic(Method method, Object... args) {
        return invoke(null, method, args);
    }
}
