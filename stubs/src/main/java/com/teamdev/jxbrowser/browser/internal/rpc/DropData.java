// Stand-in for the browser core (JxBrowser engine): dragged data.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.net.internal.rpc.File;

import java.util.ArrayList;
import java.util.List;

public final class DropData {
    private final String url;
    private final String text;
    private final String html;
    private final List<File> file;
    private final CustomData customData;

    private DropData(Builder b) {
        url = b.url;
        text = b.text;
        html = b.html;
        file = List.copyOf(b.file);
        customData = b.customData;
    }

    public String getUrl() { return url; }
    public String getText() { return text; }
    public String getHtml() { return html; }
    /**
     * Always an empty string in this stub, which has no field or setter for a base URL, unlike the
     * engine's message, whose getter returns the value it holds.
     */
    public String getHtmlBaseUrl() { return ""; }
    public List<File> getFileList() { return file; }
    public CustomData getCustomData() { return customData; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class CustomData {
        private final ByteString asBytes;

        private CustomData(Builder b) {
            asBytes = b.asBytes;
        }

        public ByteString getAsBytes() { return asBytes; }
        /**
         * Always an empty list in this stub, whatever bytes were set, unlike the engine's message,
         * which returns the types it holds.
         */
        public List<String> getTypesList() { return List.of(); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ByteString asBytes = ByteString.EMPTY;

            public Builder setAsBytes(ByteString value) { asBytes = value; return this; }

            public CustomData build() { return new CustomData(this); }
        }
    }

    public static final class Builder {
        private String url = "";
        private String text = "";
        private String html = "";
        private final List<File> file = new ArrayList<>();
        private CustomData customData = CustomData.newBuilder().build();

        public Builder setUrl(String value) { url = value; return this; }
        public Builder setText(String value) { text = value; return this; }
        public Builder setHtml(String value) { html = value; return this; }
        public Builder addFile(File value) { file.add(value); return this; }
        public Builder setCustomData(CustomData value) { customData = value; return this; }

        public DropData build() { return new DropData(this); }
    }
}
