package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.stage.FileChooser;

/**
 * The default implementation of the {@link SaveAsPdfCallback} that lets the user choose where to
 * save the PDF document in a JavaFX {@link FileChooser} that suggests the page's file name with
 * the {@code .pdf} extension.
 *
 * @see SaveAsPdfCallback
 */
public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {

    private static final String PDF_EXTENSION = ".pdf";

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultSaveAsPdfCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String name = params.suggestedFileName();
        if (!name.toLowerCase(Locale.ROOT).endsWith(PDF_EXTENSION)) {
            name += PDF_EXTENSION;
        }
        String fileName = name;
        Platform.runLater(() -> {
            FileChooser chooser = FileChoosers.fileChooser(fileName, List.of("pdf"), true);
            File file = chooser.showSaveDialog(window().orElse(null));
            if (file == null) {
                tell.cancel();
            } else {
                tell.save(file.toPath());
            }
        });
    }
}
