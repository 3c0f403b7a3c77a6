// Stands in for the map vendor's POI search service (input tips, search by keyword in a city or around
// a point, reverse lookup): searches the POI list seeded from stubs/poisearch/pois.json.
package poisearch;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearchService {
    public static class Poi {
        public String name, province, city, district, address;
        public double lat, lng;
    }

    private static PoiSearchService instance;
    private final List<Poi> pois;

    public PoiSearchService(List<Poi> pois) {
        this.pois = pois;
    }

    public static synchronized PoiSearchService getInstance() {
        if (instance == null) {
            try {
                instance = new PoiSearchService(JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/poisearch/pois.json")), "UTF-8"), Poi.class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /**
     * POIs whose name or address holds the keyword (all for an empty one), in the city (city,
     * province or district name; all for an empty one) and, with a point and a radius > 0, within
     * radius metres of it. With a point the nearest come first. At most limit.
     */
    public List<Poi> search(String keyword, String city, Double lat, Double lng, double radius, int limit) {
        List<Poi> found = new ArrayList<>();
        for (Poi p : pois) {
            if (keyword != null && !keyword.isEmpty() && !p.name.contains(keyword) && !p.address.contains(keyword)) continue;
            if (city != null && !city.isEmpty() && !city.equals(p.city) && !city.equals(p.province) && !city.equals(p.district)) continue;
            if (lat != null && lng != null && radius > 0 && distance(lat, lng, p) > radius) continue;
            found.add(p);
        }
        if (lat != null && lng != null) found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    /** The POI nearest to the point, or null when there is none. */
    public Poi nearest(double lat, double lng) {
        List<Poi> all = search(null, null, lat, lng, 0, 1);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Haversine distance in metres. */
    static double distance(double lat, double lng, Poi p) {
        double dLat = Math.toRadians(p.lat - lat), dLng = Math.toRadians(p.lng - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
