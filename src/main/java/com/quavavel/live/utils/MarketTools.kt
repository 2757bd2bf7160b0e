package com.quavavel.live.utils

object MarketTools {

    /**
     * Compares dotted versions part by part as numbers, so "3.1.05" equals "3.1.5"; a missing or
     * non-numeric part counts as 0. Gives -1 when [version1] is older, 1 when newer, else 0.
     */
    fun compareVersion(version1: String, version2: String): Int {
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val part1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val part2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (part1 != part2) {
                return if (part1 < part2) -1 else 1
            }
        }
        return 0
    }
}
