/*
 * Pull-to-refresh handler that asks the search activity's paging adapter to reload its data.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshListener(private val activity: SearchActivitytimicosgames) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.adapter.refresh()
    }
}
