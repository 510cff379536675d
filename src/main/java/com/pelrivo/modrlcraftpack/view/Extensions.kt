package com.pelrivo.modrlcraftpack.view

import androidx.appcompat.app.ActionBar
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches the block in the scope. */
fun LifecycleCoroutineScope.h(block: suspend CoroutineScope.() -> Unit) = launch(block = block)

/** Shows the Up button. */
fun ActionBar.o(showUp: Boolean) = setDisplayHomeAsUpEnabled(showUp)
