// Stand-in for the browser core (JxBrowser engine): a mouse wheel event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.ScrollType;

public final class MouseWheel {

    private final Point location;
    private final Point locationOnScreen;
    private final float deltaX;
    private final float deltaY;
    private final ScrollType scrollType;
    private final KeyModifiers keyModifiers;

    private MouseWheel(Builder builder) {
        location = builder.location;
        locationOnScreen = builder.locationOnScreen;
        deltaX = builder.deltaX;
        deltaY = builder.deltaY;
        scrollType = builder.scrollType;
        keyModifiers = builder.keyModifiers;
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location);
    }

    public Point location() {
        return location;
    }

    public Point locationOnScreen() {
        return locationOnScreen;
    }

    public float deltaX() {
        return deltaX;
    }

    public float deltaY() {
        return deltaY;
    }

    public ScrollType scrollType() {
        return scrollType;
    }

    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    public static final class Builder {

        private final Point location;
        private Point locationOnScreen = Point.empty();
        private float deltaX;
        private float deltaY;
        private ScrollType scrollType = ScrollType.UNIT_SCROLL;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        private Builder(Point location) {
            this.location = Preconditions.checkNotNull(location);
        }

        public Builder locationOnScreen(Point locationOnScreen) {
            this.locationOnScreen = Preconditions.checkNotNull(locationOnScreen);
            return this;
        }

        public Builder deltaX(float deltaX) {
            this.deltaX = deltaX;
            return this;
        }

        public Builder deltaY(float deltaY) {
            this.deltaY = deltaY;
            return this;
        }

        public Builder scrollType(ScrollType scrollType) {
            this.scrollType = Preconditions.checkNotNull(scrollType);
            return this;
        }

        public Builder keyModifiers(KeyModifiers keyModifiers) {
            this.keyModifiers = Preconditions.checkNotNull(keyModifiers);
            return this;
        }

        public MouseWheel build() {
            return new MouseWheel(this);
        }
    }
}
