/*
 * Holds one ad result bean in a final field.
 */
package n.h.a.a.h.lifecycle;

import app.ad.model.AdInfoBean;

public final class SplashResultHolder {
    public final AdInfoBean result;

    public SplashResultHolder(AdInfoBean resultBean) {
        this.result = resultBean;
    }
}
