// Stand-in for the browser core (JxBrowser engine): loads classes by name.
package com.teamdev.jxbrowser.internal.reflect;

public final class Classes {

    private Classes() {
    }

    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectionException(e);
        }
    }
}
