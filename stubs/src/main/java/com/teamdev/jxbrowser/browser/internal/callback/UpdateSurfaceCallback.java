// Stand-in for the browser core (JxBrowser engine): gives the page's surface (macOS).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;

@FunctionalInterface
public interface UpdateSurfaceCallback {
    UpdateSurface.Response on(UpdateSurface.Request params);
}
