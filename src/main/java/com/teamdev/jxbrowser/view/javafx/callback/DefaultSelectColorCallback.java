package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.ColorDialog;

/**
 * A default implementation of the {@link SelectColorCallback}. Shows a color picker that starts
 * at the page's color in a dialog modal to the view's window. "OK" gives the picked color;
 * "Cancel" or closing the dialog cancels.
 */
public final class DefaultSelectColorCallback extends DefaultCallback
        implements SelectColorCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultSelectColorCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Color color = params.defaultColor();
        openDialog(owner ->
                ColorDialog.newBuilder(owner, "Select a color.")
                        .title("Select a Color")
                        .initialColor(new javafx.scene.paint.Color(color.red(), color.green(),
                                color.blue(), color.alpha()))
                        .addAction("OK", dialog -> {
                            javafx.scene.paint.Color picked = dialog.selectedColor();
                            tell.select(new Color(picked.getRed(), picked.getGreen(),
                                    picked.getBlue(), picked.getOpacity()));
                        })
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
