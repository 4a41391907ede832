// Stand-in for the browser core (JxBrowser engine): asks the view to show a new web dialog.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;

@FunctionalInterface
public interface CreateWebDialogCallback {
    CreateWebDialog.Response on(CreateWebDialog.Request params);
}
