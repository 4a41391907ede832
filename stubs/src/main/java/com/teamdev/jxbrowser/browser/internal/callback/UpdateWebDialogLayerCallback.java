// Stand-in for the browser core (JxBrowser engine): gives a web dialog's layer (macOS).
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;

@FunctionalInterface
public interface UpdateWebDialogLayerCallback {
    UpdateDialogLayer.Response on(UpdateDialogLayer.Request params);
}
