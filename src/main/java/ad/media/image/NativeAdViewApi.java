/*
 * Contract for native ad views: delayed click handling, close listener, teardown and binding
 * content.
 */
package ad.media.image;

import ads.base.core.AdConfig;

public interface NativeAdViewApi {

    public void onClick();

    public void setOnCloseListener(OnCloseListener listener);

    public void destroy();

    public void setAdData(AdConfig adData);
}
