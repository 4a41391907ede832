package com.teamdev.jxbrowser.view.javafx.callback;

import static java.util.stream.Collectors.toList;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Makes the JavaFX file choosers of the default file callbacks.
 */
final class FileChoosers {

    private FileChoosers() {
    }

    /**
     * Returns a file chooser that starts in the folder given by the default file name, if any,
     * suggests the file name's last part when saving, and offers the extensions, if any, as a
     * filter.
     *
     * @param defaultFileName the name of a file or folder, possibly with the folder to start in
     * @param extensions      the acceptable extensions without the dot, e.g. {@code "png"}
     * @param save            whether the chooser saves a file
     */
    static FileChooser fileChooser(String defaultFileName, List<String> extensions, boolean save) {
        FileChooser chooser = new FileChooser();
        File file = new File(defaultFileName);
        chooser.setInitialDirectory(folder(defaultFileName));
        if (save && !file.isDirectory()) {
            chooser.setInitialFileName(file.getName());
        }
        if (!extensions.isEmpty()) {
            List<String> patterns = extensions.stream().map(ext -> "*." + ext).collect(toList());
            chooser.getExtensionFilters().add(new ExtensionFilter(String.join(", ", patterns), patterns));
        }
        return chooser;
    }

    /**
     * Returns the existing folder that the name gives: the name itself or its parent, or
     * {@code null} if it gives none.
     */
    static File folder(String name) {
        File file = new File(name);
        File folder = file.isDirectory() ? file : file.getParentFile();
        return folder != null && folder.isDirectory() ? folder : null;
    }
}
