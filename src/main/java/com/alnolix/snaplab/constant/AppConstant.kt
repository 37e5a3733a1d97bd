/*
 * Loads the privacy policy and user agreement links from string resources when the object first
 * initializes.
 */
package com.alnolix.snaplab.constant

import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication

object AppConstant {

    val PRIVACY_POLICY = SnaplabApplication.context.getString(R.string.privacy_policy_link)
    val USER_AGREEMENT = SnaplabApplication.context.getString(R.string.user_agreement_link)

}
