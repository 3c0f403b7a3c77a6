/*
 * Checks a city code against a comma-separated blacklist read from configuration. An entry matches
 * when the given code starts with it, and a null code counts as blacklisted whenever the list is
 * non-empty.
 */
package location.engine;

/**
 * 城市黑名单
 */
public class CityBlacklist {

    /**
     * 判断城市code是否在黑名单内
     *
     * @param cityName 位置中的CityCode，用于判断是否在黑名单城市内
     */
    public static boolean isBlacklisted(String cityName) {
        // The list is read again on every call, so a change to the configuration takes effect at
        // once. An absent or empty value blacklists nothing, and that check comes before the null
        // test, so null is only rejected when a list exists.
        String blackCities = ConfigManager.getInstance().getString("black_list_city_3dma");
        if (blackCities == null || blackCities.isEmpty()) {
            return false;
        }
        if (cityName == null) {
            return true;
        }
        // This is a prefix match: with a list of "110,31", the codes "110105" and "310000" both
        // match and "120000" does not.
        String[] blackCityArr = blackCities.split(",");
        for (String city : blackCityArr) {
            if (cityName.startsWith(city)) {
                return true;
            }
        }

        return false;
    }

}
