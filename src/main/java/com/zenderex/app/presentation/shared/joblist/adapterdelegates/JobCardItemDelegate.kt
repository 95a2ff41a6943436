/*
 * Renders JobCardItem rows in a RecyclerView by combining data binding with several Compose views
 * in one inflated layout. The delegate accepts items by type, inflates the binding once per
 * holder, and hands each bind to ViewHolder.bind. bind writes the item into the binding, sets the
 * click state, and replaces every Compose slot's content with lambdas that read the current item.
 * It then flushes the bindings at once. The holder keeps the bound item in lateinit fields, so
 * getItem and clicks depend on bind having run.
 */
package com.zenderex.app.presentation.shared.joblist.adapterdelegates

import theme.ComposeUi
import resources.LayoutIds
import bindings.JobCardItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.ExpandableTags
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.LogoSize
import jobitems.JobCardItem
import jobitems.NotificationViewItem
import jobcontent.CloseProfileCommand
import lineclamp.LineClamp
import buttons.AdPlacement
import buttons.MarkAppliedButton
import tags.CountLabel
import tags.NewBadge
import tags.TagChip
import adapter.AdapterDelegate

internal class JobCardItemDelegate
    : AdapterDelegate<JobCardItem, NotificationViewItem, JobCardItemDelegate.ViewHolder>() {

    override fun isForViewType(
        item: NotificationViewItem,
        items: List<NotificationViewItem>,
        position: Int
    ): Boolean {
        // Only the item's type decides the match; the list and position are not consulted.
        return item is JobCardItem
    }

    override fun onBindViewHolder(
        item: JobCardItem,
        viewHolder: ViewHolder,
        payloads: List<Any>
    ) {
        // Payloads are ignored, so every rebind rebuilds the whole card.
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding: JobCardItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            LayoutIds.jobCardItem,
            parent,
            false
        )
        // This is set once at creation because holders are reused, so the logo's composition is
        // released when the row leaves the window.
        binding.logoView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        return ViewHolder(binding)
    }

    internal class ViewHolder(
        private val binding: JobCardItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Both fields hold the same instance: this one backs getItem, and jobViewItem is read by
         * the click handler.
         */
        private lateinit var item: JobCardItem
        private lateinit var jobViewItem: JobCardItem

        // A collapsed clamp limits the tags to a single line
        private fun computeMaxLines(lineClamp: LineClamp): Int {
            return when (lineClamp) {
                // Int.MAX_VALUE acts as "no line limit".
                LineClamp.Unclamped -> Int.MAX_VALUE
                is LineClamp.Clamped -> if (lineClamp.isCollapsed()) 1 else Int.MAX_VALUE
            }
        }

        private fun notifyItemClicked() {
            jobViewItem.onJobClicked()
        }

        fun bind(item: JobCardItem) {
            this.item = item
            this.jobViewItem = item
            binding.jobViewItem = item

            // A recycled holder may still carry a listener from an earlier clickable item, so the
            // else branch clears it.
            if (item.isClickable()) {
                itemView.setOnClickListener { notifyItemClicked() }
            } else {
                itemView.setOnClickListener(null)
            }

            // Setting a listener, even null, can mark the view clickable, so clickable and
            // focusable are reset afterwards to match the item.
            itemView.isClickable = item.isClickable()
            itemView.isFocusable = item.isClickable()

            // These three slots get the same default content whatever the item is.
            binding.firstContentView.setContent(CloseProfileCommand.Default.firstContent())
            binding.secondContentView.setContent(CloseProfileCommand.Default.secondContent())
            binding.thirdContentView.setContent(CloseProfileCommand.Default.thirdContent())

            binding.logoView.setContent {
                CompanyLogo(
                    logo = item.logo(),
                    size = LogoSize.Small
                )
            }

            binding.alternateLogoView.setContent {
                CompanyLogo(
                    logo = item.logo(),
                    size = LogoSize.Small
                )
            }

            // Callbacks capture this item, so a click goes to the item bound at that time; a later
            // bind replaces the lambda.
            binding.markAppliedView.setContent {
                ComposeUi.Surface {
                    MarkAppliedButton.Button(
                        isLoading = item.isLoading(),
                        onClick = { item.onMarkAsAppliedClicked() }
                    )
                }
            }

            binding.applyButtonView.setContent {
                ComposeUi.Surface {
                    AdPlacement.ApplyButton(
                        isLoading = item.isLoading(),
                        isClicked = item.isApplyClicked(),
                        status = item.applyStatus(),
                        onButtonClicked = { item.onApplyClicked() }
                    )
                }
            }

            // The indicator is only composed while the item is loading, which leaves an empty
            // surface otherwise.
            binding.loadingView.setContent {
                ComposeUi.Surface {
                    if (item.isLoading()) {
                        LoadingIndicator(
                            modifier = Modifier.run { fillMaxWidth() }
                        )
                    }
                }
            }

            binding.tagsView.setContent {
                ComposeUi.Surface {
                    // Number of tags that did not fit and are shown as "+n"
                    var hiddenNum by remember { mutableStateOf(0) }
                    ExpandableTags(
                        onHiddenTagCountChange = { hiddenNum = it },
                        modifier = Modifier.run { fillMaxWidth() },
                        collapsedMaxLines = computeMaxLines(item.tagsConfig().lineClamp()),
                        rowSpacing = 8.dp,
                        horizontalSpacing = 8.dp,
                        hiddenTagsContent = { CountLabel(label = "+$hiddenNum") },
                        tagContent = {
                            item.tags()?.labels()?.forEach { tag ->
                                TagChip(
                                    tagData = tag
                                )
                            }
                            if (item.isNew()) {
                                // The badge is emitted after the tags in the same content, so it
                                // wraps and counts with them.
                                NewBadge()
                            }
                        }
                    )
                }
            }

            // Forces the binding expressions for jobViewItem to apply now, so the row is laid out
            // with this item rather than the previous one.
            binding.executePendingBindings()
        }

        /**
         * Throws if called before the first bind, because item is lateinit.
         */
        fun getItem(): JobCardItem {
            return item
        }
    }
}
