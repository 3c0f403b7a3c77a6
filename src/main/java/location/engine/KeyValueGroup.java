package location.engine;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueGroup {
    public String name;
    public ArrayList<FloorInfo> entries = null;

    public KeyValueGroup(){
        ;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Maps floor id to height. Null entries give an empty map. Duplicate ids keep the last value, and later edits to the
     * map do not reach entries.
     */
    public HashMap<String, Double> toMap() {
        ArrayList<FloorInfo> list = entries;
        HashMap<String, Double> mMap = new HashMap<>();
        if(list != null) {
            for (FloorInfo of : list) {
                mMap.put(of.getId(), of.getHeight());
            }
        }
        return mMap;
    }

    public ArrayList<FloorInfo> getEntries() {
        return entries;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntries(ArrayList<FloorInfo> entries) {
        this.entries = entries;
    }
}
