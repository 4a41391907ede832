// Stand-in for the browser core (JxBrowser engine): a key event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

public final class KeyPressed extends KeyEvent {

    private KeyPressed(Builder<KeyPressed> builder) {
        super(builder);
    }

    public static Builder<KeyPressed> newBuilder(int keyCode) {
        return new Builder<>(keyCode, KeyPressed::new);
    }
}
