// Stand-in for the browser core (JxBrowser engine): the engine asks for the macOS text replacement menu.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

public final class ShowTextReplacementMenu {

    private ShowTextReplacementMenu() {}

    /** {@code occludedRect}: the replaced text's bounds in the view, which the menu must not cover. */
    public record Request(Rect occludedRect, String primaryString, List<String> suggestions) {}
}
