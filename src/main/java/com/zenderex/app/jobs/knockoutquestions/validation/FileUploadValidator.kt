/*
 * Checks attachments on a visible component: an empty list fails as Required when required, and
 * more than maxFiles fails with an error carrying that limit.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import components.FileUploadComponent

internal class FileUploadValidator : Validator<FileUploadComponent> {
    override fun validateValue(value: FileUploadComponent): ValidationResult? {
        return when {
            value.files.isEmpty() && value.isRequired && value.isVisible -> ValidationResult.Error.Required
            // Hidden components skip this check, so they pass whatever their file count.
            value.files.size > value.maxFiles && value.isVisible -> ValidationResult.Error.MaximumNumberOfAttachments(value.maxFiles)
            else -> null
        }
    }
}
