/*
 * Declares no members of its own, so any implementer is simply an AdConfig under this type.
 */
package ads.base.core;

public interface NativeAdContract extends AdConfig {}
