// Stand-in for the browser core (JxBrowser engine): makes fields and methods accessible.
package com.teamdev.jxbrowser.internal.reflect;

import java.lang.reflect.AccessibleObject;

public final class AccessibleObjects {

    private AccessibleObjects() {
    }

    /** Throws {@code InaccessibleObjectException} when the module does not open the package. */
    public static void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
