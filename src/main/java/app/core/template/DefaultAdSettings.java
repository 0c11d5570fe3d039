package app.core.template;

import app.core.base.handler.ads.config.AdSettings;

/** The app's ad settings service: the defaults, until a plug-in registers its own. */
public class DefaultAdSettings implements AdSettings {
}
