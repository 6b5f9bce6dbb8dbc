// Stand-in for the unserved chat plug-in SDK: formats a phone number for the user's country.
package com.zoyi.channel.plugin.android.util

import android.content.Context
import android.telephony.PhoneNumberUtils

object ParseUtils {

    @JvmStatic
    fun formatPhoneNumber(context: Context, phoneNumber: String?): String? {
        if (phoneNumber == null) return null
        val country = context.resources.configuration.locales[0].country
        return PhoneNumberUtils.formatNumber(phoneNumber, country) ?: phoneNumber
    }
}
