// Stand-in for the navigation engine's native command channel (libnavicore JNI front): keeps the
// handles it creates, every command sent to each handle and the event handlers, and delivers
// events to them.
package com.tencent.navix.core.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NativeChannel {
    public interface EventHandler {
        Object onEvent(int module, int event, Object[] args);
    }

    private final AtomicLong nextHandle = new AtomicLong(1);
    private final Map<Long, List<Object[]>> commands = new ConcurrentHashMap<>();
    private final Map<Long, EventHandler> handlers = new ConcurrentHashMap<>();

    public long nativeCreate(int module) {
        long handle = nextHandle.getAndIncrement();
        commands.put(handle, new ArrayList<>());
        return handle;
    }

    public void nativeDelete(int module, long handle) {
        commands.remove(handle);
        handlers.remove(handle);
    }

    public Object call(int module, long handle, int cmd, Object[] args) {
        List<Object[]> list = commands.get(handle);
        if (list == null) return null;
        synchronized (list) {
            list.add(new Object[]{module, cmd, args});
        }
        return null;
    }

    public void registerEventHandler(long handle, EventHandler handler) {
        handlers.put(handle, handler);
    }

    public void unregisterEventHandler(long handle) {
        handlers.remove(handle);
    }

    /** Commands received by a handle, each {module, cmd, args}; null once the handle is deleted. */
    public List<Object[]> commands(long handle) {
        return commands.get(handle);
    }

    /** An event from the engine: goes to the handle's handler, if one is registered. */
    public Object emit(long handle, int module, int event, Object... args) {
        EventHandler h = handlers.get(handle);
        return h == null ? null : h.onEvent(module, event, args);
    }
}
