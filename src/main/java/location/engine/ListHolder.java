/*
 * Generic holder of one mutable list that starts empty and is never replaced.
 */
package location.engine;

import java.util.ArrayList;
import java.util.List;

public class ListHolder<T> {
    public final List<T> list = new ArrayList<>();
}
