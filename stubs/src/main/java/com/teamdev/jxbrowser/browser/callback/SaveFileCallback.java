// Stand-in for the browser core (JxBrowser engine): asked when a page saves a file.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.nio.file.Path;
import java.util.List;

public interface SaveFileCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** The default file name may start with the folder to save in; extensions come without the dot, e.g. "txt". */
    record Params(String defaultFileName, List<String> acceptableExtensions) {}

    final class Action extends CallbackAction {
        public void save(Path file) { answer("save", file); }
        public void cancel() { answer("cancel"); }
    }
}
