package ad.banner.loader;

/** The ad type router's helper for the ads shown by placement (the router's default show). */
public class AdPlacementManager extends AdTypeHelper {
}
