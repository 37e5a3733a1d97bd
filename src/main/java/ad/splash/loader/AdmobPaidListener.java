/*
 * Converts each AdMob paid event into an ECPM report. It keeps the raw AdValue, stores the revenue
 * in whole currency units, and passes the shared EcpmData and the ad's bean to the listener.
 */
package ad.splash.loader;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;

public final class AdmobPaidListener implements OnPaidEventListener {

    public final String adId;

    public final EcpmData ecpmData;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public AdmobPaidListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adKey:" + adId + "] -- AdmobBannerLoader.onPaidEvent, revenue: " + adValue.getValueMicros()
                + ", revenuePrecision: " + adValue.getPrecisionType();
        ecpmData.adValue = adValue;
        // getValueMicros is in millionths of the currency unit, so dividing by 1E06 gives whole
        // units; for example, 2500 micros becomes 0.0025. The double literal avoids integer
        // division of the long.
        ecpmData.revenue = adValue.getValueMicros() / 1E06;
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
