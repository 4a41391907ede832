// Stand-in for the browser core (JxBrowser engine): asks the embedder to show autofill suggestions for a field.
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

public interface ShowSuggestionsCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** {@code location} is in the view's coordinates. */
    record Params(Point location, List<Suggestion> suggestions, SuggestionsPopupType popupType) {}

    final class Action extends CallbackAction {
        public void accept(Suggestion suggestion) { answer("accept", suggestion); }
        public void cancel() { answer("cancel"); }
    }
}
