/*
 * Turns one ad request into a StatEvent of type 105 and sends it. reportAdRequest converts the
 * AdType and AdSource into numeric code strings, fills the event and calls send, which joins the
 * fields with "||". Both codes come from enum ordinals, so reordering either enum changes the
 * reported codes.
 */
package n.s.a.adstat;

import com.cm.ad.sdk.config.AdSource;
import com.cm.ad.sdk.config.AdType;

import java.util.Objects;

public final class AdRequestReporter extends StatBase {
    public static final AdRequestReporter instance = new AdRequestReporter();

    /**
     * The request code is written twice. Example: requestCode 7, an AdType of ordinal 1 and an
     * AdSource of ordinal 0 give "statId||statObj||ad_requst_re||-1||2||7||7||512||adId||remark".
     */
    public final void reportAdRequest(int requestCode, String statisticObj, AdType type, AdSource adSource, String adId, String remark) {
        Objects.requireNonNull(StatConfig.getInstance());
        int statId = StatIds.statId;
        String requestCodeText = String.valueOf(requestCode);
        String requestCodeDupText = String.valueOf(requestCode);
        String adTypeCode = getAdTypeCode(type);
        String adSourceCode = getAdSourceCode(adSource);
        StatEvent statEvent = new StatEvent();
        statEvent.eventType = 105;
        statEvent.statId = statId;
        statEvent.adTypeCode = adTypeCode;
        statEvent.requestCode = requestCodeText;
        statEvent.eventName = "ad_requst_re";
        statEvent.flag = -1;
        System.currentTimeMillis();
        statEvent.requestCodeDup = requestCodeDupText;
        statEvent.remark = remark;
        statEvent.statObj = statisticObj;
        statEvent.sourceCode = adSourceCode;
        statEvent.adId = adId;
        // Only the type-59 path of send reads the extra fields, so they do not appear in this
        // record.
        statEvent.extraA = null;
        statEvent.extraB = null;
        statEvent.extraC = "-1";
        statEvent.send();
    }

    public final String getAdTypeCode(AdType type) {
      // Ordinals 3 and 4 share "3", and any ordinal past 6 gives "0"; a null type throws
      // NullPointerException.
      switch (type.ordinal()) {
        case 0:
          return "8";
        case 1:
          return "2";
        case 2:
          return "4";
        case 3:
        case 4:
          return "3";

        case 5:
          return "1";
        case 6:
          return "7";
        default:
          return "0";
      }
    }

    public final String getAdSourceCode(AdSource adSource) {
        int ordinal = adSource.ordinal();
        // There is no fallback here, so an ordinal above 4 throws.
        if (ordinal == 0) {
            return "512";
        }
        if (ordinal == 1) {
            return "50";
        }
        if (ordinal == 2) {
            return "517";
        }
        if (ordinal == 3) {
            return "518";
        }
        if (ordinal == 4) {
            return "511";
        }

        throw new kotlin.NoWhenBranchMatchedException();
    }
}
