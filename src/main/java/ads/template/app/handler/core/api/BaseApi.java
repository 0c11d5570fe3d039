package ads.template.app.handler.core.api;

/** Base of the service interfaces that the registries map to their implementations. */
public interface BaseApi {
}
