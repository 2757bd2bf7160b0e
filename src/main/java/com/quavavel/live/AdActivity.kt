/*
 * Opens MainActivity as soon as it is created, then finishes, so it never stays on the back stack.
 */
package com.quavavel.live

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quavavel.live.ext.startActivity

/**
 * 这是广告界面Activity
 */
class AdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(MainActivity::class)
        finish()
    }
}
