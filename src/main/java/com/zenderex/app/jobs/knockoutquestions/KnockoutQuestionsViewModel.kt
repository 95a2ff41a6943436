/*
 * Drives a job application's knockout questionnaire screen. On creation it fetches the
 * questionnaire and maps it into a list of UI components held in one KnockoutQuestionsState. After
 * that, every change goes through handleAction or onFilePicked, and each one copies the question
 * list, replaces one component and writes a new state. Answering a question re-evaluates the
 * required flag of any question whose condition points at it. File uploads and submission also
 * switch the selection of the component with id "submit-application". Navigation and error
 * messages leave the view model as one-off events rather than as part of the state.
 */
package com.zenderex.app.jobs.knockoutquestions

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import com.alsatro.utils.coroutines.mapAsync
import com.alsatro.utils.coroutines.safeLaunch
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError as KnockoutQuestionnaireError
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion as QuestionnaireSubmission
import com.zenderex.app.jobs.knockoutquestions.validation.KnockoutQuestionsValidator
import com.zenderex.app.jobs.knockoutquestions.validation.ValidationResult.Error.Required as RequiredValidationResult
import com.zenderex.app.jobs.knockoutquestions.validation.ValidationResult
import com.zenderex.app.jobs.knockoutquestions.validation.findValidationErrors
import com.zenderex.app.util.AppUtils
import com.zenderex.app.util.formatDate
import com.zenderex.app.util.update
import com.lorsalin.jobr.R.string as StringRes
import strings.StringsProvider
import logging.Logger
import messages.ErrorMapper as ErrorMessage
import components.AnswerComponent
import components.BooleanComponent
import components.CheckboxComponent
import components.ConditionalQuestion
import components.DateInputComponent
import components.DatePickerComponent
import components.DropdownComponent
import components.FileUploadComponent
import components.KnockoutQuestion
import components.MultiSelectComponent
import components.NumberComponent
import components.SelectableComponent
import components.SimpleQuestionComponent
import components.UploadedFile
import livedata.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holds the questionnaire screen state for one job, identified by jobId. companyName is used only
 * as the dialog title. globalScope is used only for ClearDraft, so that reset does not run in
 * viewModelScope, which is cancelled when the ViewModel is cleared.
 */
