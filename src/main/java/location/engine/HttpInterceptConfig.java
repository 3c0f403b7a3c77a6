/*
 * Holds one module's daily traffic limits in bytes, kept separately for mobile and Wi-Fi networks.
 * Both constructors and copyFrom go through setValues, so every field assignment happens in one
 * place.
 */
package location.engine;

/**
 * 功能概述: Http拦截器配置数据
 **/
public class HttpInterceptConfig {
    /**
     * 模块名
     */
    public String mModuleName;
    /**
     * 流量阈值 bytes/天/网络类型
     */
    public long mMaxTrafficOneDayInMobile;
    public long mMaxTrafficOneDayInWifi;

    public HttpInterceptConfig() {
        // The default is an empty module name with a zero limit on both network types.
        this("", 0, 0);
    }

    public HttpInterceptConfig(String mModuleName, long mMaxTrafficOneDayInMobile, long mMaxTrafficOneDayInWifi) {
        setValues(mModuleName, mMaxTrafficOneDayInMobile, mMaxTrafficOneDayInWifi);
    }

    public void setValues(String moduleName, long maxTrafficOneDayInMobile, long maxTrafficOneDayInWifi) {
        mModuleName = moduleName;
        mMaxTrafficOneDayInMobile = maxTrafficOneDayInMobile;
        mMaxTrafficOneDayInWifi = maxTrafficOneDayInWifi;
    }

    public void copyFrom(HttpInterceptConfig config) {
        // Copies the three values into this instance, so later changes to the source do not affect
        // it; a null config throws NullPointerException.
        setValues(config.mModuleName, config.mMaxTrafficOneDayInMobile, config.mMaxTrafficOneDayInWifi);
    }

    @Override
    public String toString() {
        return "HttpInterceptConfig{" +
                "mModuleName='" + mModuleName + '\'' +
                ", mMaxTrafficOneDayInMobile=" + mMaxTrafficOneDayInMobile +
                ", mMaxTrafficOneDayInWifi=" + mMaxTrafficOneDayInWifi +
                '}';
    }
}
