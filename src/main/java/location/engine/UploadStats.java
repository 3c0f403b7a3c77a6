package location.engine;

/**
 * One upload pass. flags: 2 throttled (<1 min), 4 expired files deleted, 8 daily limit reached,
 * 0x10 within today's count, 0x20 new day, 0x40 a pass already running, 0x80 over the byte limit,
 * 0x100 uploaded.
 */
public class UploadStats {
    public long startTime;
    public int flags, deletedCount, fileCount;
    public long uploadBytes, successBytes, failedBytes;
}
