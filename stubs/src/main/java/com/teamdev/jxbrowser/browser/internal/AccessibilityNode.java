// Stand-in for the browser core (JxBrowser engine): the native accessibility node of a view; there is no native part here.
package com.teamdev.jxbrowser.browser.internal;

public final class AccessibilityNode {

    private AccessibilityNode() {}

    public static AccessibilityNode create(BrowserWidget widget) { return new AccessibilityNode(); }

    public void add(long parentViewId, long windowId) {}

    public void remove() {}
}
