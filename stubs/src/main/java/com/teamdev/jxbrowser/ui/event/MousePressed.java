// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MousePressed extends MouseEvent {

    private MousePressed(Builder<MousePressed> builder) {
        super(builder);
    }

    public static Builder<MousePressed> newBuilder(Point location) {
        return new Builder<>(location, MousePressed::new);
    }
}
