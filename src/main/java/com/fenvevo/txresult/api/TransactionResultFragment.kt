package com.fenvevo.txresult.api

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base fragment for all transaction result screens. All screen classes must extend this class.
 */
abstract class TransactionResultFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes)
