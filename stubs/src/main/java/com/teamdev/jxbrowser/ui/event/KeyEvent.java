// Stand-in for the browser core (JxBrowser engine): a key event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;

import java.util.function.Function;

public abstract class KeyEvent {

    private final int keyCode;
    private final char keyChar;
    private final KeyModifiers keyModifiers;

    KeyEvent(Builder<?> builder) {
        keyCode = builder.keyCode;
        keyChar = builder.keyChar;
        keyModifiers = builder.keyModifiers;
    }

    /** The key's code as JavaFX numbers it ({@code KeyCode.getCode()}). */
    public int keyCode() {
        return keyCode;
    }

    public char keyChar() {
        return keyChar;
    }

    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    /** Builds the event of type E; unset values are the character 0 and no modifiers. */
    public static final class Builder<E extends KeyEvent> {

        private final Function<Builder<E>, E> factory;
        private final int keyCode;
        private char keyChar;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        Builder(int keyCode, Function<Builder<E>, E> factory) {
            this.keyCode = keyCode;
            this.factory = factory;
        }

        public Builder<E> keyChar(char keyChar) {
            this.keyChar = keyChar;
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
