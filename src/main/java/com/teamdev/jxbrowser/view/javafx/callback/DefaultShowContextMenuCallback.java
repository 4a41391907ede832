package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.DefaultContextMenu;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SpellingContextMenu;

/**
 * A default implementation of the {@link ShowContextMenuCallback}. If there is a misspelled word
 * under cursor, a spelling context menu is shown, which allows a user to fix that word. Otherwise,
 * if there are extension menu items, a default context menu is shown. If neither is the case,
 * the context menu is closed.
 *
 * @see SpellingContextMenu
 * @see DefaultContextMenu
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultShowContextMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(ShowContextMenuCallback.Params params, Action tell) {
        if (!params.spellCheckMenu().misspelledWord().isEmpty()) {
            SpellingContextMenu spellingContextMenu =
                    new SpellingContextMenu((BrowserView) widget(), params, tell);
            spellingContextMenu.show();
        } else if (!params.extensionMenuItems().isEmpty()) {
            DefaultContextMenu defaultContextMenu =
                    new DefaultContextMenu((BrowserView) widget(), params, tell);
            defaultContextMenu.show();
        } else {
            tell.close();
        }
    }
}
