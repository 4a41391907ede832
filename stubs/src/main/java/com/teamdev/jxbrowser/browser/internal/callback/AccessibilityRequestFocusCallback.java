// Stand-in for the browser core (JxBrowser engine): the page asks the view to take the focus for an accessibility client.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.AccessibilityRequestFocus;

@FunctionalInterface
public interface AccessibilityRequestFocusCallback {
    AccessibilityRequestFocus.Response on(AccessibilityRequestFocus.Request params);
}
