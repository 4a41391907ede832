package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.internal.Preconditions;

/**
 * A helper class that simplifies the check of the JavaFX version used in the project.
 */
public final class JavaFxVersion {

    /**
     * The JavaFX 14 major version.
     */
    public static final int JAVAFX_14 = 14;

    /* package */ static final String JAVAFX_VERSION = "javafx.version";

    /* The JavaFX version is X.Y.Z. */
    private static final int VERSION_PARTS = 3;

    /**
     * Checks whether the major version of the JavaFX used in the project is older than the
     * passed one.
     *
     * <p>If JavaFX version is X.Y.Z, the major version number is X.
     *
     * @param threshold the threshold value against which the major version is checked
     * @return {@code true} if the major version of JavaFX is less than the passed threshold,
     *         {@code false} otherwise
     */
    public static boolean isOlderThan(int threshold) {
        Preconditions.checkArgument(threshold >= 2);
        return major() < threshold;
    }

    private JavaFxVersion() {
    }

    private static int major() {
        String wholeVersion = System.getProperty(JAVAFX_VERSION);
        String[] split = wholeVersion.split("\\.", VERSION_PARTS);
        if (split.length > 0) {
            String majorVersion = split[0];
            return Integer.parseInt(majorVersion);
        }
        throw new IllegalStateException("Couldn't detect or parse JavaFX version");
    }
}
