/*
 * Turns JavaFX scroll events on an attached node into mouse-wheel events for a browser widget. A
 * Builder supplies the widget and a point-adjustment function. attach registers the listener for
 * all scroll event types on a node, handle converts each event's deltas, position and modifier
 * keys into a MouseWheel and dispatches it, and detach removes the registration. The node field is
 * the state shared between attach and detach.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.ScrollType;
import com.teamdev.jxbrowser.ui.event.MouseWheel;

import java.util.function.Function;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.ScrollEvent;

final class ScrollListener implements EventHandler<ScrollEvent> {
    private final BrowserWidget widget;
    private final Function<Point, Point> jfxPanelAdjustment;
    private Node node;

    private ScrollListener(BrowserWidget widget,
                           Function<Point, Point> jfxPanelAdjustment) {
        this.widget = widget;
        this.jfxPanelAdjustment = jfxPanelAdjustment;
    }

    static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    @Override
    public void handle(ScrollEvent event) {
        double deltaX = event.getDeltaX();
        double deltaY = event.getDeltaY();
        // When the event reports text units, each pixel delta is scaled by the size of its text
        // delta. For example, deltaY 40 with textDeltaY -3 becomes 120, keeping the pixel delta's
        // sign.
        if (event.getTextDeltaXUnits() != ScrollEvent.HorizontalTextScrollUnits.NONE) {
            deltaX *= Math.abs(event.getTextDeltaX());
            deltaY *= Math.abs(event.getTextDeltaY());
        }

        // Local and screen positions are truncated to whole pixels, and every event is sent as a
        // unit scroll.
        MouseWheel mouseWheel = MouseWheel.newBuilder(localPointOf(event))
                                          .locationOnScreen(
                                                  Point.of((int) event.getScreenX(),
                                                           (int) event.getScreenY()))
                                          .deltaX((float) deltaX)
                                          .deltaY((float) deltaY)
                                          .scrollType(ScrollType.UNIT_SCROLL)
                                          .keyModifiers(keyModifiers(event))
                                          .build();
        widget.dispatch(mouseWheel);
    }

    private KeyModifiers keyModifiers(ScrollEvent event) {
        return KeyModifiers.newBuilder()
                           .altDown(event.isAltDown())
                           .shiftDown(event.isShiftDown())
                           .controlDown(event.isControlDown())
                           .metaDown(event.isMetaDown())
                           .build();
    }

    /**
     * The node-local position, truncated to ints, goes through the adjustment function, so the
     * Builder must be given one before events arrive.
     */
    private Point localPointOf(ScrollEvent event) {
        Point point = Point.of((int) event.getX(), (int) event.getY());
        return jfxPanelAdjustment.apply(point);
    }

    void attach(Node node) {
        this.node = node;
        this.node.addEventHandler(ScrollEvent.ANY, this);
    }

    /**
     * Without a prior attach, or on a second call, this only clears the node reference.
     */
    void detach() {
        if (node != null) {
            node.removeEventHandler(ScrollEvent.ANY, this);
        }
        node = null;
    }

    static final class Builder {

        private final BrowserWidget widget;
        private Function<Point, Point> jfxPanelAdjustment;

        private Builder(BrowserWidget widget) {
            this.widget = widget;
        }

        Builder jfxPanelAdjustment(Function<Point, Point> jfxPanelAdjustment) {
            this.jfxPanelAdjustment = jfxPanelAdjustment;
            return this;
        }

        ScrollListener build() {
            return new ScrollListener(widget, jfxPanelAdjustment);
        }
    }
}
