// Stand-in for the browser core (JxBrowser engine): a mouse event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;

import java.util.function.Function;

public abstract class MouseEvent {

    private final Point location;
    private final Point locationOnScreen;
    private final MouseButton button;
    private final int clickCount;
    private final KeyModifiers keyModifiers;

    MouseEvent(Builder<?> builder) {
        location = builder.location;
        locationOnScreen = builder.locationOnScreen;
        button = builder.button;
        clickCount = builder.clickCount;
        keyModifiers = builder.keyModifiers;
    }

    /** The location in the view. */
    public Point location() {
        return location;
    }

    public Point locationOnScreen() {
        return locationOnScreen;
    }

    public MouseButton button() {
        return button;
    }

    public int clickCount() {
        return clickCount;
    }

    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    /** Builds the event of type E; unset values are (0, 0), NONE, 0 and no modifiers. */
    public static final class Builder<E extends MouseEvent> {

        private final Function<Builder<E>, E> factory;
        private final Point location;
        private Point locationOnScreen = Point.empty();
        private MouseButton button = MouseButton.NONE;
        private int clickCount;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        Builder(Point location, Function<Builder<E>, E> factory) {
            this.location = Preconditions.checkNotNull(location);
            this.factory = factory;
        }

        public Builder<E> locationOnScreen(Point locationOnScreen) {
            this.locationOnScreen = Preconditions.checkNotNull(locationOnScreen);
            return this;
        }

        public Builder<E> button(MouseButton button) {
            this.button = Preconditions.checkNotNull(button);
            return this;
        }

        public Builder<E> clickCount(int clickCount) {
            this.clickCount = clickCount;
            return this;
        }

        public Builder<E> keyModifiers(KeyModifiers keyModifiers) {
            this.keyModifiers = Preconditions.checkNotNull(keyModifiers);
            return this;
        }

        public E build() {
            return factory.apply(this);
        }
    }
}
