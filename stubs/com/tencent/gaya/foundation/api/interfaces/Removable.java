// Stand-in for the gaya foundation's removable-handle interface.
package com.tencent.gaya.foundation.api.interfaces;

public interface Removable {
    void remove();
}
