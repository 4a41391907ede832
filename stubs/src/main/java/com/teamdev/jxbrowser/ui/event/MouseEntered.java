// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseEntered extends MouseEvent {

    private MouseEntered(Builder<MouseEntered> builder) {
        super(builder);
    }

    public static Builder<MouseEntered> newBuilder(Point location) {
        return new Builder<>(location, MouseEntered::new);
    }
}
