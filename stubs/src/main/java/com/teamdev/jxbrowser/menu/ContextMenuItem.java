// Stand-in for the browser core (JxBrowser engine): a context menu item that an extension adds.
package com.teamdev.jxbrowser.menu;

import java.util.List;

/** {@code items} are the items of a sub-menu. */
public record ContextMenuItem(ContextMenuItemType type, String text, boolean enabled, boolean checked,
                              List<ContextMenuItem> items) {
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }
}
