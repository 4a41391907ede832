// Stand-in for the browser core (JxBrowser engine): a file in dragged data.
package com.teamdev.jxbrowser.net.internal.rpc;

public final class File {
    private final String filePath;

    private File(Builder b) {
        filePath = b.filePath;
    }

    public String getFilePath() { return filePath; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String filePath = "";

        public Builder setFilePath(String value) { filePath = value; return this; }

        public File build() { return new File(this); }
    }
}
