/*
 * Gives LoadSir the layout_error resource to inflate when this callback is shown.
 */
package com.quavavel.live.widget.loadCallBack

import com.quavavel.live.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_error
    }

}
