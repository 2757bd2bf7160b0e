package com.quavavel.live.widget.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The download progress panel of the upgrade dialog; its layout gives the background.
 */
class RoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs)
