/*
 * Holds one page's six analytics event names; only the first two lack an empty default.
 */
package com.zenvono.pay.buried

data class Lifecycle(var onResumePoint: String, var onPauseName: String,
                     var onBackPressedName: String = "", var onFinishName: String = "",
                     var onPageEnlarge: String = "", var onPageNarrow: String = "")
