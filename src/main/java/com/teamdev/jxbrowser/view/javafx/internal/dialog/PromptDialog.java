/*
 * Shows a message with a single-line text field prefilled from the builder, and exposes the
 * field's text through userInput(). The builder must receive initialText before createDialog runs,
 * otherwise dialog creation fails.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.internal.Preconditions;

import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Window;

public final class PromptDialog extends FxDialog<PromptDialog> {

    private final TextField textField;

    public static Builder newBuilder(Window owner, String message) {
        return new Builder(owner, message);
    }

    private PromptDialog(Builder builder) {
        super(builder);
        // Created in the constructor rather than in open(), so the field outlives the closed stage
        // and userInput() still returns the typed text after open() returns.
        textField = new TextField(builder.initialText);
    }

    @Override
    protected void fillContentPanel(Pane contentPane) {
        contentPane.getChildren().add(textField);
    }

    public String userInput() {
        return textField.getText();
    }

    @Override
    protected PromptDialog self() {
        return this;
    }

    public static final class Builder extends FxDialogBuilder<PromptDialog, Builder> {
        private String initialText;

        private Builder(Window owner, String message) {
            super(owner, message);
        }

        public Builder initialText(String initialText) {
            // Null is rejected here as well, so an explicit initial text can never clear a
            // previously set one to null.
            this.initialText = Preconditions.checkNotNull(initialText);
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected PromptDialog createDialog() {
            // Fails with this message when initialText(...) was never called; an empty string
            // passes.
            Preconditions.checkNotNull(initialText, "The initial text is required for the prompt dialog.");
            return new PromptDialog(this);
        }
    }
}
