package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.view.View
import android.widget.LinearLayout

/** The view binding of activity_main, under the name MainActivity uses for it. */
class i(val a: LinearLayout, val b: LinearLayout, val d_3: View, val e: View, val f: View, val g: View, val h: View)
