// Stand-in for the browser core (JxBrowser engine): reads system properties.
package com.teamdev.jxbrowser.internal;

public final class SystemProperties {

    private SystemProperties() {
    }

    public static boolean hasProperty(String name) {
        return System.getProperty(name) != null;
    }

    public static boolean getAsBool(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** Returns the property as an int, or the default value when it is missing or not a number. */
    public static int getAsInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(System.getProperty(name, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
