/*
 * Appends UTF-8 text to a file through an in-memory buffer. Data reaches the file only when the
 * buffer fills, on flush, or on close.
 */
package location.engine;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Appends text to a file through a buffer of the given size. */
public class TrackFileWriter {
    public final BufferedWriter writer;

    public TrackFileWriter(String path, int bufferSize) throws IOException {
        // Opens in append mode, so existing content is kept. It throws if the file can't be
        // opened, and the BufferedWriter rejects a buffer size that isn't positive.
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8), bufferSize);
    }

    /**
     * May only buffer the text; call flush to make sure it is written.
     */
    public void write(String s) throws IOException {
        writer.write(s);
    }

    public void flush() throws IOException {
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }
}
