package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;

import javafx.application.Platform;
import javafx.stage.DirectoryChooser;

/**
 * The default implementation of the {@link OpenFolderCallback} that lets the user choose the
 * folder to open in a JavaFX {@link DirectoryChooser}.
 *
 * @see OpenFolderCallback
 */
public final class DefaultOpenFolderCallback extends DefaultCallback implements OpenFolderCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultOpenFolderCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            DirectoryChooser chooser = new DirectoryChooser();
            chooser.setInitialDirectory(FileChoosers.folder(params.defaultFileName()));
            File folder = chooser.showDialog(window().orElse(null));
            if (folder == null) {
                tell.cancel();
            } else {
                tell.open(folder.toPath());
            }
        });
    }
}
