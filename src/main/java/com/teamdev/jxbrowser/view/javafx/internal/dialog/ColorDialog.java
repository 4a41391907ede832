/*
 * Shows a color picker inside the dialog frame that FxDialog lays out, starting at the color set
 * on the builder. The builder must be given that color before createDialog runs, and selectedColor
 * reads what the user picked.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.internal.Preconditions;

import javafx.scene.control.ColorPicker;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

/**
 * A dialog with a color picker that starts at the given color.
 */
public final class ColorDialog extends FxDialog<ColorDialog> {

    private final ColorPicker colorPicker;

    public static Builder newBuilder(Window owner, String message) {
        return new Builder(owner, message);
    }

    private ColorDialog(Builder builder) {
        super(builder);
        // The picker is made once, here, from the builder's color, which createDialog has already
        // checked for null.
        colorPicker = new ColorPicker(builder.initialColor);
    }

    @Override
    protected void fillContentPanel(Pane contentPane) {
        contentPane.getChildren().add(colorPicker);
    }

    /**
     * Reads the picker's current value, so it reflects any change the user made after the dialog
     * was built.
     */
    public Color selectedColor() {
        return colorPicker.getValue();
    }

    @Override
    protected ColorDialog self() {
        return this;
    }

    public static final class Builder extends FxDialogBuilder<ColorDialog, Builder> {
        private Color initialColor;

        private Builder(Window owner, String message) {
            super(owner, message);
        }

        public Builder initialColor(Color initialColor) {
            this.initialColor = Preconditions.checkNotNull(initialColor);
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected ColorDialog createDialog() {
            Preconditions.checkNotNull(initialColor, "The initial color is required.");
            return new ColorDialog(this);
        }
    }
}
