// Stand-in for the gaya framework's builder interface.
package com.tencent.gaya.framework.interfaces;

public interface IBuilder<T> {
    T build();
}
