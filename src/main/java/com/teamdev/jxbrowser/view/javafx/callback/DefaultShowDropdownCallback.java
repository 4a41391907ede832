package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.Dropdown;

/**
 * The default implementation of the {@link ShowDropdownCallback} which shows the dropdown menu for
 * the HTML dropdown elements.
 *
 * @see ShowDropdownCallback
 */
public final class DefaultShowDropdownCallback extends DefaultCallback
        implements ShowDropdownCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultShowDropdownCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(ShowDropdownCallback.Params params, Action action) {
        Dropdown dropdown = new Dropdown((BrowserView) widget(), params.items(), action);
        dropdown.show(params.bounds());
    }
}
