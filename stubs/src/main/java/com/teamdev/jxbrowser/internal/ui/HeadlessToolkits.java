// Stand-in for the browser core (JxBrowser engine): tells whether the UI toolkit runs headless.
package com.teamdev.jxbrowser.internal.ui;

import java.awt.GraphicsEnvironment;

public final class HeadlessToolkits {

    private HeadlessToolkits() {
    }

    public static boolean isHeadlessToolkit() {
        return GraphicsEnvironment.isHeadless();
    }
}
