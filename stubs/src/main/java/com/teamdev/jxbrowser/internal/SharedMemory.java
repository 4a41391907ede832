// Stand-in for the browser core (JxBrowser engine): memory sections that the engine paints frames into, found by id.
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.ui.Rect;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SharedMemory {

    private static final AtomicLong lastId = new AtomicLong();
    private static final Map<Long, ByteBuffer> sections = new ConcurrentHashMap<>();

    private SharedMemory() {}

    public static long create(int sizeInBytes) {
        long id = lastId.incrementAndGet();
        sections.put(id, ByteBuffer.allocate(sizeInBytes));
        return id;
    }

    /** A view of the whole section, at position 0. */
    public static ByteBuffer open(long memoryId) {
        ByteBuffer section = sections.get(memoryId);
        if (section == null) {
            throw new IllegalArgumentException("No memory section " + memoryId);
        }
        return section.duplicate().clear();
    }

    public static void free(long memoryId) {
        sections.remove(memoryId);
    }

    /** Fills a part of a frame of rows of {@code width} BGRA premultiplied pixels with the colour. */
    public static void fill(long memoryId, int width, Rect part, int argb) {
        ByteBuffer frame = open(memoryId);
        int a = argb >>> 24;
        byte[] pixel = {(byte) ((argb & 0xFF) * a / 255), (byte) ((argb >> 8 & 0xFF) * a / 255),
                (byte) ((argb >> 16 & 0xFF) * a / 255), (byte) a};
        for (int y = part.y(); y < part.y() + part.height(); y++) {
            for (int x = part.x(); x < part.x() + part.width(); x++) {
                frame.position((y * width + x) * 4);
                frame.put(pixel);
            }
        }
    }
}
