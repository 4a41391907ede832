// Stand-in for the browser core (JxBrowser engine): gives a web dialog's surface (macOS).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;

@FunctionalInterface
public interface UpdateWebDialogSurfaceCallback {
    UpdateDialogSurface.Response on(UpdateDialogSurface.Request params);
}
