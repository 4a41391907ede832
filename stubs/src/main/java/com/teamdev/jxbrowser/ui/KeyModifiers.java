// Stand-in for the browser core (JxBrowser engine): the modifier keys held down during an input event.
package com.teamdev.jxbrowser.ui;

public record KeyModifiers(boolean isAltDown, boolean isShiftDown, boolean isControlDown,
                           boolean isMetaDown) {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private boolean alt;
        private boolean shift;
        private boolean control;
        private boolean meta;

        private Builder() {
        }

        public Builder altDown(boolean down) {
            alt = down;
            return this;
        }

        public Builder shiftDown(boolean down) {
            shift = down;
            return this;
        }

        public Builder controlDown(boolean down) {
            control = down;
            return this;
        }

        public Builder metaDown(boolean down) {
            meta = down;
            return this;
        }

        public KeyModifiers build() {
            return new KeyModifiers(alt, shift, control, meta);
        }
    }
}
