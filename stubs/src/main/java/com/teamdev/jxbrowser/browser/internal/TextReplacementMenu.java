// Stand-in for the browser core (JxBrowser engine): the macOS text replacement menu; there is no native part here, so nothing is chosen.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

public final class TextReplacementMenu {

    private TextReplacementMenu() {}

    /** Returns the chosen suggestion, or an empty string. */
    public static String show(long windowHandle, Rect occludedRect, String primaryString,
                              List<String> suggestions) {
        return "";
    }
}
