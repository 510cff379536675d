/*
 * Fragment whose whole view is a single ImageView. It reads an image string from its arguments and
 * has Glide load it, center-cropped, into that view.
 */
package com.pelrivo.modrlcraftpack.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.timicos.modrlcraftpack.dragonmcpe.R
import com.pelrivo.modrlcraftpack.databinding.ResourceImageItemBinding

/**
 * Fragment that displays a resource image.
 */
class ResourceImageFragment : Fragment() {

    private lateinit var binding: ResourceImageItemBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and not attached; the cast throws ClassCastException if the
        // layout's root is not an ImageView.
        val view = inflater.inflate(R.layout.resource_image_item, null, false) as ImageView
        binding = ResourceImageItemBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to an empty string when there are no arguments or ARG_IMAGE is absent.
        val image = arguments?.getString("ARG_IMAGE") ?: ""
        Glide.with(this)
            .load(image)
            .centerCrop()
            .into(binding.root)
    }
}
