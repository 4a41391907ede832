/*
 * Fills a JavaFX context menu with the extension items from the menu parameters, keeping their
 * order and nesting. Each item becomes a plain, checkable, separator or submenu entry according to
 * its type. Submenus are built by recursing into their children, and choosing a plain or checkable
 * entry reports the source item through callback().select.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.ContextMenuItemType;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.collections.ObservableList;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * Default custom menu.
 */
public final class DefaultContextMenu extends ContextMenu {

    public DefaultContextMenu(BrowserView parent, ShowContextMenuCallback.Params params,
                              ShowContextMenuCallback.Action action) {
        super(parent, params, action);
    }

    @Override
    protected void initialize(javafx.scene.control.ContextMenu contextMenu) {
        // Items are appended in list order, so an empty list adds no entries here.
        for (ContextMenuItem menuItem : params().extensionMenuItems()) {
            createCustomMenuItem(contextMenu.getItems(), menuItem);
        }
    }

    /**
     * Appends one converted entry to the given list; any type other than the four handled here
     * adds nothing. Serves both the top-level list and submenu lists.
     */
    private void createCustomMenuItem(ObservableList<MenuItem> menuItems,
                                             ContextMenuItem menuItem) {
        ContextMenuItemType itemType = menuItem.type();

        if (itemType == ContextMenuItemType.ITEM) {
            menuItems.add(createCustomMenuItem(menuItem));

        } else if (itemType == ContextMenuItemType.CHECKABLE_ITEM) {
            menuItems.add(createCustomCheckedMenuItem(menuItem));

        } else if (itemType == ContextMenuItemType.SEPARATOR) {
            // Separators take no text, enabled state or action from the item.
            menuItems.add(new SeparatorMenuItem());

        } else if (itemType == ContextMenuItemType.SUB_MENU) {
            menuItems.add(createCustomSubMenuItem(menuItem));
        }
    }

    private MenuItem createCustomMenuItem(ContextMenuItem item) {
        MenuItem menuItem = new MenuItem(item.text());
        // The entry is disabled when the item is not enabled; its handler reports this same item
        // through select.
        menuItem.disableProperty().setValue(!item.isEnabled());
        menuItem.setOnAction(event -> callback().select(item));
        return menuItem;
    }

    private MenuItem createCustomCheckedMenuItem(ContextMenuItem item) {
        CheckMenuItem menuItem = new CheckMenuItem(item.text());
        // The initial check mark comes from the item; choosing it is reported through select, just
        // like a plain item.
        menuItem.setSelected(item.isChecked());
        menuItem.disableProperty().setValue(!item.isEnabled());
        menuItem.setOnAction(event -> callback().select(item));
        return menuItem;
    }

    /**
     * The submenu entry has no action of its own; each child goes back through the type dispatch,
     * so submenus can nest to any depth.
     */
    private Menu createCustomSubMenuItem(ContextMenuItem item) {
        Menu menu = new Menu(item.text());
        for (ContextMenuItem menuItem : item.items()) {
            createCustomMenuItem(menu.getItems(), menuItem);
        }
        return menu;
    }
}
