// Stand-in for the browser core (JxBrowser engine): asks the embedder to show the page's context menu.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

public interface ShowContextMenuCallback extends BrowserCallback {
    void on(Params params, Action tell);

    /** {@code location} is in the view's coordinates. */
    record Params(Point location, SpellCheckMenu spellCheckMenu, List<ContextMenuItem> extensionMenuItems) {}

    /** The misspelled word under the cursor ("" when none) and the dictionary's suggestions for it. */
    record SpellCheckMenu(String misspelledWord, List<String> dictionarySuggestions,
                          String addToDictionaryMenuItemText) {}

    final class Action extends CallbackAction {
        public void select(ContextMenuItem item) { answer("select", item); }
        public void close() { answer("close"); }
    }
}
