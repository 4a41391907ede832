package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;

/**
 * The default implementation of the {@link OpenFilesCallback} that lets the user choose the files
 * to open in a JavaFX {@link FileChooser} that offers the page's acceptable extensions as a filter.
 *
 * @see OpenFilesCallback
 */
public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultOpenFilesCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            FileChooser chooser = FileChoosers.fileChooser(
                    params.defaultFileName(), params.acceptableExtensions(), false);
            List<File> files = chooser.showOpenMultipleDialog(window().orElse(null));
            if (files == null || files.isEmpty()) {
                tell.cancel();
            } else {
                tell.open(files.stream().map(File::toPath).toArray(Path[]::new));
            }
        });
    }
}
