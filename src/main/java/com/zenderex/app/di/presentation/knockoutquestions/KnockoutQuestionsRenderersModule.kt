package com.zenderex.app.di.presentation.knockoutquestions

import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import m4.AdPlacementComponent
import m4.AnswerComponent
import m4.ApplyCommandComponent
import m4.ApplyConfirmationParamsComponent
import m4.ApplyFlowViewModelComponent
import m4.CancelCommandComponent
import m4.CloseProfileCommandComponent
import m4.CommandComponent
import m4.DialogStateComponent
import m4.DiversityCommandComponent
import m4.KnockoutQuestionsComponent
import m4.NotificationViewItemComponent
import m4.OptionComponent
import m4.QuestionComponent
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import p4.AdPlacement
import p4.AnswerRenderer
import p4.ApplyCommand
import p4.ApplyConfirmationParams
import p4.ApplyFlowViewModel
import p4.CancelCommand
import p4.CloseProfileCommand
import p4.Command
import p4.DialogState
import p4.DiversityCommand
import p4.KnockoutQuestionsComponentRenderer
import p4.NotificationViewItem
import p4.OptionRenderer
import p4.QuestionRenderer

/**
 * Koin resolves definitions lazily, so the map factory may be declared before the renderer
 * factories it pulls from.
 */
val knockoutQuestionsRenderersModule = module {
	// Maps each knockout question component type to the renderer that draws it
	factory {
		// As a factory, every resolution builds a fresh map holding fresh renderer instances. Two
		// puts with the same key keep only the later renderer.
		buildMap<KClass<out KnockoutQuestionsComponent>, KnockoutQuestionsComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestionsComponent>> {
			// Generics are erased, so this cast never fails here. A renderer paired with the wrong
			// component class only fails when it is handed a component, so each key must match its
			// renderer.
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
	// Each renderer fetched with get in the map must be registered here, or resolving the map
	// throws. factoryOf also needs every constructor parameter to be resolvable.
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
	factoryOf(::DiversityCommand)
}
