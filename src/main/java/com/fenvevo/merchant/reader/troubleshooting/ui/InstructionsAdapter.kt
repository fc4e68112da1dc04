/*
 * Shows troubleshooting instructions as RecyclerView rows, each numbered by its position.
 * ListAdapter diffs every submitted list with DiffCallback and rebinds only the rows it reports as
 * changed. ViewHolder resolves the title, and the optional description, as string resources.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupItemInstructionBinding
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil

class InstructionsAdapter :
    ListAdapter<Instruction, InstructionsAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            SumupItemInstructionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<Instruction>() {
        // Instructions are identified by their title resource.
        override fun areItemsTheSame(oldItem: Instruction, newItem: Instruction): Boolean {
            return oldItem.title == newItem.title
        }

        /**
         * Relies on Instruction's equals; a false result rebinds the row even when its title
         * matches.
         */
        override fun areContentsTheSame(oldItem: Instruction, newItem: Instruction): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(private val binding: SumupItemInstructionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(instruction: Instruction) {
            with(binding) {
                // The number comes from the adapter position, so the first row gets "1" formatted
                // into the prefix string.
                tvInstructionNumber.text =
                    root.context.getString(
                        R.string.sumup_bt_instruction_title_prefix,
                        (adapterPosition + 1).toString(),
                    )
                tvInstructionTitle.text = root.context.getString(instruction.title)
                // The description holds a string resource id that toInt converts; a null
                // description leaves the text null.
                tvInstructionDescription.text = instruction.description?.let{root.context.getString(it.toInt())}
                // Hides the description view for instructions that have none.
                tvInstructionDescription.isVisible = instruction.description != null
            }
        }
    }
}
