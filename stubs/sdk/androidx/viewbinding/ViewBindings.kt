// Stand-in for androidx.viewbinding (not on Maven Central): finds a child view by id.
package androidx.viewbinding

import android.view.View

object ViewBindings {
    /**
     * Unlike androidx, which searches only the children of a ViewGroup, this stub can also return
     * rootView itself when its id matches.
     */
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = rootView.findViewById(id)
}
