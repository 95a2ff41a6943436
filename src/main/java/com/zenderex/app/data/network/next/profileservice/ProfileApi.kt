package com.zenderex.app.data.network.next.profileservice

import com.google.gson.JsonObject
import com.zenderex.app.data.network.next.profileservice.request.AddressRequestBody
import com.zenderex.app.data.network.next.profileservice.request.CreateEducationRequestBody
import com.zenderex.app.data.network.next.profileservice.request.CreateExperienceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.NativeAppInstanceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateDisabilityRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateEducationRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateEthnicityRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateExperienceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateGenderRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateSkillsRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateUserInfoRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateVeteranStatusRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateVisibilityStatusRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateWorkAuthorizationRequestBody
import com.zenderex.app.data.network.next.profileservice.response.AddressDTO
import com.zenderex.app.data.network.next.profileservice.response.EducationDTO
import com.zenderex.app.data.network.next.profileservice.response.ExperienceDto
import com.zenderex.app.data.network.next.profileservice.response.NativeAppInstanceDTO
import com.zenderex.app.data.network.next.profileservice.response.OptinDTO
import com.zenderex.app.data.network.next.profileservice.response.ProfileDTO
import com.zenderex.app.data.network.next.profileservice.response.UpdateSkillsResponseBody
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationsDto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The signed-in user's profile on the profile service. Every call names the user by its token.
 * A String body is JSON the caller has already encoded (a quoted text, a bare boolean).
 */
interface ProfileApi {

    @GET("profile")
    suspend fun getProfile(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    ): ProfileDTO

    @DELETE("profile")
    suspend fun deleteAccount(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    )

    /**
     * A resume (PDF) generated from the profile.
     */
    @Streaming
    @GET("profile/generated-resume")
    suspend fun generateResume(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    ): ResponseBody

    /**
     * The resume document the user uploaded (PDF).
     */
    @Streaming
    @GET("profile/resume-document")
    suspend fun getResumeDocument(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    ): ResponseBody

    @DELETE("profile/resume-document")
    suspend fun deleteResumeDocument(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    )

    @DELETE("profile/resume-documents/{cvId}")
    suspend fun deleteResumeDocumentById(
        @Query("apikey") apiKey: String,
        @Path("cvId") cvId: String,
        @Header("Authorization") token: String,
    )

    /**
     * Stores the profile data read from an uploaded resume (see ProfileLocalStore.uploadResume).
     */
    @PUT("profile/parsed-resume")
    suspend fun saveParsedResume(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body parsed: JsonObject,
    )

    @GET("profile/native-app-instances")
    suspend fun getNativeAppInstance(
        @Header("Authorization") token: String,
        @Query("platform") platformName: String,
        @Query("apikey") apiKey: String,
    ): Response<NativeAppInstanceDTO>

    @POST("profile/native-app-instances")
    suspend fun createNativeAppInstance(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: NativeAppInstanceRequestBody,
    )

    @PUT("profile/native-app-instances/{instanceId}")
    suspend fun updateNativeAppInstance(
        @Header("Authorization") token: String,
        @Path("instanceId") instanceId: String,
        @Query("apikey") apiKey: String,
        @Body body: NativeAppInstanceRequestBody,
    )

    /**
     * [body] is the JSON literal true or false.
     */
    @PUT("profile/willing-to-work-remotely")
    suspend fun updateWillingnessToWorkRemotely(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: String,
    )

    @PUT("profile/address")
    suspend fun updateAddress(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: AddressRequestBody,
    ): AddressDTO

    @PUT("profile/demographics/disability")
    suspend fun updateDisability(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateDisabilityRequestBody,
    )

    @PUT("profile/demographics/ethnicity")
    suspend fun updateEthnicity(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateEthnicityRequestBody,
    )

    @PUT("profile/demographics/gender")
    suspend fun updateGender(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateGenderRequestBody,
    )

    @PUT("profile/demographics/veteran-status")
    suspend fun updateVeteranStatus(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateVeteranStatusRequestBody,
    )

    /**
     * Whether the user shares the demographics above with employers.
     */
    @PUT("profile/demographics/diversity-flag")
    suspend fun updateDiversityFlag(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body enabled: Boolean,
    )

    @POST("profile/educations")
    suspend fun postEducation(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: CreateEducationRequestBody,
    ): EducationDTO

    @PUT("profile/educations/{id}")
    suspend fun updateEducation(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
        @Body education: UpdateEducationRequestBody,
    ): EducationDTO

    @DELETE("profile/educations/{id}")
    suspend fun deleteEducation(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
    )

    @POST("profile/experiences")
    suspend fun postExperience(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: CreateExperienceRequestBody,
    ): ExperienceDto

    @PUT("profile/experiences/{id}")
    suspend fun updateExperience(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
        @Body experienceDto: UpdateExperienceRequestBody,
    ): ExperienceDto

    @DELETE("profile/experiences/{id}")
    suspend fun deleteExperience(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
    )

    /**
     * [body] is the headline as a JSON string.
     */
    @PUT("profile/headline")
    suspend fun updateHeadline(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: String,
    )

    /**
     * [body] is the summary as a JSON string; the stored summary comes back the same way.
     */
    @PUT("profile/summary")
    suspend fun updateSummary(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: String,
    ): String

    @PUT("profile/visibility-status")
    suspend fun updateVisibilityStatus(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateVisibilityStatusRequestBody,
    )

    @PUT("profile/skills")
    suspend fun updateSkills(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateSkillsRequestBody,
    ): UpdateSkillsResponseBody

    @PUT("profile/user")
    suspend fun updateUserInfo(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateUserInfoRequestBody,
    )

    @PUT("profile/work-authorizations")
    suspend fun updateWorkAuthorizations(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateWorkAuthorizationRequestBody,
    ): WorkAuthorizationsDto

    /**
     * The picture goes in the multipart field "filePart".
     */
    @Multipart
    @POST("v3/me/avatar")
    suspend fun uploadAvatar(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part,
    )

    @DELETE("v3/me/avatar")
    suspend fun deleteAvatar(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
    )

    @POST("profile/opt-ins")
    suspend fun enableOptIn(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body optIn: OptinDTO,
    )

    @DELETE("profile/opt-ins/{optInType}")
    suspend fun disableOptIn(
        @Header("Authorization") token: String,
        @Path("optInType") optInType: String,
        @Query("apikey") apiKey: String,
    )
}
