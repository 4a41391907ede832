// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseExited extends MouseEvent {

    private MouseExited(Builder<MouseExited> builder) {
        super(builder);
    }

    public static Builder<MouseExited> newBuilder(Point location) {
        return new Builder<>(location, MouseExited::new);
    }
}
