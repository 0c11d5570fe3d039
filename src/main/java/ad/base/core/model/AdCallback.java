package ad.base.core.model;

/** Given with a request to show; the router's helpers take it along. */
public interface AdCallback {
}
