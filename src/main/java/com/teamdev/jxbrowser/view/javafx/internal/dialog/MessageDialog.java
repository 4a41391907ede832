/*
 * Shows the message and buttons that FxDialog lays out and adds no controls of its own. Its
 * builder takes nothing beyond the owner window and the message.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import javafx.scene.layout.Pane;
import javafx.stage.Window;

/**
 * A dialog that shows nothing but its message and buttons.
 */
public final class MessageDialog extends FxDialog<MessageDialog> {

    public static Builder newBuilder(Window owner, String message) {
        return new Builder(owner, message);
    }

    private MessageDialog(Builder builder) {
        super(builder);
    }

    /**
     * Adds no nodes, so the content pane stays empty.
     */
    @Override
    protected void fillContentPanel(Pane contentPane) {
        // The message is the whole content.
    }

    @Override
    protected MessageDialog self() {
        return this;
    }

    public static final class Builder extends FxDialogBuilder<MessageDialog, Builder> {

        private Builder(Window owner, String message) {
            super(owner, message);
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected MessageDialog createDialog() {
            // Builds without checks, as this builder holds no fields of its own to check.
            return new MessageDialog(this);
        }
    }
}
