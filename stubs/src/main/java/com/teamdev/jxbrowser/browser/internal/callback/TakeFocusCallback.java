// Stand-in for the browser core (JxBrowser engine): the page gives the focus away.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;

@FunctionalInterface
public interface TakeFocusCallback {
    TakeFocus.Response on(TakeFocus.Request params);
}
