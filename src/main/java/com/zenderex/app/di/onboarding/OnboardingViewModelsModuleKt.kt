/*
 * Registers the Koin view model factories for the onboarding, account-creation and profile-editing
 * screens, exposed as the single module viewModelsModule. Each viewModel entry passes the caller's
 * ParametersHolder to a private Scope extension, which builds the view model by resolving its
 * dependencies with get() from whatever modules are loaded. Most creators also take the
 * CoroutineDispatcher bound under the qualifier "UI". A few read arguments the caller passes with
 * parametersOf: a Boolean for search preferences, a country code for postal codes and regions, a
 * country code plus an optional region id for cities, and the required profile data for basic-info
 * editing. Nothing is resolved when the module is defined, so every binding these creators ask for
 * must be in a loaded module by the time a screen requests its view model.
 */
package com.zenderex.app.di.onboarding

import com.alsatro.utils.files.FileHelper
import com.alsatro.utils.util.location.CitySource
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepository
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationMapper as EducationListViewModel
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceMapper as ExperienceListViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo.AccountCreatorBasicInfoViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.SearchPreferencesViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.smsoptins.SmsOptInsViewModel
import com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility.AccountCreatorProfileVisibilityViewModel
import com.zenderex.app.onboarding.presentation.screen.avatarediting.AvatarEditingViewModel
import com.zenderex.app.onboarding.presentation.screen.city.SelectCitViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.additional.AdditionalViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.basicinfo.EditProfileBasicInfoViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.documents.EditProfileDocumentsViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.EditProfileJobSearchPreferencesViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.EditProfileEducationViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.experience.EditProfileExperienceViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.skill.EditProfileSkillViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.visibility.EditProfileVisibilityViewModel
import com.zenderex.app.onboarding.presentation.screen.educationdetails.EducationDetailsViewModel
import com.zenderex.app.onboarding.presentation.screen.experiencedetails.ExperienceDetailsViewModel
import com.zenderex.app.onboarding.presentation.screen.generatedresume.GeneratedResumeViewModel
import com.zenderex.app.onboarding.presentation.screen.headline.HeadlinePreferenceViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.additional.OnboardingAdditionalViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.education.OnboardingEducationViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.experience.OnboardingExperienceViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.skill.OnboardingProfileSkillViewModel as AdPlacement
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.visibility.OnboardingVisibilityViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.OnboardingProfileViewModel
import com.zenderex.app.onboarding.presentation.screen.postalcode.SelectPostalCodeViewModel
import com.zenderex.app.onboarding.presentation.screen.region.SelectRegionViewModel
import com.zenderex.app.onboarding.presentation.screen.summary.SummaryViewModel
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityInteractor as OnboardingProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import kotlinx.coroutines.CoroutineDispatcher
import language.AppLanguageDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil as PhoneNumberUtil
import com.alsatro.utils.util.phonenumber.PhoneNumberParser as PhoneNumberUtils
import common.TimeStringFormatter as SessionStore
import strings.StringsProvider
import time.TimeProvider as EventTracker
import o0.PlacesApiClient as GooglePlaces
import typeahead.TypeAheadInteractor
import usecases.ShouldShowDiversityToggleUseCase
import usecases.ShouldShowSmsOptInsUseCase

/**
 * Building the module only records the definitions. A dependency that is missing from the
 * container therefore shows up as an error when a screen first requests the affected view model,
 * not when the app starts.
 */
val viewModelsModule: Module = module { declareViewModels() }

/**
 * Each viewModel { } entry is a factory keyed by the type its lambda returns. Every request builds
 * a new instance from the creator below, which receives the parameters the requesting screen
 * supplied.
 */
