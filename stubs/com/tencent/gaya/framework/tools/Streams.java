// Stand-in for the gaya framework's collection helpers.
package com.tencent.gaya.framework.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Streams {
    public interface Callback<T> {
        void callback(T t);
    }

    public interface FindFilter<T> {
        boolean find(T t);
    }

    public static <T> List<T> asList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> T singleWhere(List<T> list, FindFilter<T> filter) {
        if (list != null) {
            for (T t : list) {
                if (filter.find(t)) return t;
            }
        }
        return null;
    }
}
