/*
 * Lists reader types, filling each row's name and icon from two use cases, and passes the tapped
 * row's type to the listener given at construction. Lists arrive through ListAdapter, and
 * DiffCallback decides which rows are new or changed, so only those are rebound.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.databinding.SumupItemReaderBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil

private typealias ReaderListClick = (Reader.Type) -> Unit

internal class ReaderSelectionAdapter(
    private var getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase,
    private var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val onReaderClickedListener: ReaderListClick,
) : ListAdapter<Reader.Type, ReaderSelectionAdapter.CompatibilityCheckViewHolder>(
    DiffCallback(),
) {
    inner class CompatibilityCheckViewHolder(private val binding: SumupItemReaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs again whenever a recycled holder shows another position. For that reason the name,
         * the icon and the click listener are all reset here rather than once in the holder.
         */
        fun bind(reader: Reader.Type) = with(binding) {
            tvReaderName.text = getReaderMarketingNameUseCase.invoke(reader)
            ivReaderIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    root.context, getReaderSelectionIconUseCase.invoke(reader)
                )
            )
            // The lambda captures the reader from this bind, so a recycled row reports the type it
            // currently shows.
            root.setOnClickListener { onReaderClickedListener.invoke(reader) }
        }
    }

    override fun onBindViewHolder(holder: CompatibilityCheckViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompatibilityCheckViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row layout's layout params are applied.
        val binding = SumupItemReaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CompatibilityCheckViewHolder(binding)
    }

    class DiffCallback : DiffUtil.ItemCallback<Reader.Type>() {
        /**
         * Two entries count as the same row when their ordinal values are equal.
         */
        override fun areItemsTheSame(oldItem: Reader.Type, newItem: Reader.Type) =
            oldItem.ordinal == newItem.ordinal

        /**
         * Contents match only for the very same instance. When ordinals are equal, this check
         * decides whether the row is rebound.
         */
        override fun areContentsTheSame(oldItem: Reader.Type, newItem: Reader.Type) =
            oldItem === newItem
    }
}
