// Stand-in for the gaya foundation's file description types.
package com.tencent.gaya.foundation.api.comps.tools.files;

import java.io.File;

public class FileDesc {
    /** One file of a directory: its path, size and last change. */
    public static class FileData {
        private final File file;

        public FileData(File file) {
            this.file = file;
        }

        public String id() {
            return file.getAbsolutePath();
        }

        public long length() {
            return file.length();
        }

        public long lastModifyTime() {
            return file.lastModified();
        }
    }
}
