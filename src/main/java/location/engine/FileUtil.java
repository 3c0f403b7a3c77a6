package location.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The engine's files under the app's files dir, and small file operations that report failure instead of throwing. */
public class FileUtil {
    /** Writes text to file (appending when append is set); false on failure. */
    public static boolean append(File file, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** files/<name>, or the files dir itself for a null name; created when missing. */
    public static File getBaseDir(Context context, String name) {
        File base = context.getFilesDir();
        File dir = name == null ? base : new File(base, name);
        dir.mkdirs();
        return dir;
    }

    public static File getDir(Context context, String name) {
        return getBaseDir(context, name);
    }

    public static String getDirPath(Context context, String name) {
        return getBaseDir(context, name).getAbsolutePath();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return !dir.exists() && dir.mkdirs();
    }

    public static boolean writeBytes(File file, byte[] data, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.error("FileUtil", "write " + file, e);
            return false;
        }
    }

    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteFile(c);
        return file.delete();
    }
}
