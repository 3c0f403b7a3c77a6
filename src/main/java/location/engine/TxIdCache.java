/*
 * Keeps a bounded set of stored scan-to-fix entries. TxIdStore holds the data, and a queue of up
 * to 500 id wrappers tracks them so the store can be trimmed. The singleton loads the existing ids
 * when it is created, and recordFix inserts at most once per 20 seconds of fix time. When the
 * queue is full, the head id is polled and its row deleted before the new id is queued.
 */
package location.engine;

import android.content.Context;

import com.tencent.map.geolocation.info.TxIdWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class TxIdCache {

    public volatile static TxIdCache instance;
    public LinkedBlockingQueue<TxIdWrapper> queue;

    public static TxIdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (TxIdCache.class) {
                if (instance == null) {
                    instance = new TxIdCache(context);
                }
            }
        }
        return instance;
    }

    public TxIdCache(Context context) {
        AppInit.init(context);
        queue = new LinkedBlockingQueue<>(500);
        List<TxIdWrapper> cachedWrapperList = TxIdStore.loadAll(TxIdWrapper.class);
        enqueueAll(cachedWrapperList);
    }

    public final void enqueueAll(List<TxIdWrapper> wrapperList) {
        int size = wrapperList.size();
        // Removes entries from the front of the list until 500 remain, deleting each removed row
        // from the store; for example, 503 loaded entries lose the first three.
        if (size > 500) {
            // a fresh iterator is taken after every removal from the list
            for (Iterator<TxIdWrapper> itr = wrapperList.iterator();
                 itr.hasNext() && size - 500 > 0; itr = wrapperList.iterator()) {
                TxIdWrapper wrapper = itr.next();
                wrapperList.remove(wrapper);
                TxIdStore.delete(wrapper._id);
                size--;
            }
        }
        queue.addAll(wrapperList);
    }

    public long lastRecordTime = 0;

    public synchronized TimedFix lookup(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        return TxIdStore.query(scanRecord);

    }

    public synchronized boolean recordFix(ScanRecord scanRecord, TimedFix fix) {
        // Times are compared by absolute difference, so a fix 10 s earlier than the last one is
        // also refused. Only the first call, while lastRecordTime is 0, skips this check.
        if (lastRecordTime != 0 && Math.abs(fix.getTime() - lastRecordTime) < 20*1000) {
            return false;
        }
        lastRecordTime = fix.getTime();
        int _id = TxIdStore.insert(scanRecord, fix);
        if (_id != -1) {
            offerEvicting(new TxIdWrapper(_id));
        }
        return _id != -1;
    }

    public final void offerEvicting(TxIdWrapper wrapper) {
        boolean retry = queue.offer(wrapper);
        // Loops until the offer succeeds, polling the head and deleting its row each time the
        // queue is full.
        while (!retry) {
            TxIdWrapper evictWrapper = queue.poll();
            if (evictWrapper != null) {
                TxIdStore.delete(evictWrapper._id);
                retry = queue.offer(wrapper);
            }
        }
    }
}
