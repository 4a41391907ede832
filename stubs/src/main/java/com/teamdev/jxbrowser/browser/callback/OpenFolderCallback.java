// Stand-in for the browser core (JxBrowser engine): asked when a page's <input type=file webkitdirectory> opens a folder.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.nio.file.Path;

public interface OpenFolderCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** The default file name may hold the folder to start in. */
    record Params(String defaultFileName) {}

    final class Action extends CallbackAction {
        public void open(Path folder) { answer("open", folder); }
        public void cancel() { answer("cancel"); }
    }
}
