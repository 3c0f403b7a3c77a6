package location.engine;

/** Uploads over a kept-alive connection; the flags are reserved (0). */
public class KeepAliveUploader {
    public void upload(String url, byte[] data, int flags, HttpUploader.UploadCallback callback) {
        try {
            HttpUploader.post(url, data, true);
            callback.onSuccessed(url);
        } catch (Exception e) {
            callback.onFailed(url);
        }
    }
}
