/*
 * Converts between a JavaFX Dragboard and the browser's DropMetadata and DropData messages.
 * dropMetadata only reports which kinds of content are present, for the drag-enter step. dropData
 * extracts the actual content when something is dropped. setContent writes a browser-side DropData
 * into the dragboard when a drag starts in the page. Custom data travels as raw bytes under a
 * platform-specific format, with its type names in a second format. On Linux the URL is read from
 * the _NETSCAPE_URL format when it is present, and on macOS custom bytes are also read from the
 * native pasteboard.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.internal.MacPasteboard;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.internal.CustomDataMimeType;
import com.teamdev.jxbrowser.view.internal.CustomTypeMimeType;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;

/**
 * Reads and writes drag and drop data through a JavaFX {@code Dragboard}.
 */
final class Clipboard {

    /**
     * Used only to put an entry on the dragboard when setContent would otherwise write no content
     * at all.
     */
    private static final DataFormat PLACEHOLDER = new DataFormat(Clipboard.PLACEHOLDER_DATA);
    /**
     * The format name comes from CustomDataMimeType for the current platform, so it differs
     * between operating systems.
     */
    private static final DataFormat CUSTOM_DATA = new DataFormat(CustomDataMimeType.forCurrentPlatform().value());
    private static final DataFormat CUSTOM_TYPES = new DataFormat(CustomTypeMimeType.value());
    private static final String PLACEHOLDER_DATA = "application/x-board-should-not-be-empty";
    /**
     * Reported as the only custom type when custom bytes are present but no list of type names
     * came with them.
     */
    private static final String UNRECOGNIZED_DATA = "application/x-custom-data-unrecognized";
    private static final String ABOUT_BLANK_BLOCKED = "about:blank#blocked";
    private final Dragboard dragboard;

    static Clipboard of(Dragboard dragboard) {
        return new Clipboard(dragboard);
    }

    private Clipboard(Dragboard dragboard) {
        this.dragboard = dragboard;
    }

    DropMetadata dropMetadata() {
        DropMetadata.Builder dropMetadata = DropMetadata.newBuilder();
        dropMetadata.setContainsUrl(hasUrl(dragboard));
        dropMetadata.setContainsText(dragboard.hasString());
        dropMetadata.setContainsHtml(dragboard.hasHtml());
        dropMetadata.setContainsFiles(dragboard.hasFiles());
        // The type list is preferred because setContent always writes it together with
        // CUSTOM_DATA. Drags produced by this class therefore report their exact type names.
        if (dragboard.hasContent(CUSTOM_TYPES)) {
            // The cast relies on the content being the String[] that setContent stores.
            String[] customTypes = (String[]) dragboard.getContent(CUSTOM_TYPES);
            for (String customType : customTypes) {
                dropMetadata.addCustomDataTypes(customType);
            }
        } else if (dragboard.hasContent(CUSTOM_DATA)) {
            dropMetadata.addCustomDataTypes(UNRECOGNIZED_DATA);
        }
        return dropMetadata.build();
    }

    DropData dropData() {
        DropData.Builder dropData = DropData.newBuilder();
        // Order matters here. The URL is first copied into the text field, and a real string on
        // the dragboard then overwrites it. For example, a dragged link with string "Docs" yields
        // text "Docs"; a link with no string yields the URL as text.
        if (hasUrl(dragboard)) {
            String url = getUrl(dragboard);
            dropData.setUrl(url);
            // Fallback to URL if a plain text is accessed on the pasted data.
            dropData.setText(url);
        }
        if (dragboard.hasString()) {
            String text = dragboard.getString();
            dropData.setText(text);
        }
        if (dragboard.hasHtml()) {
            dropData.setHtml(dragboard.getHtml());
        }
        if (dragboard.hasFiles()) {
            List<File> files = dragboard.getFiles();
            for (File file : files) {
                dropData.addFile(com.teamdev.jxbrowser.net.internal.rpc.File.newBuilder()
                        .setFilePath(file.getAbsolutePath()).build());
            }
        }
        // The macOS pasteboard is read first. If the dragboard also carries CUSTOM_DATA as a
        // ByteBuffer, that value replaces it below, so the dragboard wins.
        if (Environment.isMac()) {
            byte[] data = MacPasteboard.instance().readCustomData();
            if (data.length > 0) {
                DropData.CustomData customData = customData(ByteString.copyFrom(data));
                dropData.setCustomData(customData);
            }
        }
        if (dragboard.hasContent(CUSTOM_DATA)) {
            Object content = dragboard.getContent(CUSTOM_DATA);
            // Content of CUSTOM_DATA that is not a ByteBuffer is ignored, leaving any macOS value
            // in place.
            if (content instanceof ByteBuffer) {
                ByteBuffer data = (ByteBuffer) content;
                DropData.CustomData customData = customData(ByteString.copyFrom(data));
                dropData.setCustomData(customData);
            }
        }
        return dropData.build();
    }

