/*
 * Lists Bluetooth reset options in a RecyclerView and reports which one is tapped. Each title
 * embeds the reader's marketing name. Phone and Tablet rows set their check, arrow and progress
 * views from the Android version and the reset flag. A tap updates those views first and then
 * calls the listener. DiffCallback compares options by equality.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.base.common.extensions.invisible
import com.fenvevo.base.common.extensions.visible
import com.fenvevo.merchant.reader.databinding.SumupItemResetOptionBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import androidx.recyclerview.widget.ListAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

/**
 * reader and hasBluetoothOnDeviceBeenReset are read on every bind, so they apply to all rows
 * alike.
 */
internal class BtResetOptionAdapter(
    private var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private var reader: Reader.Type,
    private var hasBluetoothOnDeviceBeenReset: Boolean,
    private val onResetOptionClickedListener: (BtResetOption) -> Unit,
) : ListAdapter<BtResetOption, BtResetOptionAdapter.ViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = SumupItemResetOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Declared inner so bind can read the adapter's use case, reader type and reset flag.
     */
    inner class ViewHolder(
        val binding: SumupItemResetOptionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(btResetOption: BtResetOption) {
            binding.apply {
                // The title string takes the marketing name as its format argument.
                tvTitle.text = root.context.getString(
                    btResetOption.title,
                    getReaderMarketingNameUseCase(reader),
                )
                tvDescription.text = root.context.getString(btResetOption.description)
                ivIcon.setImageDrawable(ContextCompat.getDrawable(root.context, btResetOption.icon))
                when (btResetOption) {
                    is BtResetOption.Phone, is BtResetOption.Tablet -> {
                        // On API 33 and above the check is gone and the arrow shows. Below 33 the
                        // arrow is gone, and the check shows only if Bluetooth was reset.
                        // isVisible = false sets GONE, unlike isInvisible, so the hidden view
                        // frees its space.
                        progressBar.isInvisible = true
                        ivConfirmation.isVisible = hasBluetoothOnDeviceBeenReset && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ivNavigationIcon.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    }
                    // Reader options show the navigation arrow and no confirmation.
                    BtResetOption.Air, BtResetOption.Solo, BtResetOption.ThreeG -> {
                        progressBar.invisible()
                        ivConfirmation.invisible()
                        ivNavigationIcon.visible()
                    }
                }

                root.setOnClickListener {
                    if (btResetOption is BtResetOption.Phone || btResetOption is BtResetOption.Tablet) {
                        // Below API 33, a tapped Phone or Tablet row shows the progress bar in
                        // place of the check. On 33 and above the bar is set GONE.
                        progressBar.isVisible = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ivConfirmation.invisible()
                    } else if (btResetOption == BtResetOption.Air || btResetOption == BtResetOption.Solo || btResetOption == BtResetOption.ThreeG) {
                        progressBar.invisible()
                        ivConfirmation.invisible()
                    }
                    // Runs after the views change, for every option type.
                    onResetOptionClickedListener(btResetOption)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BtResetOption>() {
        /**
         * Both checks use equality, so a changed option counts as a different item and is not
         * rebound in place.
         */
        override fun areItemsTheSame(oldItem: BtResetOption, newItem: BtResetOption) = oldItem == newItem
        override fun areContentsTheSame(oldItem: BtResetOption, newItem: BtResetOption) = oldItem == newItem
    }
}
