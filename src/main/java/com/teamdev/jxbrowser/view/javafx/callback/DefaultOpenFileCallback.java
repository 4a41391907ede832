package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;

import javafx.application.Platform;
import javafx.stage.FileChooser;

/**
 * The default implementation of the {@link OpenFileCallback} that lets the user choose the file to
 * open in a JavaFX {@link FileChooser} that offers the page's acceptable extensions as a filter.
 *
 * @see OpenFileCallback
 */
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultOpenFileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            FileChooser chooser = FileChoosers.fileChooser(
                    params.defaultFileName(), params.acceptableExtensions(), false);
            File file = chooser.showOpenDialog(window().orElse(null));
            if (file == null) {
                tell.cancel();
            } else {
                tell.open(file.toPath());
            }
        });
    }
}
