package com.zenderex.app.data.network.next.careeradvice

import com.zenderex.app.data.network.dto.ArticleDetailDto
import com.zenderex.app.data.network.dto.ArticlesPageDto
import com.zenderex.app.data.network.dto.ContentIdDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Career advice articles.
 */
interface CareerAdviceService {

    /**
     * What a shared career advice link ([id]) points at: its content id and type.
     */
    @GET("career-advice/content-ids/{id}")
    suspend fun getContentId(
        @Query("locale") locale: String,
        @Query("apikey") apiKey: String,
        @Path("id") id: String,
    ): ContentIdDto

    @GET("career-advice/articles/{id}")
    suspend fun getArticle(
        @Path("id") id: String,
        @Query("locale") locale: String,
        @Query("apikey") apiKey: String,
    ): ArticleDetailDto

    @GET("career-advice/articles")
    suspend fun getArticles(
        @Query("locale") locale: String,
        @Query("apikey") apiKey: String,
        @Query("query") query: String?,
        @Query("location") location: String?,
        @Query("sort") sort: String,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
    ): ArticlesPageDto
}
