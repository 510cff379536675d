/*
 * Holds the shared resource repository and app preferences in one ViewModel for screens to use.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import androidx.lifecycle.ViewModel
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.util.AppPreferences

class AppViewModel(
    val repository: ResourceRepository,
    val preferences: AppPreferences
) : ViewModel()
