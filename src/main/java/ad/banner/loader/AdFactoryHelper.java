package ad.banner.loader;

/** The ad type router's helper for the ads of the remote ad factory. */
public class AdFactoryHelper extends AdTypeHelper {
}
