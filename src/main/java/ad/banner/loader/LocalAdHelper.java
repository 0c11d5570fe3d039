package ad.banner.loader;

/** The ad type router's helper for the local ads. */
public class LocalAdHelper extends AdTypeHelper {
}
