package ad.banner.loader;

/** The ad type router's helper for the backup template ads. */
public class TemplateAdController extends AdTypeHelper {
}
