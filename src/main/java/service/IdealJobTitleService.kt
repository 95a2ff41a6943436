/*
 * Retrofit endpoints that add and remove the signed-in user's ideal job titles. Both calls send
 * the Authorization header and pass the API key as the apikey query parameter.
 */
package service

import com.zenderex.app.data.network.next.idealjob.request.CreateIdealJobTitleBody
import com.zenderex.app.data.network.next.idealjob.response.IdealJobTitleDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The job titles the signed-in user is looking for.
 */
interface IdealJobTitleService {

    /**
     * Posts the body and returns the created title as the service's response DTO.
     */
    @POST("profile/ideal-job/titles")
    suspend fun create(
        @Header("Authorization") authorization: String,
        @Query("apikey") apiKey: String,
        @Body body: CreateIdealJobTitleBody,
    ): IdealJobTitleDto

    /**
     * The title's id is the last path segment. No body is read back.
     */
    @DELETE("profile/ideal-job/titles/{id}")
    suspend fun delete(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
    )
}
