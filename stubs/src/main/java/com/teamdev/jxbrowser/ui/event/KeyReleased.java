// Stand-in for the browser core (JxBrowser engine): a key event that the view sends to the browser.
package com.teamdev.jxbrowser.ui.event;

public final class KeyReleased extends KeyEvent {

    private KeyReleased(Builder<KeyReleased> builder) {
        super(builder);
    }

    public static Builder<KeyReleased> newBuilder(int keyCode) {
        return new Builder<>(keyCode, KeyReleased::new);
    }
}
