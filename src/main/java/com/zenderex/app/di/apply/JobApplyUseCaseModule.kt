/*
 * Registers the job-apply use case implementations with Koin so callers get them through their
 * interfaces, with constructor dependencies filled in by the container.
 */
package com.zenderex.app.di.apply

import com.zenderex.app.apply.usecase.ApplyMethodUseCase
import com.zenderex.app.apply.usecase.ApplyStepUseCase
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCaseImpl
import com.zenderex.app.apply.usecase.GetUserAvatarUseCase
import com.zenderex.app.apply.usecase.GetUserAvatarUseCaseImpl
import com.zenderex.app.apply.usecase.IsProfileCompleteUseCaseImpl
import com.zenderex.app.apply.usecase.UploadResumeUseCaseImpl
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val jobApplyUseCaseModule = module {
  // factoryOf builds a new instance on each injection, and bind lets callers resolve it by
  // interface.
  factoryOf(::GetRequiredProfileDataUseCaseImpl) { bind<GetRequiredProfileDataUseCase>() }
  // Requests for ApplyMethodUseCase receive IsProfileCompleteUseCaseImpl.
  factoryOf(::IsProfileCompleteUseCaseImpl) { bind<ApplyMethodUseCase>() }
  factoryOf(::GetUserAvatarUseCaseImpl) { bind<GetUserAvatarUseCase>() }
  // ApplyStepUseCase resolves to UploadResumeUseCaseImpl.
  factoryOf(::UploadResumeUseCaseImpl) { bind<ApplyStepUseCase>() }
}
