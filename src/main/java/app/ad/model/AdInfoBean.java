package app.ad.model;

import android.view.View;

import app.ad.core.model.AdRequest2;

import com.applovin.mediation.MaxAd;
import com.facebook.ads.Ad;

public final class AdInfoBean {
    public AdRequest2 config;
    public Object payload;
    public View view;
    public Ad facebookAd;
    public MaxAd maxAd;
    public long loadTime;

    /**
     * A loaded ad counts as valid for one hour after loading.
     */
    public final boolean isValid() {
        long diff = System.currentTimeMillis() - this.loadTime;
        // Example: loaded at 0 ms, it is still valid at 3600000 and invalid at 3600001.
        return diff <= 3600000;
    }
}
