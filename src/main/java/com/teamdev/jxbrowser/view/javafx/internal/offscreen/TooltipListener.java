package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * Shows the tooltip the web page asks for under the mouse pointer over the view's node.
 */
final class TooltipListener {

    /**
     * The tooltip's offset from the mouse pointer, so that the pointer does not cover it.
     */
    private static final double OFFSET = 16;

    private final BrowserWidget widget;
    private final Tooltip tooltip = new Tooltip();
    private final EventHandler<MouseEvent> mouseTracker =
            event -> mouse = new Point2D(event.getScreenX(), event.getScreenY());

    private Node node;
    private Point2D mouse;
    private Subscription subscription;

    TooltipListener(BrowserWidget widget) {
        this.widget = widget;
    }

    void attach(Node node) {
        this.node = node;
        node.addEventFilter(MouseEvent.ANY, mouseTracker);
        subscription = widget.on(TooltipChanged.class,
                                 event -> Platform.runLater(() -> update(event.getText())));
    }

    void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (node != null) {
            node.removeEventFilter(MouseEvent.ANY, mouseTracker);
            node = null;
        }
        tooltip.hide();
    }

    /**
     * Shows the text, or hides the tooltip when the text is empty.
     */
    private void update(String text) {
        if (node == null || text.isEmpty()) {
            tooltip.hide();
            return;
        }
        tooltip.setText(text);
        if (!tooltip.isShowing() && node.getScene() != null) {
            Point2D location = mouse != null ? mouse : node.localToScreen(0, 0);
            tooltip.show(node, location.getX() + OFFSET, location.getY() + OFFSET);
        }
    }
}
