/*
 * Common parent of the SDK's fragments; its layout constructor lets Fragment inflate that layout
 * itself.
 */
package com.fenvevo.base.common.ui

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the SDK's fragments.
 */
abstract class SumUpBaseFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
