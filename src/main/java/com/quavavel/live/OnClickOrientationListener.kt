/*
 * Callback contract with one method for landscape and one for portrait.
 */
package com.quavavel.live

interface OnClickOrientationListener {
    fun landscape()
    fun portrait()
}