class KnockoutQuestionsViewModel(
    private val knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    private val validationErrorQuestionVisitor: KnockoutQuestionsValidator,
    private val companyName: String,
    private val jobId: String,
    private val stringsProvider: StringsProvider,
    private val fileHelper: FileHelper,
    private val languageDiscrepancyResolver: AppUtils,
    private val globalScope: CoroutineScope,
) : ViewModel() {

    companion object {
        /**
         * Analytics screen identifier for this screen, exposed statically so it can be read
         * without an instance.
         */
        val screenName = AppScreenName.KNOCKOUT_QUESTIONS
    }

    /**
     * The only writable copy of the state. Every change copies the question list and the
     * component, so each state value that has been emitted is never mutated afterwards.
     */
    private val mutableState = MutableLiveData(KnockoutQuestionsState())
    val state: LiveData<KnockoutQuestionsState> = mutableState
    /**
     * One-off navigation requests (finish, back, open file, link, preview, date picker, file
     * picker), kept out of the state.
     */
    val navigationEvents = SingleLiveEvent<CancelCommand>()
    /**
     * One-off user-facing error messages, built with ErrorMessage.map from a string resource.
     */
    val errorEvents = SingleLiveEvent<ErrorMessage>()

    init {
        // Loading starts as soon as the ViewModel is created, so the state begins with the
        // KnockoutQuestionsState defaults until this fetch completes.
        viewModelScope.launch {
            either {
                // fetchQuestionnaire is called inside the either block through with(interactor),
                // so any failure it raises comes back as Left and is routed to
                // handleQuestionnaireFailure.
                with(knockoutQuestionsInteractor) { fetchQuestionnaire(jobId = jobId) }
            }.onRight { showQuestionnaire(it) }
                .onLeft { handleQuestionnaireFailure(it) }
        }
    }

    /**
     * Maps the domain questions to components, turns off loading and opens a dialog titled with
     * the company name and an empty message. ClearErrors hides this dialog again.
     */
    private fun showQuestionnaire(questionnaire: KnockoutQuestionnaire) {
        val questions = ComponentMapper(
            stringsProvider = stringsProvider,
        ).map(questionnaire.questions)

        mutableState.update {
            copy(
                isLoading = false,
                questions = questions,
                dialog = DialogState(
                    title = companyName,
                    message = "",
                    visible = true,
                ),
            )
        }
    }

    /**
     * Failure and NotFound are logged and produce the "questionnaire unavailable" error event.
     * Unknown, Timeout and Forbidden produce no event and no state change, so the state keeps
     * whatever isLoading value it had.
     */
    private fun handleQuestionnaireFailure(error: KnockoutQuestionnaireError) {
        when (error) {
            is KnockoutQuestionnaireError.Failure,
            is KnockoutQuestionnaireError.NotFound -> {
                Logger.recordException(
                    IllegalStateException("Cannot init questionnaire state without a questionnaire"),
                    "Cannot init questionnaire state without a questionnaire. ${error.message}",
                )
                errorEvents.value = ErrorMessage.map(StringRes.questionnaire_unavailable_error)
            }
            is KnockoutQuestionnaireError.Unknown,
            is KnockoutQuestionnaireError.Timeout,
            is KnockoutQuestionnaireError.Forbidden -> Unit
        }
    }

    /**
     * Handles a failed upload for the placeholder entry fileItemId. It removes that entry from the
     * question and adds a message chosen by error type to the question's errors. distinct() keeps
     * a repeated failure from listing the same message twice: for example, errors ["upload
     * failed"] plus "upload failed" stays ["upload failed"].
     */
    private fun showQuestionnaireError(error: KnockoutQuestionnaireError, questionId: String, fileItemId: String) {
        val message = when (error) {
            is KnockoutQuestionnaireError.Failure,
            is KnockoutQuestionnaireError.Unknown,
            -> stringsProvider.getString(StringRes.file_upload_error)
            is KnockoutQuestionnaireError.Timeout -> stringsProvider.getString(StringRes.file_upload_timeout_error)
            is KnockoutQuestionnaireError.Forbidden -> stringsProvider.getString(StringRes.file_upload_forbidden_error)
            is KnockoutQuestionnaireError.NotFound -> stringsProvider.getString(StringRes.file_upload_error)
        }
        mutableState.update {
            val updatedQuestions = questions.toMutableList()
            // first throws NoSuchElementException if there is no FileUploadComponent with this id.
            // The same rule applies to every first { } lookup in this class.
            val fileUploadQuestion = updatedQuestions.filterIsInstance<FileUploadComponent>().first {
                it.id == questionId
            }

            updatedQuestions[updatedQuestions.indexOf(fileUploadQuestion)] = fileUploadQuestion.copy(
                uploadedFiles = fileUploadQuestion.uploadedFiles.filter { it.itemId != fileItemId },
                errors = (fileUploadQuestion.errors + message).distinct(),
            )

            copy(questions = updatedQuestions)
        }
    }

    /**
     * Marks the placeholder entry fileItemId as finished and records the server id returned by the
     * upload.
     */
    private fun uploadFileToQuestion(questionId: String, fileItemId: String, uploadedFileId: String) {
        mutableState.update {
            val updatedQuestions = questions.toMutableList()
            // The lookup does not filter by type, so a question with this id that is not a
            // FileUploadComponent fails the cast with ClassCastException.
            val fileUploadQuestion = questions.first {
                it.id == questionId
            } as FileUploadComponent

            val file = fileUploadQuestion.uploadedFiles.firstOrNull {
                it.itemId == fileItemId
            } ?: return@update this
            val updatedFiles = fileUploadQuestion.uploadedFiles.toMutableList()

            updatedFiles[fileUploadQuestion.uploadedFiles.indexOf(file)] = file.copy(
                uploadedFileId = uploadedFileId,
                isUploading = false,
            )
            updatedQuestions[questions.indexOf(fileUploadQuestion)] = fileUploadQuestion.copy(
                uploadedFiles = updatedFiles,
            )
            copy(questions = updatedQuestions)
        }
    }

    /**
     * Appends a placeholder entry keyed by uploadId, with an empty uploadedFileId and isUploading
     * set to true. The later success or failure path finds the entry by this key.
     */
    private fun uploadFile(uri: Uri, questionId: String, uploadId: String) {
        val fileName = fileHelper.getDisplayName(uri)

        mutableState.update {
            val updatedQuestions = questions.toMutableList()
            val fileUploadQuestion = updatedQuestions.filterIsInstance<FileUploadComponent>().first {
                it.id == questionId
            }

            updatedQuestions[updatedQuestions.indexOf(fileUploadQuestion)] = fileUploadQuestion.copy(
                uploadedFiles = fileUploadQuestion.uploadedFiles + UploadedFile(
                    itemId = uploadId,
                    name = fileName,
                    uploadedFileId = "",
                    isUploading = true,
                ),
            )
            copy(questions = updatedQuestions)
        }
    }

    /**
     * Counts how many more files the question accepts. Placeholder entries count as used, so
     * uploads still in flight reserve their slots. For example, maxFiles 3 with 2 entries gives 1.
     * With 4 entries the result is -1, which coerceAtLeast turns into 0.
     */
    private fun remainingFileSlots(questionId: String): Int {
        val fileUploadQuestion = state.value?.questions?.first {
            it.id == questionId
        } as FileUploadComponent

        return (fileUploadQuestion.maxFiles - (fileUploadQuestion.uploadedFiles.size))
            .coerceAtLeast(0)
    }

    /**
     * Re-applies conditions after questionId changed. Every action that calls it has already
     * written the new answer, so the conditions see the updated value.
     */
    private fun updateQuestionState(questionId: String) {
        mutableState.update {
            applyConditionalQuestions(
                questionId = questionId,
                state = this,
            )
        }
    }

    /**
     * Finds the changed question, which must be a ConditionalQuestion or the cast throws. It then
     * passes every question through applyConditionIfMatched. Only questions whose condition
     * references the changed question are altered.
     */
    private fun applyConditionalQuestions(
        questionId: String,
        state: KnockoutQuestionsState,
    ): KnockoutQuestionsState {
        val currentQuestions = state.questions.toMutableList()
        val updatedQuestion = currentQuestions.first { it.id == questionId } as ConditionalQuestion
        val updatedQuestions = currentQuestions.map { question ->
            question.applyConditionToComponent(updatedQuestion)
        }

        return state.copy(questions = updatedQuestions)
    }

    private fun KnockoutQuestion.applyConditionToComponent(question: ConditionalQuestion): KnockoutQuestion =
        applyConditionIfMatched(updatedQuestion = question)

    /**
     * A question is affected only if it is a ConditionalQuestion whose condition names
     * updatedQuestion's id. A null condition gives a null questionId, which never equals the id,
     * so that question is returned unchanged. The required flag becomes the result of
     * condition.matches on the changed question.
     */
    private fun KnockoutQuestion.applyConditionIfMatched(updatedQuestion: ConditionalQuestion): KnockoutQuestion {
        if (this !is ConditionalQuestion) return this
        if (condition?.questionId != updatedQuestion.id) return this

        val isRequired = condition?.matches(updatedQuestion) == true

        return this.copyWithRequired(isRequired)
    }

    /**
     * The when is used as an expression with no else branch, so it must cover every
     * ConditionalQuestion type. Any new conditional component needs a branch here to set its
     * required flag.
     */
    private fun ConditionalQuestion.copyWithRequired(isRequired: Boolean): ConditionalQuestion =
        when (this) {
            is BooleanComponent -> copy(required = isRequired)
            is AnswerComponent -> copy(required = isRequired)
            is DateInputComponent -> copy(required = isRequired)
            is DatePickerComponent -> copy(required = isRequired)
            is SimpleQuestionComponent -> copy(required = isRequired)
            is NumberComponent -> copy(required = isRequired)
            is MultiSelectComponent -> copy(required = isRequired)
            is CheckboxComponent -> copy(required = isRequired)
            is DropdownComponent -> copy(required = isRequired)
            is FileUploadComponent -> copy(required = isRequired)
        }

    /**
     * The map is keyed by question id. For a Required error, Number and Checkbox components are
     * reset to an empty, unanswered value. All other components, and all other kinds of result,
     * pass through unchanged.
     */
    private fun Map<String, ValidationResult>.applyValidationErrors(question: KnockoutQuestion) =
        when (this[question.id]) {
            null -> question
            is RequiredValidationResult -> when (question) {
                is NumberComponent -> question.copy(value = "", answered = false)
                is CheckboxComponent -> question.copy(value = "", answered = false)
                else -> question
            }
            else -> question
        }

    /**
     * Only hides the dialog. Errors attached to questions are left in place, and a null dialog
     * stays null.
     */
    private fun KnockoutQuestionsState.clearErrors(): KnockoutQuestionsState = copy(
        dialog = dialog?.copy(visible = false),
    )

    /**
     * A null date clears the picker's value. Otherwise the date is stored in its formatted form.
     * Any earlier validation error is cleared either way.
     */
    private fun KnockoutQuestionsAction.ApplyDate.applyDateAction(state: KnockoutQuestionsState): KnockoutQuestionsState {
        val questions = state.questions.toMutableList()
        val question = questions.filterIsInstance<DatePickerComponent>().first { it.id == questionId }
        questions[questions.indexOf(question)] = question.copy(
            value = date?.let { formatDate(it) },
            error = null,
        )

        return state.copy(questions = questions)
    }

    /**
     * Handles files picked for a file-upload question. Submitting is switched off, each accepted
     * URI gets a placeholder and is uploaded, and then submitting is switched back on only if
     * nothing is still uploading.
     */
    fun onFilePicked(uris: List<Uri>, questionId: String) {
        viewModelScope.launch {
            // URIs beyond the free slots are dropped without notice. For example, with 1 slot left
            // and 3 URIs picked, only the first URI is uploaded.
            uris.take(remainingFileSlots(questionId)).mapAsync { uri ->
                val uploadId = UUID.randomUUID().toString()

                // Submitting stays disabled while files are uploading.
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    // The question list must contain a SelectableComponent with the id
                    // "submit-application". Its selected flag is how the submit control is
                    // switched on and off.
                    val submitApplicationQuestion = updatedQuestions.filterIsInstance<SelectableComponent>().first {
                        it.id == "submit-application"
                    }

                    updatedQuestions[updatedQuestions.indexOf(submitApplicationQuestion)] =
                        submitApplicationQuestion.withSelected(false)
                    copy(questions = updatedQuestions)
                }

                // The placeholder is added before the network call, so the success or failure
                // handler can find the entry by uploadId.
                uploadFile(
                    uri = uri,
                    questionId = questionId,
                    uploadId = uploadId,
                )

                either {
                    with(knockoutQuestionsInteractor) {
                        uploadQuestionnaireDocument(
                            fileHandle = uri.toString(),
                        )
                    }
                }.onRight {
                    // On success, the value returned by uploadQuestionnaireDocument is stored as
                    // the entry's uploadedFileId.
                    uploadFileToQuestion(
                        questionId = questionId,
                        fileItemId = uploadId,
                        uploadedFileId = it,
                    )
                }.onLeft {
                    // On failure, the placeholder entry is removed and an error message is shown
                    // on the question.
                    showQuestionnaireError(
                        error = it,
                        questionId = questionId,
                        fileItemId = uploadId,
                    )
                }
            }

            // This runs only after mapAsync has returned for the whole batch, and submitting is
            // enabled again only when no file in any question is still uploading.
            mutableState.update {
                val updatedQuestions = questions.toMutableList()
                val submitApplicationQuestion = updatedQuestions.filterIsInstance<SelectableComponent>().first {
                    it.id == "submit-application"
                }
                // Checks all file-upload questions, not just this one, so files still uploading
                // from another pick keep submitting disabled.
                val stillUploading = updatedQuestions.filterIsInstance<FileUploadComponent>()
                    .any { question -> question.uploadedFiles.any { it.isUploading } }

                updatedQuestions[updatedQuestions.indexOf(submitApplicationQuestion)] =
                    submitApplicationQuestion.withSelected(!stillUploading)
                copy(questions = updatedQuestions)
            }
        }
    }

    /**
     * Single entry point for user actions. Most branches replace one component of a specific type,
     * found by id. Answer changes are followed by updateQuestionState.
     */
    fun handleAction(action: KnockoutQuestionsAction) {
        when (action) {
            KnockoutQuestionsAction.ClearErrors -> {
                mutableState.update { clearErrors() }
            }
            // Submitting is switched off before validation, so a second tap can't start a second
            // submit while this one is running.
            KnockoutQuestionsAction.Submit -> {
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val submitApplicationQuestion = updatedQuestions.filterIsInstance<SelectableComponent>().first {
                        it.id == "submit-application"
                    }

                    updatedQuestions[updatedQuestions.indexOf(submitApplicationQuestion)] =
                        submitApplicationQuestion.withSelected(false)
                    copy(questions = updatedQuestions)
                }
                // Validation reads the state written just above, so it sees the disabled submit
                // control as well as the current answers.
                val validationErrors = mutableState.value
                    ?.questions
                    ?.let(::findValidationErrors)
                    ?: emptyMap()

                // This same list is later used to build the answers to save, if validation passes.
                val questions = state.value?.questions ?: emptyList()

                if (validationErrors.isNotEmpty()) {
                    // attachErrors adds the validation errors to the components, and
                    // applyValidationErrors then resets Number and Checkbox components that failed
                    // the Required check.
                    val updatedQuestions = validationErrorQuestionVisitor
                        .attachErrors(
                            questions = questions,
                            validationErrors = validationErrors,
                        )
                        .map { updatedQuestion ->
                            validationErrors.applyValidationErrors(updatedQuestion)
                        }

                    mutableState.update {
                        copy(
                            questions = updatedQuestions,
                        )
                    }
                    // Submitting is switched back on only after the errors and the error event are
                    // in place, so the user can correct the answers and try again.
                    errorEvents.value = ErrorMessage.map(StringRes.questionnaire_validation_error)

                    mutableState.update {
                        val updatedQuestions = this.questions.toMutableList()
                        val submitApplicationQuestion =
                            updatedQuestions.filterIsInstance<SelectableComponent>().first {
                                it.id == "submit-application"
                            }

                        updatedQuestions[updatedQuestions.indexOf(submitApplicationQuestion)] =
                            submitApplicationQuestion.withSelected(true)
                        copy(questions = updatedQuestions)
                    }
                } else {
                    // Saving runs in viewModelScope. Finish is emitted once the either chain
                    // returns, whether the save ran or the fetch failed.
                    viewModelScope.launch {
                        either {
                            // The questionnaire is fetched again only to get its id and
                            // version for the submission. If that fetch fails, the failure is
                            // logged and nothing is saved.
                            with(knockoutQuestionsInteractor) { fetchQuestionnaire(jobId = jobId) }
                        }.onRight { questionnaire ->
                            knockoutQuestionsInteractor.saveQuestionnaire(
                                QuestionnaireSubmission(
                                    jobId = jobId,
                                    questionnaireId = questionnaire.id,
                                    questionnaireVersion = questionnaire.version,
                                    answers = AnswerMapper.map(questions),
                                ),
                            )
                        }.onLeft { error ->
                            Logger.logError("Error submitting knockout questions. Error: ${error.message}")
                        }
                        navigationEvents.value = CancelCommand.Finish
                    }
                }
            }
            is KnockoutQuestionsAction.OpenFile -> {
                // Asks the screen to open an already uploaded file by its handle.
                navigationEvents.value = CancelCommand.OpenFile(action.fileHandle)
            }
            is KnockoutQuestionsAction.SelectOption -> {
                // Choosing the option that is already selected clears the selection. For example,
                // selected "A" with value "A" becomes null, and selected "A" with value "B"
                // becomes "B".
                val questionId = action.questionId
                mutableState.update {
                    val currentQuestions = questions.toMutableList()
                    val question =
                        currentQuestions.filterIsInstance<DropdownComponent>().first { it.id == questionId }

                    currentQuestions[currentQuestions.indexOf(question)] = question.copy(
                        selected = if (question.selected == action.value) null else action.value,
                        error = null,
                    )
                    copy(questions = currentQuestions)
                }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.SetDateValue -> {
                // Stores the typed date text as given, with no formatting, unlike ApplyDate.
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question =
                        updatedQuestions.filterIsInstance<DateInputComponent>().first { it.id == questionId }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        value = action.value,
                        error = null,
                    )
                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.OpenDatePicker -> {
                navigationEvents.value = CancelCommand.OpenDatePicker(action.questionId)
            }
            is KnockoutQuestionsAction.PickFile -> {
                navigationEvents.value = CancelCommand.PickFile(action.questionId)
            }
            is KnockoutQuestionsAction.SetTextValue -> {
                // Stores the typed text and clears the question's error.
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question = updatedQuestions.filterIsInstance<AnswerComponent>().first { it.id == questionId }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        value = action.value,
                        error = null,
                    )
                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.ToggleOption -> {
                // Adds the option if it is absent and removes it if present, keeping the order in
                // which options were picked. For example, [A] toggled with B becomes [A, B], and
                // then toggled with A becomes [B].
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question =
                        updatedQuestions.filterIsInstance<MultiSelectComponent>().first { it.id == questionId }
                    val options = question.selectedOptions.toMutableList()

                    if (options.contains(action.option)) {
                        options.remove(action.option)
                    } else {
                        options.add(action.option)
                    }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        selectedOptions = options,
                        error = null,
                    )

                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.ApplyDate -> {
                // Writes the picked date first, so the condition check that follows sees the new
                // value.
                mutableState.update { action.applyDateAction(this) }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.SetNumberValue -> {
                // Stores the number together with its unit and marks the question as answered.
                // applyValidationErrors resets this flag when the Required check fails.
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question = updatedQuestions.filterIsInstance<NumberComponent>().first { it.id == questionId }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        value = action.value,
                        unit = action.unit,
                        answered = true,
                    )
                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            is KnockoutQuestionsAction.SetCheckboxValue -> {
                // Stores the value and option and marks the question as answered.
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question =
                        updatedQuestions.filterIsInstance<CheckboxComponent>().first { it.id == questionId }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        value = action.value,
                        option = action.option,
                        answered = true,
                    )
                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            KnockoutQuestionsAction.NavigateBack -> {
                navigationEvents.value = CancelCommand.Back
            }
            is KnockoutQuestionsAction.ToggleBoolean -> {
                // Tapping the current answer again sets it to false. For example, selected true
                // with value true becomes false, and selected false with value true becomes true.
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val question = updatedQuestions.filterIsInstance<BooleanComponent>().first { it.id == questionId }

                    updatedQuestions[updatedQuestions.indexOf(question)] = question.copy(
                        selected = if (question.selected == action.value) false else action.value,
                        error = null,
                    )
                    copy(questions = updatedQuestions)
                }
                updateQuestionState(action.questionId)
            }
            KnockoutQuestionsAction.ClearDraft -> {
                // Runs in globalScope through safeLaunch, so the reset is not tied to this
                // ViewModel's lifetime.
                globalScope.safeLaunch {
                    knockoutQuestionsInteractor.resetQuestionnaire(jobId = jobId)
                }
            }
            is KnockoutQuestionsAction.OpenLink -> {
                navigationEvents.value = CancelCommand.OpenLink(action.link)
            }
            is KnockoutQuestionsAction.OpenPreview -> {
                navigationEvents.value = CancelCommand.OpenPreview(action.video)
            }
            is KnockoutQuestionsAction.RemoveUploadedFile -> {
                val questionId = action.questionId
                mutableState.update {
                    val updatedQuestions = questions.toMutableList()
                    val fileUploadQuestion = updatedQuestions.filterIsInstance<FileUploadComponent>().first {
                        it.id == questionId
                    }

                    updatedQuestions[updatedQuestions.indexOf(fileUploadQuestion)] = fileUploadQuestion.copy(
                        uploadedFiles = fileUploadQuestion.uploadedFiles.filter { it.itemId != action.fileItemId },
                    )
                    copy(questions = updatedQuestions)
                }
            }
        }
    }
}
