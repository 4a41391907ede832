// Stand-in for the browser core (JxBrowser engine): the modifier keys of a drag and drop message.
package com.teamdev.jxbrowser.ui.event.internal.rpc;

public record KeyModifiers(boolean altDown, boolean shiftDown, boolean controlDown,
                           boolean metaDown) {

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

        public Builder setAltDown(boolean down) {
            alt = down;
            return this;
        }

        public Builder setShiftDown(boolean down) {
            shift = down;
            return this;
        }

        public Builder setControlDown(boolean down) {
            control = down;
            return this;
        }

        public Builder setMetaDown(boolean down) {
            meta = down;
            return this;
        }

        public KeyModifiers build() {
            return new KeyModifiers(alt, shift, control, meta);
        }
    }
}
