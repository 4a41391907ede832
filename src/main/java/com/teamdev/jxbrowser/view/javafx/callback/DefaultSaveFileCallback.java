package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;

import javafx.application.Platform;
import javafx.stage.FileChooser;

/**
 * The default implementation of the {@link SaveFileCallback} that lets the user choose where to
 * save the file in a JavaFX {@link FileChooser} that suggests the page's default file name.
 *
 * @see SaveFileCallback
 */
public final class DefaultSaveFileCallback extends DefaultCallback implements SaveFileCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultSaveFileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            FileChooser chooser = FileChoosers.fileChooser(
                    params.defaultFileName(), params.acceptableExtensions(), true);
            File file = chooser.showSaveDialog(window().orElse(null));
            if (file == null) {
                tell.cancel();
            } else {
                tell.save(file.toPath());
            }
        });
    }
}
