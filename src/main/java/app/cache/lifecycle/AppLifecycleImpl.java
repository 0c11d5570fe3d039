package app.cache.lifecycle;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.base.service.registry.api.ResultCallback;

/** The implementation com.fenberel.ProviderRegistry registers under ResultCallback, which declares no member. */
@ServiceImpl
public class AppLifecycleImpl implements ResultCallback {
}
