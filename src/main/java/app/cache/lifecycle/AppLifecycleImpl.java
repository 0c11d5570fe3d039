package app.cache.lifecycle;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.base.service.registry.api.AppLifecycle;

/** The implementation com.fenberel.ProviderRegistry registers under AppLifecycle, which declares no member. */
@ServiceImpl
public class AppLifecycleImpl implements AppLifecycle {
}
