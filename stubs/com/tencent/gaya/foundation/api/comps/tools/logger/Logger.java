// Stand-in for the gaya logger's option factory.
package com.tencent.gaya.foundation.api.comps.tools.logger;

public class Logger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Options newOptions() {
            return new Options();
        }
    }

    public static class Options {
        public boolean cacheToFile;
        public String dir;

        public Options cache2file(boolean enable, String dir) {
            this.cacheToFile = enable;
            this.dir = dir;
            return this;
        }
    }
}
