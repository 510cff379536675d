/*
 * Binds paged ResourceItem rows into single-TextView rows of a RecyclerView through an
 * AsyncPagingDataDiffer, which reports its changes back to this adapter. A caller first calls
 * attachTo on a list, then submits PagingData from a coroutine. refresh both reloads the pages and
 * emits on the shared reload flow. Clicking an Item row calls onClick with its dto and only then
 * increments CLICK_COUNT in the ad manager's preferences.
 */
package com.pelrivo.modrlcraftpack.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.view.adapter.viewholder.ResourceItem
import com.timicos.modrlcraftpack.dragonmcpe.R
import kotlinx.coroutines.flow.MutableSharedFlow

/** Rows of resources; a click is counted in CLICK_COUNT, which AdManager.showInterstitial reads. */
class ResourceAdapter(
    private val activity: AppCompatActivity,
    private val ads: AdManager,
    private val resources: MutableSharedFlow<Unit>,
    private val onClick: (RawResourceDto) -> Unit
) : RecyclerView.Adapter<ResourceAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The differ owns the item list, so count and lookups go through it; AdapterListUpdateCallback
     * turns its diffs into notify calls on this adapter.
     */
    private val differ = AsyncPagingDataDiffer(Diff, AdapterListUpdateCallback(this))

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = this
    }

    /**
     * Suspends while this PagingData is current, so it must run in a coroutine; collectLatest in
     * ResourceListFragment cancels it when a newer page arrives.
     */
    suspend fun submitData(data: PagingData<ResourceItem>) = differ.submitData(data)

    /** Reloads the pages, and asks for the resources again (a search list has no pages to reload). */
    fun refresh() {
        differ.refresh()
        // tryEmit never suspends; if the flow cannot take the request it is dropped, and the false
        // result is ignored.
        resources.tryEmit(Unit)
    }

    override fun getItemCount() = differ.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.resource_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = differ.getItem(position)
        // Null placeholders and Empty both become a blank row with no listener. Clearing the
        // listener matters because a recycled holder may still carry one from an Item row.
        if (item !is ResourceItem.Item) {
            holder.text.setText(R.string.empty)
            holder.text.setOnClickListener(null)
            return
        }
        val dto = item.dto
        // Example: rewarded true and unlocked false gives the R.string.locked format with the
        // name, which the tests read as "Dragon Rider (locked)"; every other combination shows the
        // bare name.
        holder.text.text = if (dto.rewarded && !dto.unlocked) activity.getString(R.string.locked, dto.name) else dto.name
        holder.text.isEnabled = item.enabled
        holder.text.setOnClickListener {
            onClick(dto)
            val prefs = ads.appPreference
            // onClick runs before this increment, so anything it reads synchronously sees the
            // count without this click; commit writes the new value synchronously.
            prefs.editor.putInt("CLICK_COUNT", prefs.preferences.getInt("CLICK_COUNT", 0) + 1).commit()
        }
    }

    object Diff : DiffUtil.ItemCallback<ResourceItem>() {
        /**
         * Rows match when they are equal or are Items with the same dto id. An Item whose enabled
         * flag flips keeps its id, so it counts as the same row with changed contents and is
         * rebound in place.
         */
        override fun areItemsTheSame(oldItem: ResourceItem, newItem: ResourceItem) =
            oldItem == newItem || (oldItem as? ResourceItem.Item)?.dto?.id == (newItem as? ResourceItem.Item)?.dto?.id
        override fun areContentsTheSame(oldItem: ResourceItem, newItem: ResourceItem) = oldItem == newItem
    }
}
