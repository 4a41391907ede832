// Stand-in for the browser core (JxBrowser engine): asked when a page's <input type=file> opens a file.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.nio.file.Path;
import java.util.List;

public interface OpenFileCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** The default file name may hold the folder to start in; extensions come without the dot, e.g. "png". */
    record Params(String defaultFileName, List<String> acceptableExtensions) {}

    final class Action extends CallbackAction {
        public void open(Path file) { answer("open", file); }
        public void cancel() { answer("cancel"); }
    }
}
