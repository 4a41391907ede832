// Stand-in for the browser core (JxBrowser engine): a key event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

public final class KeyTyped extends KeyEvent {

    private KeyTyped(Builder<KeyTyped> builder) {
        super(builder);
    }

    public static Builder<KeyTyped> newBuilder(int keyCode) {
        return new Builder<>(keyCode, KeyTyped::new);
    }
}
