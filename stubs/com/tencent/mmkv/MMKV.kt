// Stand-in for Tencent MMKV's startup call: prepares the storage folder (the real native store runs only on devices).
package com.tencent.mmkv

import java.io.File

class MMKV private constructor() {
    companion object {
        /** Creates [rootDir] if needed and returns it. */
        @JvmStatic
        fun initialize(rootDir: String): String {
            val dir = File(rootDir)
            check(dir.isDirectory || dir.mkdirs()) { "cannot create MMKV folder $rootDir" }
            return rootDir
        }
    }
}
