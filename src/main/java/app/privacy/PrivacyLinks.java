/*
 * Reads the privacy policy and user agreement link strings from app resources once, at class
 * initialization, using the application context.
 */
package app.privacy;

import com.alnolix.snaplab.SnaplabApplication;

import faceapp.snaplab.magikoly.ai.android.R;

public final class PrivacyLinks {
    public static final PrivacyLinks instance = null;

    public static final String privacyPolicyLink;
    public static final String userAgreementLink;

    static {
        privacyPolicyLink = SnaplabApplication.getContext().getString(R.string.privacy_policy_link);
        userAgreementLink = SnaplabApplication.getContext().getString(R.string.user_agreement_link);
    }

}
