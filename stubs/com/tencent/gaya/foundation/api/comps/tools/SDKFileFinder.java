// Stand-in for the gaya foundation's file finder component: describes directories by path.
package com.tencent.gaya.foundation.api.comps.tools;

import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;

import java.io.File;

public class SDKFileFinder {
    public FileFinder.DirectoryDesc asDirectoryDesc(String dir) {
        return new FileFinder.DirectoryDesc(new File(dir));
    }
}
