package sdk.core.base.service.registry.api;

/** The service type that com.fenberel.ProviderRegistry files AppLifecycleImpl under; no file calls a member of it. */
public interface AppLifecycle {
}
