/*
 * Registers the knockout question renderers with Koin and builds a lookup table from component
 * class to renderer. Each renderer is declared with factoryOf, so Koin builds it from its
 * constructor. The map factory pulls those renderers back out with get when the map itself is
 * requested. Because every definition is a factory, each request for the map builds a new map
 * holding new renderer instances, and nothing is shared between requests. Adding a question type
 * needs both a put in the map and a matching factoryOf line.
 */
package com.zenderex.app.di.presentation.knockoutquestions

import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import components.FileUploadComponent as AdPlacementComponent
import components.AnswerComponent
import components.SelectableComponent as ApplyCommandComponent
import components.ShortTextComponent as ApplyConfirmationParamsComponent
import components.DateInputComponent as ApplyFlowViewModelComponent
import components.CheckboxComponent as CancelCommandComponent
import components.LongTextComponent as CloseProfileCommandComponent
import components.BooleanComponent as CommandComponent
import components.DatePickerComponent as DialogStateComponent
import components.NumberComponent as DiversityCommandComponent
import components.KnockoutQuestion as KnockoutQuestionsComponent
import components.DropdownComponent as NotificationViewItemComponent
import components.MultiSelectComponent as OptionComponent
import components.SimpleQuestionComponent as QuestionComponent
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import com.zenderex.app.jobs.knockoutquestions.renderer.FileUploadQuestionRenderer as AdPlacement
import com.zenderex.app.jobs.knockoutquestions.renderer.AnswerComponentRenderer as AnswerRenderer
import com.zenderex.app.jobs.knockoutquestions.renderer.SubmitApplicationRenderer as ApplyCommand
import com.zenderex.app.jobs.knockoutquestions.renderer.ShortTextQuestionRenderer as ApplyConfirmationParams
import com.zenderex.app.jobs.knockoutquestions.renderer.DateInputComponentRenderer as ApplyFlowViewModel
import com.zenderex.app.jobs.knockoutquestions.renderer.CheckboxRenderer as CancelCommand
import com.zenderex.app.jobs.knockoutquestions.renderer.LongTextQuestionRenderer as CloseProfileCommand
import com.zenderex.app.jobs.knockoutquestions.renderer.BooleanComponentRenderer as Command
import com.zenderex.app.jobs.knockoutquestions.renderer.DatePickerComponentRenderer as DialogState
import com.zenderex.app.jobs.knockoutquestions.renderer.NumberComponentRenderer as DiversityCommand
import com.zenderex.app.jobs.knockoutquestions.renderer.ComponentRenderer as KnockoutQuestionsComponentRenderer
import com.zenderex.app.jobs.knockoutquestions.renderer.DropdownComponentRenderer as NotificationViewItem
import com.zenderex.app.jobs.knockoutquestions.renderer.MultiSelectComponentRenderer as OptionRenderer
import com.zenderex.app.jobs.knockoutquestions.renderer.InformationRenderer as QuestionRenderer

val knockoutQuestionsRenderersModule = module {
	// Maps each knockout question component type to the renderer that draws it
	factory {
		// The key is the exact runtime class, so looking up a subclass of a listed component finds
		// nothing unless that subclass has its own entry. If a key were put twice, only the last
		// renderer would be kept.
		buildMap<KClass<out KnockoutQuestionsComponent>, KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>> {
			// The cast to the shared renderer type is unchecked for its type arguments, so the
			// compiler does not tie a key to its renderer. Each key must be paired with the
			// renderer for that same component, because a wrong pairing is not caught when the map
			// is built.
			put(QuestionComponent::class, get<QuestionRenderer>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(ApplyCommandComponent::class, get<ApplyCommand>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(CancelCommandComponent::class, get<CancelCommand>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(AnswerComponent::class, get<AnswerRenderer>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(NotificationViewItemComponent::class, get<NotificationViewItem>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(DialogStateComponent::class, get<DialogState>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(AdPlacementComponent::class, get<AdPlacement>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(DiversityCommandComponent::class, get<DiversityCommand>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(OptionComponent::class, get<OptionRenderer>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(ApplyFlowViewModelComponent::class, get<ApplyFlowViewModel>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(CommandComponent::class, get<Command>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(CloseProfileCommandComponent::class, get<CloseProfileCommand>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
			put(ApplyConfirmationParamsComponent::class, get<ApplyConfirmationParams>() as KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>)
		}
	}
	// These definitions can come after the map factory because Koin resolves definitions when they
	// are requested, not in declaration order. If a renderer were missing here, the matching get
	// in the map factory would fail with a missing-definition error when the map is resolved.
	factoryOf(::QuestionRenderer)
	factoryOf(::ApplyCommand)
	factoryOf(::CancelCommand)
	factoryOf(::AnswerRenderer)
	factoryOf(::CloseProfileCommand)
	factoryOf(::ApplyConfirmationParams)
	factoryOf(::NotificationViewItem)
	factoryOf(::DialogState)
	factoryOf(::AdPlacement)
	factoryOf(::OptionRenderer)
	factoryOf(::ApplyFlowViewModel)
	factoryOf(::Command)
	// Thirteen renderers are declared here, one for each of the thirteen map entries. factoryOf
	// gives a fresh instance on every get, with constructor arguments resolved from other Koin
	// definitions.
	factoryOf(::DiversityCommand)
}
