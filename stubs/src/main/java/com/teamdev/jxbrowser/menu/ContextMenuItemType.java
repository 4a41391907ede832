// Stand-in for the browser core (JxBrowser engine): the kinds of context menu items.
package com.teamdev.jxbrowser.menu;

public enum ContextMenuItemType {
    ITEM,
    CHECKABLE_ITEM,
    SEPARATOR,
    SUB_MENU
}
