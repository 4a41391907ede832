// Stand-in for the browser core (JxBrowser engine): the clipboard type of a page's custom drag data on this platform.
package com.teamdev.jxbrowser.view.internal;

import com.teamdev.jxbrowser.os.Environment;

public record CustomDataMimeType(String value) {

    public static CustomDataMimeType forCurrentPlatform() {
        return new CustomDataMimeType(
                Environment.isMac() ? "org.chromium.web-custom-data" : "chromium/x-web-custom-data");
    }
}
