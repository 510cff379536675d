// Stand-in for an outside update helper the splash calls: it does nothing.
package hm.mod.update

import android.app.Activity

object up {
    fun process(activity: Activity) {}
}
