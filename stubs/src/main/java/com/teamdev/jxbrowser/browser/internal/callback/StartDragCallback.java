// Stand-in for the browser core (JxBrowser engine): the page starts dragging.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;

@FunctionalInterface
public interface StartDragCallback {
    StartDrag.Response on(StartDrag.Request params);
}
