// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
