/*
 * The touch phases passed to the slider's touch listener: DOWN stops sliding, UP restarts it, and
 * MOVE changes nothing.
 */
package com.pelrivo.modrlcraftpack.slider.constants

enum class TouchAction { DOWN, UP, MOVE }
