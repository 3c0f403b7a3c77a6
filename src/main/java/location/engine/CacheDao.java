package location.engine;

import com.tencent.map.geolocation.offline.TxCacheLocationDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The offline cache's index: cached positions with their expiry time, and the cell-block ids already held. */
public class CacheDao {
    public final Map<TxCacheLocationDao, Long> locations = new LinkedHashMap<>();
    public final List<String> blockIds = new ArrayList<>();

    public synchronized void addLocation(TxCacheLocationDao location, long expireTime) {
        locations.put(location, expireTime);
    }

    public synchronized void addBlockId(String id) {
        if (!blockIds.contains(id)) blockIds.add(id);
    }

    /** The positions still valid at now. */
    public synchronized List<TxCacheLocationDao> queryLocations(long now) {
        List<TxCacheLocationDao> out = new ArrayList<>();
        for (Map.Entry<TxCacheLocationDao, Long> e : locations.entrySet()) if (e.getValue() > now) out.add(e.getKey());
        return out;
    }

    public synchronized List<String> queryBlockIds() {
        return new ArrayList<>(blockIds);
    }
}
