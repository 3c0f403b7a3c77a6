/*
 * Gzips and gunzips byte arrays in memory, and packs the regular files directly inside a directory
 * into a zip archive.
 */
package location.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** gzip for payloads; zip archives of a directory's files. */
public class ZipUtil {
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The gzip stream closes before toByteArray, so its trailer is already written into the
        // buffer.
        try (GZIPOutputStream out = new GZIPOutputStream(bo)) {
            out.write(data);
        }
        return bo.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            // The whole decompressed payload is returned as one array.
            return in.readAllBytes();
        }
    }

    /** Zips dir's files (one level) into out; deletes dir afterwards when deleteSource. */
    public static void zip(File dir, File out, boolean deleteSource) throws IOException {
        // listFiles gives null when dir is not a readable directory; the archive is then still
        // created, with no entries.
        File[] files = dir.listFiles();
        try (ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(out))) {
            if (files != null) for (File f : files) {
                // Subdirectories are skipped, and each entry is named by the bare file name and
                // read whole into memory.
                if (!f.isFile()) continue;
                zo.putNextEntry(new ZipEntry(f.getName()));
                zo.write(Files.readAllBytes(f.toPath()));
                zo.closeEntry();
            }
        }
        // The directory is deleted only after the archive stream has closed.
        if (deleteSource) FileUtil.deleteFile(dir);
    }
}
