// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseDragged extends MouseEvent {

    private MouseDragged(Builder<MouseDragged> builder) {
        super(builder);
    }

    public static Builder<MouseDragged> newBuilder(Point location) {
        return new Builder<>(location, MouseDragged::new);
    }
}
