package com.teamdev.jxbrowser.view.javafx.callback;

/**
 * The text of a page's dialog as the dialog shows it.
 *
 * <p>A dialog needs a message to show, while a page may give an empty one, e.g. {@code alert('')}.
 * The page still gets its answer: the dialog then says that there is no message.
 */
final class PageText {

    private static final String NO_MESSAGE = "(no message)";

    private PageText() {
    }

    /**
     * Returns the page's text, or a note that there is none if it is empty or blank.
     */
    static String shown(String pageText) {
        return pageText.isBlank() ? NO_MESSAGE : pageText;
    }
}
