/*
 * View bindings whose inflate factories load a layout with no parent and look up child views by
 * id. Every field is resolved in the constructor, and findViewById's result is assigned to a
 * non-null type, so a layout that lacks one of these ids throws as soon as the binding is created,
 * not when the field is first used. ActivityMainBinding has no factory and takes its views
 * ready-made.
 */
package com.pelrivo.modrlcraftpack.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pelrivo.modrlcraftpack.slider.ImageSlider
import com.timicos.modrlcraftpack.dragonmcpe.R

// View bindings, written as the build plugin would generate them.

class ActivityMainBinding(
    val root: LinearLayout, val mainLayout: LinearLayout, val bannerAdContainer: FrameLayout,
    val imageSlider: ImageSlider, val mainTb: Toolbar, val tabLayout: TabLayout, val vp: ViewPager
)

class ActivitySplashScreenPelrivoBinding(val root: View) {
    companion object {
        /**
         * With no parent passed, the root view's layout parameters come from whoever adds it, here
         * setContentView.
         */
        fun inflate(inflater: LayoutInflater) = ActivitySplashScreenPelrivoBinding(inflater.inflate(R.layout.activity_splash_screen_pelrivo, null))
    }
}

class ActivitySearchPelrivoBinding(val root: View) {
    /**
     * The lookups run once, in the order declared, when the binding is built.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val etSearch: EditText = root.findViewById(R.id.etSearch)
    val btnSearch: Button = root.findViewById(R.id.btnSearch)
    val swrItem: SwipeRefreshLayout = root.findViewById(R.id.swrItem)
    val rvItem: RecyclerView = root.findViewById(R.id.rvItem)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySearchPelrivoBinding(inflater.inflate(R.layout.activity_search_pelrivo, null))
    }
}

class ActivityDetailPelrivoBinding(val root: View) {
    val tb: Toolbar = root.findViewById(R.id.tb)
    val vpImages: ViewPager2 = root.findViewById(R.id.vpImages)
    val btnDownload: Button = root.findViewById(R.id.btnDownload)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityDetailPelrivoBinding(inflater.inflate(R.layout.activity_detail_pelrivo, null))
    }
}

class ProgressDialogLayoutBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = ProgressDialogLayoutBinding(inflater.inflate(R.layout.progress_dialog_layout, null))
    }
}

/**
 * Wraps an already inflated ImageView; bind looks nothing up.
 */
class ResourceImageItemBinding(val root: ImageView) {
    companion object {
        fun bind(view: ImageView) = ResourceImageItemBinding(view)
    }
}
