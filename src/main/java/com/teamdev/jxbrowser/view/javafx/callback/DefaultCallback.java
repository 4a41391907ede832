package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.FxDialog;

import java.util.Optional;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * The base class of the default callbacks that show their UI for a {@link BrowserView}.
 */
public abstract class DefaultCallback {

    private final BrowserView parent;

    /**
     * Creates a new callback for the given view.
     *
     * @param parent the view that the callback shows its UI for
     */
    protected DefaultCallback(BrowserView parent) {
        this.parent = Preconditions.checkNotNull(parent);
    }

    /**
     * Returns the view that this callback shows its UI for.
     */
    protected Node widget() {
        return parent;
    }

    /**
     * Returns the window of the view's scene, or {@link Optional#empty()} if the view is not in
     * a scene shown in a window.
     */
    protected Optional<Window> window() {
        return Optional.ofNullable(parent.getScene()).map(Scene::getWindow);
    }

    /**
     * Opens, on the JavaFX thread, the dialog that {@code dialog} makes for the view's window.
     * A dialog needs a window to own it: without one, {@code noWindow} runs instead.
     */
    protected void openDialog(Function<Window, ? extends FxDialog<?>> dialog, Runnable noWindow) {
        Platform.runLater(() -> window().map(dialog).ifPresentOrElse(FxDialog::open, noWindow));
    }
}
