// Stand-in for the Tencent fusion-location SDK's high-frequency location listener (com.tencent.map.fusionlocation); registered and kept only.
package com.tencent.map.fusionlocation;

public interface HighFreqLocInfoListener {
}
