// Stand-in for the browser core (JxBrowser engine): gives the view a painted frame of a web dialog.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;

@FunctionalInterface
public interface PaintWebDialogCallback {
    PaintDialog.Response on(PaintDialog.Request params);
}
