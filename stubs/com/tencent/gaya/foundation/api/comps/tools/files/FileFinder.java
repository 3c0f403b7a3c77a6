// Stand-in for the gaya foundation's file finder: a directory with an overflow policy that is applied
// to the files in it when the policy is set and on check().
package com.tencent.gaya.foundation.api.comps.tools.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileFinder {
    public interface FileDescOverflowPolicy {
        /** May take entries out of the list to keep them. */
        void onOverFlow(List<FileDesc.FileData> overflowData);

        boolean hasOverflow(FileDesc.FileData fileData, long max);

        void overflow(FileDesc.FileData overflow);

        long maxCapacity();
    }

    public static class DirectoryDesc {
        private final File dir;
        private FileDescOverflowPolicy policy;

        public DirectoryDesc(File dir) {
            this.dir = dir;
        }

        public DirectoryDesc setOverflow(FileDescOverflowPolicy policy) {
            this.policy = policy;
            check();
            return this;
        }

        /** Files the policy marks, then the oldest ones while the rest exceeds the capacity, are overflowed. */
        public void check() {
            File[] files = dir.listFiles(File::isFile);
            if (policy == null || files == null) return;
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long max = policy.maxCapacity(), total = 0;
            List<FileDesc.FileData> over = new ArrayList<>();
            List<FileDesc.FileData> kept = new ArrayList<>();
            for (File f : files) {
                FileDesc.FileData d = new FileDesc.FileData(f);
                if (policy.hasOverflow(d, max)) over.add(d);
                else { kept.add(d); total += d.length(); }
            }
            for (int i = 0; total > max && i < kept.size(); i++) {
                over.add(kept.get(i));
                total -= kept.get(i).length();
            }
            policy.onOverFlow(over);
            for (FileDesc.FileData d : over) policy.overflow(d);
        }
    }
}
