// Stand-in for the browser core (JxBrowser engine): what dragged data holds, as told to the page on drag enter.
package com.teamdev.jxbrowser.browser.internal.rpc;

import java.util.ArrayList;
import java.util.List;

public final class DropMetadata {
    private final boolean containsUrl;
    private final boolean containsText;
    private final boolean containsHtml;
    private final boolean containsFiles;
    private final List<String> customDataTypes;

    private DropMetadata(Builder b) {
        containsUrl = b.containsUrl;
        containsText = b.containsText;
        containsHtml = b.containsHtml;
        containsFiles = b.containsFiles;
        customDataTypes = List.copyOf(b.customDataTypes);
    }

    public boolean getContainsUrl() { return containsUrl; }
    public boolean getContainsText() { return containsText; }
    public boolean getContainsHtml() { return containsHtml; }
    public boolean getContainsFiles() { return containsFiles; }
    public List<String> getCustomDataTypesList() { return customDataTypes; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private boolean containsUrl;
        private boolean containsText;
        private boolean containsHtml;
        private boolean containsFiles;
        private final List<String> customDataTypes = new ArrayList<>();

        public Builder setContainsUrl(boolean value) { containsUrl = value; return this; }
        public Builder setContainsText(boolean value) { containsText = value; return this; }
        public Builder setContainsHtml(boolean value) { containsHtml = value; return this; }
        public Builder setContainsFiles(boolean value) { containsFiles = value; return this; }
        /**
         * A null type makes build() throw, not this call as in protobuf.
         */
        public Builder addCustomDataTypes(String value) { customDataTypes.add(value); return this; }

        public DropMetadata build() { return new DropMetadata(this); }
    }
}
