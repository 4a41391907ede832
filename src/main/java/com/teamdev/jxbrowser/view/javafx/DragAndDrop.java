package com.teamdev.jxbrowser.view.javafx;

/**
 * Provides method to control internal and external drag and drop that
 * can happen on the Web page which is rendered by the {@link BrowserView} object.
 */
public interface DragAndDrop {

    /**
     * Enables internal drag and drop on the Web Page rendered by the {@link BrowserView}.
     */
    void enable();

    /**
     * Disables internal drag and drop on the Web Page rendered by the {@link BrowserView}.
     */
    void disable();

    /**
     * Whether internal drag and drop is enabled on the Web Page
     * rendered by the {@link BrowserView}.
     */
    boolean isEnabled();

    /**
     * Enables to drag items and content from the Web page to other apps and windows.
     */
    void enableExternalDrag();

    /**
     * Disables to drag items and content from the Web page to other apps and windows.
     */
    void disableExternalDrag();

    /**
     * Whether it's enabled to drag items and content from the Web page to other apps and windows.
     */
    boolean isExternalDragEnabled();
}
