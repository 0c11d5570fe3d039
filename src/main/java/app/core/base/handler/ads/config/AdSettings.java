package app.core.base.handler.ads.config;

/** The ad settings service, registered in com.sdk.service.ServiceRegistry. */
public interface AdSettings {
}
