// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