private fun Module.declareViewModels() {
    viewModel { params -> createSmsOptinsViewModel(params) }
    viewModel { params -> createAccountCreatorProfileVisibilityViewModel(params) }
    viewModelOf(::SearchPreferencesViewModel)
    // The gated flag comes from the caller. See createSearchPreferencesViewModel for which index
    // it must occupy.
    viewModel { params -> createSearchPreferencesViewModel(params) }
    viewModel { params -> createOnboardingProfileViewModel(params) }
    viewModel { params -> createOnboardingExperienceViewModel(params) }
    viewModel { params -> createOnboardingEducationViewModel(params) }
    viewModel { params -> createSkillViewModel(params) }
    viewModel { params -> createOnboardingAdditionalViewModel(params) }
    viewModel { params -> createOnboardingVisibilityViewModel(params) }
    // One of the entries that needs a caller argument. Requesting it without one fails when the
    // argument is read, not here.
    viewModel { params -> createEditProfileBasicInfoViewModel(params) }
    viewModel { params -> createEditProfileExperienceViewModel(params) }
    viewModel { params -> createEditProfileEducationViewModel(params) }
    viewModel { params -> createEditProfileSkillViewModel(params) }
    viewModel { params -> createEditProfileAdditionalViewModel(params) }
    viewModel { params -> createEditProfileVisibilityViewModel(params) }
    viewModel { params -> createEditProfileDocumentsViewModel(params) }
    viewModel { params -> createGeneratedResumeViewModel(params) }
    // viewModelOf calls the constructor reference and resolves each constructor argument through
    // the container, so no hand-written creator exists for this screen.
    viewModelOf(::EditProfileJobSearchPreferencesViewModel)
    viewModel { params -> createSummaryViewModel(params) }
    viewModel { params -> createHeadlinePreferenceViewModel(params) }
    viewModel { params -> createAvatarEditingViewModel(params) }
    viewModel { params -> createExperienceDetailsViewModel(params) }
    viewModel { params -> createEducationDetailsViewModel(params) }
    // These three location pickers are the ones that depend on caller arguments: a country code
    // for all of them, plus an optional region id for cities.
    viewModel { params -> createSelectPostalCodeViewModel(params) }
    viewModel { params -> createSelectRegionViewModel(params) }
    viewModel { params -> createSelectCityViewModel(params) }
    viewModel { params -> createAccountCreatorBasicInfoViewModel(params) }
}

/**
 * Uses only container bindings. The dispatcher lookup carries the "UI" qualifier, so an
 * unqualified CoroutineDispatcher binding would not satisfy it, and a missing "UI" binding fails
 * every creator here that asks for one.
 */
