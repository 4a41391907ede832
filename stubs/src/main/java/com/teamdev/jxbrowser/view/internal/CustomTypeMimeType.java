// Stand-in for the browser core (JxBrowser engine): the clipboard type that lists the types of a page's custom drag data.
package com.teamdev.jxbrowser.view.internal;

public final class CustomTypeMimeType {

    private CustomTypeMimeType() {
    }

    public static String value() {
        return "application/x-jxbrowser-custom-data-types";
    }
}
