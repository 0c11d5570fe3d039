package ad.banner.loader;

/** The ad type router's helper for the pooled ads. */
public class AdPoolProvider extends AdTypeHelper {
}
