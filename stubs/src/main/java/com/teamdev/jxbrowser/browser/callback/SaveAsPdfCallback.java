// Stand-in for the browser core (JxBrowser engine): asked where to save when a page is printed to PDF.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.nio.file.Path;

public interface SaveAsPdfCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** The suggested file name (e.g. the page's title) may start with the folder to save in. */
    record Params(String suggestedFileName) {}

    final class Action extends CallbackAction {
        public void save(Path file) { answer("save", file); }
        public void cancel() { answer("cancel"); }
    }
}
