// Stand-in for the browser core (JxBrowser engine): asked where to save a download when it starts.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.nio.file.Path;

public interface StartDownloadCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** The suggested file name may start with the folder to save in (e.g. the user's downloads folder). */
    record Params(String suggestedFileName) {}

    final class Action extends CallbackAction {
        public void download(Path file) { answer("download", file); }
        public void cancel() { answer("cancel"); }
    }
}
