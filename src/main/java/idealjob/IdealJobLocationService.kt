/*
 * Declares the Retrofit calls that add and remove the signed-in user's ideal job locations. Each
 * call sends the API key as a query parameter and the bearer token in the Authorization header,
 * and suspends until the service answers.
 */
package idealjob

import com.zenderex.app.data.network.next.idealjob.request.CreateIdealJobLocationRequestBody
import com.zenderex.app.data.network.next.idealjob.response.IdealJobLocationDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The locations where the signed-in user would like to work.
 */
interface IdealJobLocationService {

    /**
     * Returns the location as the service sent it back after creating it.
     */
    @POST("profile/ideal-job/locations")
    suspend fun createIdealJobLocation(
        @Query("apikey") apiKey: String,
        @Header("Authorization") bearerToken: String,
        @Body createIdealJobLocationRequestBody: CreateIdealJobLocationRequestBody,
    ): IdealJobLocationDto

    /**
     * Returns nothing; a non-success response surfaces as an HttpException from Retrofit.
     */
    @DELETE("profile/ideal-job/locations/{id}")
    suspend fun deleteIdealJobLocation(
        @Header("Authorization") authToken: String,
        @Path("id") idealJobLocationId: String?,
        @Query("apikey") apiKey: String,
    )
}
