/*
 * Shows a file-upload question inside a list row by hosting a Compose question view in the
 * inflated layout. createViewHolder inflates the row, and onBindViewHolder copies the item's
 * texts, file limits, uploaded files and errors into the holder. It also wraps the optional action
 * handler into three callbacks. Each callback turns a user gesture into a KnockoutAction tagged
 * with the item's ids, so the row itself keeps no question state.
 */
package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import theme.AppTheme
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction
import com.zenderex.app.jobs.knockoutquestions.compose.FileUploadQuestionType
import items.FileUploadItem
import files.UploadedFile
import com.lorsalin.jobr.R.id as IdResources
import com.lorsalin.jobr.R.layout as LayoutResources

class FileUploadComponentRenderer :
    ComponentRenderer<FileUploadComponentRenderer.FileUploadViewHolder, FileUploadItem> {
    /**
     * Reports the same layout resource that createViewHolder inflates, so the two stay in step.
     */
    override val layoutId: Int
        get() = layoutRes

    companion object {
        @LayoutRes
        private val layoutRes = LayoutResources.fileUploadComponent
    }

    override fun onBindViewHolder(
        viewHolder: FileUploadViewHolder,
        item: FileUploadItem,
        actionHandler: ((KnockoutAction) -> Unit)?,
    ) {
        // The callbacks capture this bind's item, so a recycled holder reports the question it
        // currently shows; with a null handler every gesture is ignored.
        viewHolder.bind(
            item.header,
            item.subHeader,
            item.required,
            onUploadClicked = { actionHandler?.invoke(KnockoutAction.UploadClicked(item.id)) },
            onInfoIconClicked = {
                actionHandler?.invoke(KnockoutAction.InfoIconClicked(item.infoIconId))
            },
            onDeleteFileClicked = { fileId ->
                actionHandler?.invoke(
                    KnockoutAction.FileDeleted(
                        item.id,
                        fileId,
                    ),
                )
            },
            uploadedFiles = item.uploadedFiles,
            minFileCount = item.minFileCount,
            maxFileCount = item.maxFileCount,
            errors = item.errors,
        )
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FileUploadViewHolder {
        // Inflated without attaching to the parent, leaving attachment to the RecyclerView.
        val itemView = inflater.inflate(layoutRes, parent, false)
        return FileUploadViewHolder(itemView)
    }

    class FileUploadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            header: String,
            subHeader: String,
            required: Boolean,
            onUploadClicked: () -> Unit,
            onInfoIconClicked: () -> Unit,
            onDeleteFileClicked: (String) -> Unit,
            uploadedFiles: List<UploadedFile>,
            minFileCount: Int,
            maxFileCount: Int,
            errors: List<String>,
        ) {
            // Replaces the composition content on every bind, so the row always renders from the
            // latest arguments.
            itemView.findViewById<ComposeView>(IdResources.composeView).setContent {
                AppTheme {
                    FileUploadQuestionType(
                        header = header,
                        subHeader = subHeader,
                        required = required,
                        minFileCount = minFileCount,
                        maxFileCount = maxFileCount,
                        onUploadClicked = onUploadClicked,
                        uploadedFiles = uploadedFiles,
                        errors = errors,
                        onInfoIconClicked = onInfoIconClicked,
                        onDeleteFileClicked = onDeleteFileClicked,
                    )
                }
            }
        }
    }
}
