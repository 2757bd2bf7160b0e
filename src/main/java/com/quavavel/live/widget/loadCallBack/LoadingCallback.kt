package com.quavavel.live.widget.loadCallBack

import com.quavavel.live.R
import com.kingja.loadsir.callback.Callback

/**
 * LoadSir inflates R.layout.layout_loading whenever this callback is shown.
 */
class LoadingCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }
}
