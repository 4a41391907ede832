/*
 * Keeps the cursor of a JavaFX node's parent in step with cursor-change events from the browser
 * widget. attach stores the node and subscribes this listener. Each event posts a task that builds
 * a cursor from the event and sets it on the node's parent. detach unsubscribes and clears the
 * node, so tasks that are already queued find a null node and do nothing.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;

import javafx.application.Platform;
import javafx.scene.Node;

/**
 * Listens {@link BrowserWidget} for requests to change cursor icon.
 */
final class CursorListener implements Observer<CursorChanged> {

    private final BrowserWidget browserWidget;
    private final CursorFactory cursorFactory;

    private Node node;
    private Subscription subscription;

    CursorListener(BrowserWidget browserWidget) {
        this.browserWidget = browserWidget;
        this.cursorFactory = new CursorFactory();
    }

    /**
     * Changes the view's cursor.
     */
    @Override
    public void on(CursorChanged event) {
        // The change is posted with runLater so that the scene graph is only touched on the JavaFX
        // Application Thread. The node is read when the task runs, not when the event arrives.
        Platform.runLater(() -> {
            if (node != null) {
                node.getParent().setCursor(cursorFactory.newCursor(event));
            }
        });
    }

    void attach(Node node) {
        this.node = node;
        subscription = browserWidget.on(CursorChanged.class, this);
    }

    void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        node = null;
    }
}
