package location.engine;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wifi扫描结果监听接口
 */
public interface WifiScanListener {

    // Wifi数据扫描结果
    public void onScanResults(List<ScanResult> scanResults);

}
