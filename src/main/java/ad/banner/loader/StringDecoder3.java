package ad.banner.loader;

/** The ad type router's helper for the pooled ads. */
public class StringDecoder3 extends AdTypeHelper {
}
