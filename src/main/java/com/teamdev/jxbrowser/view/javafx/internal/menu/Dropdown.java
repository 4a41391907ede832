package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.DropdownItem;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;

/**
 * Represents an opened dropdown shown as a context menu of the {@code BrowserView}.
 */
public final class Dropdown {
    private final BrowserView parent;
    private final javafx.scene.control.ContextMenu contextMenu;

    /**
     * Creates a new instance for {@code parent} and {@code items}
     * @param parent  parent view
     * @param items   items to display on dropdown
     * @param action  object to send selected item to Chrome
     */
    public Dropdown(BrowserView parent, List<DropdownItem> items,
                    ShowDropdownCallback.Action action) {
        this.parent = parent;
        this.contextMenu = new javafx.scene.control.ContextMenu();

        contextMenu.setAutoHide(true);
        contextMenu.setOnHidden(e -> {
            if (!action.isClosed()) {
                action.cancel();
            }
            parent.setMouseTransparent(false);
        });
        items.forEach(item -> addItem(contextMenu, item, action));
    }

    /**
     * Shows the dropdown below the {@code bounds}.
     *
     * @param bounds area of the &lt;select&gt; default dropdown element in view coordinates
     */
    public void show(Rect bounds) {
        Platform.runLater(() -> {
            parent.setMouseTransparent(true);
            Point2D location = locationOnScreen(bounds);
            contextMenu.show(parent, location.getX(), location.getY());
        });
    }

    private Point2D locationOnScreen(Rect bounds) {
        Point origin = bounds.origin();
        Point location = Point.of(origin.x(), origin.y() + bounds.height());
        return parent.localToScreen(location.x(), location.y());
    }

    private void addItem(javafx.scene.control.ContextMenu menu, DropdownItem item,
                         ShowDropdownCallback.Action action) {
        ObservableList<MenuItem> menuItems = menu.getItems();
        if (item.isOptgroup()) {
            CustomMenuItem menuItem = new CustomMenuItem(new Label(item.label()));
            menuItem.setDisable(true);
            menuItems.add(menuItem);
        } else {
            CheckMenuItem menuItem = new CheckMenuItem(item.label());
            menuItem.setSelected(item.isChecked());
            menuItem.setOnAction(event -> {
                if (!action.isClosed()) {
                    action.select(item);
                }
            });
            menuItem.setDisable(!item.isEnabled());
            menuItems.add(menuItem);
        }
    }
}
