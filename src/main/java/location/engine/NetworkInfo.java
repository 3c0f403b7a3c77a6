package location.engine;

/** The current network: type (0 Wi-Fi, 1 mobile, -1 none) and its name. */
public class NetworkInfo {
    public final int type;
    public final String name;

    public NetworkInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
