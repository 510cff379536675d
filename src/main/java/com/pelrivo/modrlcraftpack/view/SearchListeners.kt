/*
 * Listeners for the search screen: the search button and the keyboard's search action both call
 * performSearch, and the locked-item dialog's button runs the rewarded-ad unlock.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import com.pelrivo.modrlcraftpack.viewmodel.SetItemUnlockedJob
import kotlinx.coroutines.launch

class SearchButtonClickListener(private val activity: SearchActivitytimicosgames) : View.OnClickListener {
    override fun onClick(v: View?) = activity.performSearch()
}

class SearchEditorActionListener(private val activity: SearchActivitytimicosgames) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) =
        (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) activity.performSearch() }
}

/** Watch on "item is locked": a rewarded ad; when it is earned, or none can load, the item is unlocked and opened. */
class WatchResourceListener(private val searchActivity: SearchActivitytimicosgames, private val dto: RawResourceDto) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        searchActivity.ads.showRewarded(searchActivity, searchActivity.supportFragmentManager) { rewarded, failedToLoad ->
            if (rewarded || failedToLoad) searchActivity.lifecycleScope.launch {
                // Proceed is sent only after the unlock call returns, so the model moves on with
                // the item already marked unlocked.
                SetItemUnlockedJob(searchActivity.viewModel, dto)()
                searchActivity.viewModel.onAction(ResourceViewModel.Action.Proceed)
            }
        }
    }
}
