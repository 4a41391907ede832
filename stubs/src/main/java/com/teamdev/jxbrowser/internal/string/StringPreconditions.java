// Stand-in for the browser core (JxBrowser engine): string argument checks.
package com.teamdev.jxbrowser.internal.string;

import com.teamdev.jxbrowser.internal.Preconditions;

public final class StringPreconditions {

    private StringPreconditions() {
    }

    /** Throws NullPointerException on null, IllegalArgumentException on an empty or blank string. */
    public static String checkNotNullEmptyOrBlank(String value) {
        Preconditions.checkNotNull(value);
        if (value.isBlank()) {
            throw new IllegalArgumentException("The string must not be empty or blank.");
        }
        return value;
    }
}
