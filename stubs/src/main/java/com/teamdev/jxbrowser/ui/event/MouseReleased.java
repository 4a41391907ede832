// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseReleased extends MouseEvent {

    private MouseReleased(Builder<MouseReleased> builder) {
        super(builder);
    }

    public static Builder<MouseReleased> newBuilder(Point location) {
        return new Builder<>(location, MouseReleased::new);
    }
}
