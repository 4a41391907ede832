// Stand-in for the browser core (JxBrowser engine): gives the view a painted frame of the page.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.Paint;

@FunctionalInterface
public interface PaintCallback {
    Paint.Response on(Paint.Request params);
}
