/*
 * Turns JavaFX mouse events on one node into the engine's mouse events and dispatches them through
 * the browser widget. Each event goes to the drag and drop bridge first, and only the events it
 * declines are translated. The local location passes through the adjustment function, and the
 * modifiers, screen location, button and click count are copied over. The builder supplies the
 * collaborators, and attach and detach add the handler to a node and remove it.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.view.javafx.internal.dnd.DragAndDropBridge;

import java.util.function.Function;

import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

/**
 * Sends the mouse events of a node to the browser.
 *
 * <p>An event that the drag and drop bridge takes is not sent. A mouse press ends the IME
 * composition in progress.
 */
final class MouseListener implements EventHandler<MouseEvent> {

    private final BrowserWidget widget;
    private final DragAndDropBridge dnd;
    private final InputMethods inputMethods;
    /**
     * Maps a point in the node's coordinates to the point the engine gets; it is applied to the
     * local location only, not to the screen location.
     */
    private final Function<Point, Point> jfxPanelAdjustment;
    private Node node;

    /**
     * The bridge, input methods and adjustment are checked here and not in the builder's setters,
     * so each must be set before build. The widget was checked when the builder was made.
     */
    private MouseListener(Builder builder) {
        this.widget = builder.widget;
        this.dnd = Preconditions.checkNotNull(builder.dnd);
        this.inputMethods = Preconditions.checkNotNull(builder.inputMethods);
        this.jfxPanelAdjustment = Preconditions.checkNotNull(builder.jfxPanelAdjustment);
    }

    static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    @Override
    public void handle(MouseEvent event) {
        // The bridge goes first, so events it takes for a drag never also reach the page as plain
        // mouse events.
        if (dnd.handleMouseEvent(event)) {
            return;
        }
        EventType<? extends MouseEvent> type = event.getEventType();
        // Coordinates are truncated before the adjustment; for example, a local x of 10.7 becomes
        // 10.
        Point location = jfxPanelAdjustment.apply(Point.of((int) event.getX(), (int) event.getY()));
        com.teamdev.jxbrowser.ui.event.MouseEvent.Builder<?> builder;
        if (type == MouseEvent.MOUSE_PRESSED) {
            if (inputMethods.isComposingImeText()) {
                // A press ends any IME composition in progress first, so the engine gets the
                // cancellation before the press.
                inputMethods.cancelImeComposition(true);
            }
            builder = MousePressed.newBuilder(location);
        } else if (type == MouseEvent.MOUSE_RELEASED) {
            builder = MouseReleased.newBuilder(location);
        } else if (type == MouseEvent.MOUSE_MOVED) {
            builder = MouseMoved.newBuilder(location);
        } else if (type == MouseEvent.MOUSE_DRAGGED) {
            builder = MouseDragged.newBuilder(location);
        } else if (type == MouseEvent.MOUSE_ENTERED) {
            builder = MouseEntered.newBuilder(location);
        } else if (type == MouseEvent.MOUSE_EXITED) {
            builder = MouseExited.newBuilder(location);
        } else {
            // Other types, such as MOUSE_CLICKED, are not sent. No event is consumed here.
            return;
        }
        KeyModifiers modifiers = KeyModifiers.newBuilder()
                                             .altDown(event.isAltDown())
                                             .shiftDown(event.isShiftDown())
                                             .controlDown(event.isControlDown())
                                             .metaDown(event.isMetaDown())
                                             .build();
        // The screen location is truncated in the same way as the local one. The JavaFX button
        // maps to the engine button of the same enum name.
        widget.dispatch(builder.locationOnScreen(Point.of((int) event.getScreenX(),
                                                          (int) event.getScreenY()))
                               .button(MouseButton.valueOf(event.getButton().name()))
                               .clickCount(event.getClickCount())
                               .keyModifiers(modifiers)
                               .build());
    }

    void attach(Node node) {
        this.node = node;
        this.node.addEventHandler(MouseEvent.ANY, this);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(MouseEvent.ANY, this);
        }
        // Calling detach when nothing is attached only clears the field.
        node = null;
    }

    static final class Builder {

        private final BrowserWidget widget;
        private DragAndDropBridge dnd;
        private InputMethods inputMethods;
        private Function<Point, Point> jfxPanelAdjustment;

        private Builder(BrowserWidget widget) {
            this.widget = Preconditions.checkNotNull(widget);
        }

        Builder dnd(DragAndDropBridge dnd) {
            this.dnd = dnd;
            return this;
        }

        Builder inputMethods(InputMethods inputMethods) {
            this.inputMethods = inputMethods;
            return this;
        }

        Builder jfxPanelAdjustment(Function<Point, Point> jfxPanelAdjustment) {
            this.jfxPanelAdjustment = jfxPanelAdjustment;
            return this;
        }

        MouseListener build() {
            return new MouseListener(this);
        }
    }
}