private fun Scope.createSmsOptinsViewModel(it: ParametersHolder): SmsOptInsViewModel {
    return SmsOptInsViewModel(
        profileInteractor = get<ProfileInteractor>(),
        shouldShowSmsOptIns = get<ShouldShowSmsOptInsUseCase>(),
        stringsProvider = get<StringsProvider>(),
        phoneNumberUtilAlt = get<PhoneNumberUtil>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Resolves the ProfileVisibilityInteractor from the onboarding user package, via its import alias.
 * The edit-profile and onboarding visibility creators below resolve the separate type from the
 * profile domain package instead.
 */
private fun Scope.createAccountCreatorProfileVisibilityViewModel(it: ParametersHolder): AccountCreatorProfileVisibilityViewModel {
    return AccountCreatorProfileVisibilityViewModel(
        profileVisibilityInteractor = get<OnboardingProfileVisibilityInteractor>(),
        stringsProvider = get<StringsProvider>(),
        profileRepository = get<ProfileRepository>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The experience list helper is requested through its import alias. Koin looks it up by the
 * aliased type, so the alias has no effect on which binding is found.
 */
private fun Scope.createEditProfileExperienceViewModel(it: ParametersHolder): EditProfileExperienceViewModel {
    return EditProfileExperienceViewModel(
        profileRepository = get<ProfileRepository>(),
        experienceListViewModel = get<ExperienceListViewModel>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The education counterpart of the experience creator, wired the same way with the education list
 * helper.
 */
private fun Scope.createEditProfileEducationViewModel(it: ParametersHolder): EditProfileEducationViewModel {
    return EditProfileEducationViewModel(
        profileRepository = get<ProfileRepository>(),
        educationListViewModel = get<EducationListViewModel>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Takes the same four dependencies, in the same roles, as the onboarding skill creator further
 * down.
 */
private fun Scope.createEditProfileSkillViewModel(it: ParametersHolder): EditProfileSkillViewModel {
    return EditProfileSkillViewModel(
        profileRepository = get<ProfileRepository>(),
        lookupInteractor = get<ProfileLookupInteractor>(),
        stringsProvider = get<StringsProvider>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The additional-info screen needs nothing from the container except the "UI" dispatcher.
 */
private fun Scope.createEditProfileAdditionalViewModel(it: ParametersHolder): AdditionalViewModel {
    return AdditionalViewModel(
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Has exactly the same dependency list as createOnboardingVisibilityViewModel, so a constructor
 * change made to one of these view models needs the other creator checked too.
 */
private fun Scope.createEditProfileVisibilityViewModel(it: ParametersHolder): EditProfileVisibilityViewModel {
    return EditProfileVisibilityViewModel(
        diversityInteractor = get<DiversityInteractor>(),
        visibilityInteractor = get<ProfileVisibilityInteractor>(),
        shouldShowDiversityToggle = get<ShouldShowDiversityToggleUseCase>(),
        stringsProvider = get<StringsProvider>(),
        profileRepository = get<ProfileRepository>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The analyticsEventBus argument receives the AnalyticsTracker binding. Only the type argument of
 * get() picks the binding, and the constructor parameter's name plays no part in it.
 */
private fun Scope.createEditProfileDocumentsViewModel(it: ParametersHolder): EditProfileDocumentsViewModel {
    return EditProfileDocumentsViewModel(
        documentsInteractor = get<DocumentsInteractor>(),
        analyticsEventBus = get<AnalyticsTracker>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Pairs the documents interactor with FileHelper, so the generated-resume screen uses both the
 * documents domain and local file handling.
 */
private fun Scope.createGeneratedResumeViewModel(it: ParametersHolder): GeneratedResumeViewModel {
    return GeneratedResumeViewModel(
        documentsInteractor = get<DocumentsInteractor>(),
        fileHelper = get<FileHelper>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

private fun Scope.createSummaryViewModel(it: ParametersHolder): SummaryViewModel {
    return SummaryViewModel(
        profileInteractor = get<ProfileInteractor>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Named arguments let profileRepository come last here regardless of where it sits in the
 * constructor's parameter order.
 */
private fun Scope.createHeadlinePreferenceViewModel(it: ParametersHolder): HeadlinePreferenceViewModel {
    return HeadlinePreferenceViewModel(
        profileInteractor = get<ProfileInteractor>(),
        stringsProvider = get<StringsProvider>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI")),
        profileRepository = get<ProfileRepository>()
    )
}

/**
 * isGated is read from index 0 as a Boolean. A screen requesting this view model must pass, for
 * example, parametersOf(true); with no argument at that index, resolution fails when the value is
 * read. The other four dependencies come from the container.
 */
private fun Scope.createSearchPreferencesViewModel(params: ParametersHolder): SearchPreferencesViewModel {
    return SearchPreferencesViewModel(
        typeAheadInteractor = get<TypeAheadInteractor>(),
        languageDataSource = get<AppLanguageDataSource>(),
        taxonomiesInteractor = get<TaxonomiesInteractor>(),
        jobPreferencesRepository = get<JobPreferencesRepository>(),
        isGated = params.get<Boolean>(0),
        profileRepository = get<ProfileRepository>()
    )
}

/**
 * The avatar screen talks only to the avatar repository and the "UI" dispatcher.
 */
private fun Scope.createAvatarEditingViewModel(it: ParametersHolder): AvatarEditingViewModel {
    return AvatarEditingViewModel(
        avatarRepository = get<ProfileAvatarRepository>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * EventTracker, SessionStore and GooglePlaces are import aliases, so these lookups resolve the
 * imported TimeProvider, TimeStringFormatter and PlacesApiClient bindings. Both place-lookup
 * interactors are supplied, the app-level one and the profile-level one.
 */
private fun Scope.createExperienceDetailsViewModel(it: ParametersHolder): ExperienceDetailsViewModel {
    return ExperienceDetailsViewModel(
        timeProvider = get<EventTracker>(),
        lookUpInteractor = get<AppLookupInteractor>(),
        timeStringFormatter = get<SessionStore>(),
        stringsProvider = get<StringsProvider>(),
        googlePlaces = get<GooglePlaces>(),
        profileLookupInteractor = get<ProfileLookupInteractor>(),
        coroutineDispatcher = get<CoroutineDispatcher>(named("UI")),
        locationInteractor = get<LocationInteractor>(),
        profileRepository = get<ProfileRepository>()
    )
}

/**
 * Uses the same dependencies as the experience-details creator, plus TaxonomiesInteractor.
 */
private fun Scope.createEducationDetailsViewModel(it: ParametersHolder): EducationDetailsViewModel {
    return EducationDetailsViewModel(
        timeProvider = get<EventTracker>(),
        lookUpInteractor = get<AppLookupInteractor>(),
        timeStringFormatter = get<SessionStore>(),
        stringsProvider = get<StringsProvider>(),
        googlePlaces = get<GooglePlaces>(),
        profileLookupInteractor = get<ProfileLookupInteractor>(),
        profileRepository = get<ProfileRepository>(),
        locationInteractor = get<LocationInteractor>(),
        taxonomiesInteractor = get<TaxonomiesInteractor>(),
        coroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The country code is read by its String type without an index, so the caller passes that single
 * String, for example parametersOf(countryCode).
 */
private fun Scope.createSelectPostalCodeViewModel(parameters: ParametersHolder): SelectPostalCodeViewModel {
    return SelectPostalCodeViewModel(
        countryCode = parameters.get<String>(),
        taxonomiesInteractor = get<TaxonomiesInteractor>()
    )
}

/**
 * Reads its argument the same way as the postal-code creator: one String country code from the
 * caller, plus taxonomies from the container.
 */
private fun Scope.createSelectRegionViewModel(parameters: ParametersHolder): SelectRegionViewModel {
    return SelectRegionViewModel(
        countryCode = parameters.get<String>(),
        taxonomiesInteractor = get<TaxonomiesInteractor>()
    )
}

/**
 * Order matters: index 0 is read as the country code (String) and index 1 as the region id
 * (String, may be null). For example, parametersOf(countryCode, regionId) works, but swapping them
 * passes the values to the wrong fields without any error.
 */
private fun Scope.createSelectCityViewModel(parameters: ParametersHolder): SelectCitViewModel {
    return SelectCitViewModel(
        countryCode = parameters.get<String>(0),
        regionId = parameters.get<String?>(1),
        taxonomiesInteractor = get<TaxonomiesInteractor>()
    )
}

/**
 * phoneNumberUtils and phoneNumberParsingPolicy both resolve PhoneNumberParser, once through its
 * alias and once directly. No dispatcher is passed to this view model, unlike most others in this
 * module.
 */
private fun Scope.createAccountCreatorBasicInfoViewModel(it: ParametersHolder): AccountCreatorBasicInfoViewModel {
    return AccountCreatorBasicInfoViewModel(
        profileInteractor = get<ProfileInteractor>(),
        languageDataSource = get<AppLanguageDataSource>(),
        taxonomiesInteractor = get<TaxonomiesInteractor>(),
        phoneNumberUtils = get<PhoneNumberUtils>(),
        shouldShowSmsOptInsUseCase = get<ShouldShowSmsOptInsUseCase>(),
        phoneNumberParsingPolicy = get<PhoneNumberParser>(),
        analyticsEventBus = get<AnalyticsEventBus>(),
        locationInteractor = get<LocationInteractor>()
    )
}

/**
 * The onboarding profile container screen receives only the "UI" dispatcher.
 */
private fun Scope.createOnboardingProfileViewModel(it: ParametersHolder): OnboardingProfileViewModel {
    return OnboardingProfileViewModel(
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Uses the same dependencies as the edit-profile experience creator, but this instance is
 * registered for the onboarding flow.
 */
private fun Scope.createOnboardingExperienceViewModel(it: ParametersHolder): OnboardingExperienceViewModel {
    return OnboardingExperienceViewModel(
        profileRepository = get<ProfileRepository>(),
        experienceListViewModel = get<ExperienceListViewModel>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Uses the same dependencies as the edit-profile education creator, registered separately for the
 * onboarding flow.
 */
private fun Scope.createOnboardingEducationViewModel(it: ParametersHolder): OnboardingEducationViewModel {
    return OnboardingEducationViewModel(
        profileRepository = get<ProfileRepository>(),
        educationListViewModel = get<EducationListViewModel>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * The onboarding skill screen's view model (AdPlacement is its imported name here).
 */
private fun Scope.createSkillViewModel(it: ParametersHolder): AdPlacement {
    return AdPlacement(
        profileRepository = get<ProfileRepository>(),
        lookupInteractor = get<ProfileLookupInteractor>(),
        stringsProvider = get<StringsProvider>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Like its edit-profile counterpart, the onboarding additional screen gets only the dispatcher.
 */
private fun Scope.createOnboardingAdditionalViewModel(it: ParametersHolder): OnboardingAdditionalViewModel {
    return OnboardingAdditionalViewModel(
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Uses the profile domain ProfileVisibilityInteractor, not the onboarding one that the
 * account-creator visibility creator resolves.
 */
private fun Scope.createOnboardingVisibilityViewModel(it: ParametersHolder): OnboardingVisibilityViewModel {
    return OnboardingVisibilityViewModel(
        diversityInteractor = get<DiversityInteractor>(),
        visibilityInteractor = get<ProfileVisibilityInteractor>(),
        shouldShowDiversityToggle = get<ShouldShowDiversityToggleUseCase>(),
        stringsProvider = get<StringsProvider>(),
        profileRepository = get<ProfileRepository>(),
        dispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}

/**
 * Index 0 has no explicit type argument, so its type is inferred from the requiredProfileData
 * constructor parameter. The caller must pass a value of exactly that type first, or resolution
 * fails when the value is cast.
 */
private fun Scope.createEditProfileBasicInfoViewModel(parameters: ParametersHolder): EditProfileBasicInfoViewModel {
    return EditProfileBasicInfoViewModel(
        requiredProfileData = parameters.get(0),
        shouldShowSmsOptInsUseCase = get<ShouldShowSmsOptInsUseCase>(),
        phoneNumberUtils = get<PhoneNumberUtils>(),
        stringsProvider = get<StringsProvider>(),
        googlePlaces = get<GooglePlaces>(),
        locationProvider = get<CitySource>(),
        profileInteractor = get<ProfileInteractor>(),
        locationInteractor = get<LocationInteractor>(),
        baseCoroutineDispatcher = get<CoroutineDispatcher>(named("UI"))
    )
}
