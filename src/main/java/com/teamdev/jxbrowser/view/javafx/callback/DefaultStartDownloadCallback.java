package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;

/**
 * The default implementation of the {@link StartDownloadCallback} that lets the user choose where
 * to save the download in a JavaFX {@link FileChooser} that suggests the download's file name.
 * The download is canceled when the user chooses nothing.
 *
 * @see StartDownloadCallback
 */
public final class DefaultStartDownloadCallback extends DefaultCallback
        implements StartDownloadCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultStartDownloadCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            FileChooser chooser = FileChoosers.fileChooser(
                    params.suggestedFileName(), List.of(), true);
            File file = chooser.showSaveDialog(window().orElse(null));
            if (file == null) {
                tell.cancel();
            } else {
                tell.download(file.toPath());
            }
        });
    }
}
