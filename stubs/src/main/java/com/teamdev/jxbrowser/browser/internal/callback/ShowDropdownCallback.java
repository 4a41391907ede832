// Stand-in for the browser core (JxBrowser engine): asks the view to show the drop-down of a <select>.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.DropdownItem;

import java.util.List;

public interface ShowDropdownCallback {
    void on(Params params, Action action);

    /** {@code bounds}: the <select> element's bounds in the view. */
    record Params(List<DropdownItem> items, Rect bounds) {}

    final class Action extends CallbackAction {
        public void select(DropdownItem item) { answer("select", item); }
        public void cancel() { answer("cancel"); }
    }
}
