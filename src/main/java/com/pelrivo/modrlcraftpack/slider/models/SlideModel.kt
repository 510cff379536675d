package com.pelrivo.modrlcraftpack.slider.models

/** One slide: a drawable resource id. */
class SlideModel(val imagePath: Int)
