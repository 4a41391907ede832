/*
 * Fills a JavaFX context menu for a misspelled word with one item per dictionary suggestion, then
 * an add-to-dictionary item. If the page supplied extension items, it then adds them by running
 * DefaultContextMenu on the same menu. Each item runs its browser action and then closes the menu
 * through the callback.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * Context menu for a misspelled word: the dictionary's suggestions that replace the word,
 * an item that adds the word to the dictionary, then the extension items as the
 * {@link DefaultContextMenu} shows them.
 */
public final class SpellingContextMenu extends ContextMenu {

    private static final String ADD_TO_DICTIONARY = "Add to dictionary";

    private final BrowserView parent;
    private final BrowserImpl browser;

    public SpellingContextMenu(BrowserView parent, ShowContextMenuCallback.Params params,
                               ShowContextMenuCallback.Action action) {
        super(parent, params, action);
        this.parent = parent;
        // The cast gives access to replaceMisspelledWord and addWordToDictionary, which the menu
        // items call.
        this.browser = (BrowserImpl) parent.getBrowser();
    }

    @Override
    protected void initialize(javafx.scene.control.ContextMenu contextMenu) {
        ObservableList<MenuItem> items = contextMenu.getItems();
        List<String> suggestions = params().spellCheckMenu().dictionarySuggestions();
        for (String suggestion : suggestions) {
            items.add(item(suggestion, () -> browser.replaceMisspelledWord(suggestion)));
        }
        // The separator follows the suggestions only when there are some, so with an empty list
        // the add item comes first.
        if (!suggestions.isEmpty()) {
            items.add(new SeparatorMenuItem());
        }
        String text = params().spellCheckMenu().addToDictionaryMenuItemText();
        String word = params().spellCheckMenu().misspelledWord();
        // An empty label from the engine falls back to the built-in text.
        items.add(item(text.isEmpty() ? ADD_TO_DICTIONARY : text,
                       () -> browser.addWordToDictionary(word)));
        if (!params().extensionMenuItems().isEmpty()) {
            items.add(new SeparatorMenuItem());
            // DefaultContextMenu adds its items to this same menu, so they come after the
            // separator and the add item.
            new DefaultContextMenu(parent, params(), callback()).initialize(contextMenu);
        }
    }

    private MenuItem item(String text, Runnable action) {
        MenuItem item = new MenuItem(text);
        item.setOnAction(event -> {
            action.run();
            callback().close();
        });
        return item;
    }
}
