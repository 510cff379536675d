/*
 * Handles a tap on a search result. It resets the view model and selects the resource. Then, for a
 * locked rewarded item, it asks the user to watch a rewarded ad. Otherwise it shows an
 * interstitial.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.appcompat.app.AlertDialog
import com.timicos.modrlcraftpack.dragonmcpe.R
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel

class ResourceClickHandler(private val searchActivity: SearchActivitytimicosgames) : (RawResourceDto) -> Unit {
    override fun invoke(dto: RawResourceDto) {
        searchActivity.viewModel.reset()
        searchActivity.viewModel.onAction(
            ResourceViewModel.Action.Select(
                ResourceUtils.toResource(dto)
            )
        )
        // Only rewarded items that are still locked get the prompt; rewarded=true, unlocked=false
        // shows it, while rewarded=true, unlocked=true or rewarded=false goes to the interstitial.
        if (dto.rewarded && !dto.unlocked) {
            val builder = AlertDialog.Builder(searchActivity).apply {
                setCancelable(true)
                setTitle(searchActivity.getString(R.string.item_is_locked).format(dto.name))
                setMessage(searchActivity.getString(R.string.please_watch))
                setPositiveButton(searchActivity.getString(R.string.watch), WatchResourceListener(searchActivity, dto))
            }
            builder.create().show()
        } else {
            // Proceed is sent here only when the callback reports that no interstitial was shown.
            searchActivity.ads.showInterstitial(searchActivity, searchActivity.supportFragmentManager, false, true, false) { shown ->
                if (!shown) searchActivity.viewModel.onAction(ResourceViewModel.Action.Proceed)
            }
        }
    }
}