    /**
     * All formats are gathered into one map and passed to a single setContent call, which replaces
     * whatever the dragboard held before.
     */
    void setContent(DropData dropData) {
        Map<DataFormat, Object> content = new HashMap<>();
        if (!dropData.getUrl().isEmpty()) {
            content.put(DataFormat.URL, dropData.getUrl());
            // The URL also fills PLAIN_TEXT, but a non-empty text field overwrites that entry on
            // the next step.
            content.put(DataFormat.PLAIN_TEXT, dropData.getUrl());
        }
        if (!dropData.getText().isEmpty()) {
            content.put(DataFormat.PLAIN_TEXT, dropData.getText());
        }
        // If html base URL is empty or equals to "about:blank#blocked" we should ignore it.
        if (!shouldIgnoreBaseUrl(dropData.getHtmlBaseUrl()) || !dropData.getHtml().isEmpty()) {
            content.put(DataFormat.HTML, dropData.getHtml());
        }
        ByteString customData = dropData.getCustomData().getAsBytes();
        // With no custom bytes, neither custom format is written, so any type names are dropped as
        // well.
        if (!customData.isEmpty()) {
            // Stored as a ByteBuffer because that is the only form dropData accepts when reading
            // CUSTOM_DATA back.
            content.put(CUSTOM_DATA, ByteBuffer.wrap(customData.toByteArray()));
            String[] types = dropData
                    .getCustomData()
                    .getTypesList()
                    .toArray(new String[0]);
            content.put(CUSTOM_TYPES, types);
        }
        if (content.isEmpty()) {
            // Keeps the dragboard content from being empty.
            content.put(PLACEHOLDER, "");
        }
        dragboard.setContent(content);
    }

    private boolean shouldIgnoreBaseUrl(String baseUrl) {
        return baseUrl.isEmpty() || baseUrl.equals(ABOUT_BLANK_BLOCKED);
    }

    private DropData.CustomData customData(ByteString data) {
        return DropData.CustomData.newBuilder().setAsBytes(data).build();
    }

    /**
     * On Linux, the presence of a _NETSCAPE_URL entry counts as a URL. Otherwise, or if that entry
     * is absent, the check falls back to the dragboard's own URL check.
     */
    private boolean hasUrl(Dragboard dragboard) {
        if (Environment.isLinux()) {
            for (DataFormat contentType : dragboard.getContentTypes()) {
                if (contentType.equals(netscapeUrlDataFormat())) {
                    return true;
                }
            }
        }
        return dragboard.hasUrl();
    }

    private String getUrl(Dragboard dragboard) {
        if (Environment.isLinux()) {
            DataFormat netscapeUrlType = netscapeUrlDataFormat();
            if (netscapeUrlType != null) {
                Object content = dragboard.getContent(netscapeUrlType);
                if (content instanceof ByteBuffer) {
                    ByteBuffer byteBuffer = (ByteBuffer) content;
                    String dropData = StandardCharsets.UTF_8.decode(byteBuffer).toString();
                    // The data is split on every whitespace character. For "u\ntitle" the first
                    // chunk is "u". Leading whitespace gives an empty first chunk, which is blank,
                    // so the code falls back to getUrl.
                    String[] chunks = dropData.split("\\s");
                    if (chunks.length > 0) {
                        String url = chunks[0];
                        if (!url.isBlank()) {
                            return url;
                        }
                    }
                }
            }
        }
        // If there is NETSCAPE format but not available, fallback to the default logic.
        return dragboard.getUrl();
    }

    /**
     * Returns the {@code _NETSCAPE_URL} data format, or {@code null} if it is not registered.
     * The first whitespace-separated chunk of its data is used as the dragged URL.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private DataFormat netscapeUrlDataFormat() {
        return DataFormat.lookupMimeType("_NETSCAPE_URL");
    }
}
