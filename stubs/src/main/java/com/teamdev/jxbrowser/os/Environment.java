// Stand-in for the browser core (JxBrowser engine): tells the operating system from os.name.
package com.teamdev.jxbrowser.os;

public final class Environment {

    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    private Environment() {
    }

    public static boolean isLinux() {
        return OS.startsWith("linux");
    }

    public static boolean isMac() {
        return OS.startsWith("mac") || OS.startsWith("darwin");
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isNativeImage() {
        return System.getProperty("org.graalvm.nativeimage.imagecode") != null;
    }
}
