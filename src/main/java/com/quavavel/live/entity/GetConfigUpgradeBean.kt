package com.quavavel.live.entity

/**
 * The data of getConfigUpgrade: the APK's url, the text the dialog shows, upgradeType 1 (optional,
 * closable) or 2 (forced) and the version vt on offer.
 */
data class GetConfigUpgradeBean(
    var url: String = "",
    var tips: String = "",
    var upgradeType: Int = 0,
    var vt: String = ""
)
