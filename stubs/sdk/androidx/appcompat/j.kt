// Stand-in for a helper shipped inside the original build under this name: finds a child view by id.
package androidx.appcompat

import android.view.View

object j {
    fun i(view: View, id: Int): View? = view.findViewById(id)
}
