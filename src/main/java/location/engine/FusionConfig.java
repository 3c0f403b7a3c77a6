/*
 * Fixed provider and package allow lists, each with one entry; both block lists are empty.
 */
package location.engine;

public class FusionConfig {

    public static final String[] allowedProviders = {"txfusionloc"};
    public static final String[] allowedPackages = {"txfusionloc"};

    public static final String[] blockedProviders = {};
    public static final String[] blockedPackages = {};
}
