// Stand-in for the Tencent fusion-location SDK's HTTP traffic listener.
package com.tencent.map.fusionlocation;

public interface LocationHttpRequestListener {
    void onHttpRequestStatusDataChanged(HttpRequestModel model);

    class HttpRequestModel {
        public long uploadsize;
        public long downloadsize;
        public long requestTime;
        public long consume;
        public boolean isOK;
        public String urlStr;
    }
}
