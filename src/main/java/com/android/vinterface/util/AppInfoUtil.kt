/*
 * Returns the project id that IdentityHelper derives from the SDK context.
 */
package com.android.vinterface.util

import app.util.IdentityHelper

object AppInfoUtil {

    @JvmStatic
    fun get_prjid(): String {
        return IdentityHelper.getProjectId(LifecycleUtil.context)
    }
}
