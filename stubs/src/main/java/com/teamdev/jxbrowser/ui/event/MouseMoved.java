// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseMoved extends MouseEvent {

    private MouseMoved(Builder<MouseMoved> builder) {
        super(builder);
    }

    public static Builder<MouseMoved> newBuilder(Point location) {
        return new Builder<>(location, MouseMoved::new);
    }
}
