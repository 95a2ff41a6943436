/*
 * Holds three mappings from the career advice service's DTOs: a content id to an article, category
 * or topic in the requested language, an article detail to a full article, and a listing to a page
 * of summaries. toContentType reports an unknown type through the caller's Raise instead of
 * throwing; the other two copy fields.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.raise.Raise
import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.data.network.dto.ArticleDetailDto
import com.zenderex.app.data.network.dto.ArticlesPageDto
import com.zenderex.app.data.network.dto.ContentIdDto

/**
 * Turns the career advice service's answers into the domain's content.
 */
internal object CareerAdviceMapper {

    /**
     * The content the service's id stands for, in [languageTag]; a type the app does not show is
     * raised as [CareerAdviceContentTypeError.UnknownContentType].
     */
    fun toContentType(
        dto: ContentIdDto,
        raise: Raise<CareerAdviceContentTypeError>,
        languageTag: LanguageTag,
    ): CareerAdviceContentType = when (dto.type) {
        "article" -> CareerAdviceContentType.Article(ArticleId(dto.id), languageTag)
        "category" -> CareerAdviceContentType.Collection.Category(ArticleCategoryId(dto.id), languageTag)
        "topic" -> CareerAdviceContentType.Collection.Topic(ArticleTopicId(dto.id), languageTag)
        else -> raise.raise(CareerAdviceContentTypeError.UnknownContentType(dto.type))
    }

    /**
     * Fields are copied one for one; a null attachment list becomes an empty list, and each
     * attachment's type text becomes an AttachmentType through AttachmentType.fromValue.
     */
    fun toArticle(dto: ArticleDetailDto): CareerAdviceArticle = CareerAdviceArticle(
        id = dto.id,
        title = dto.title,
        subtitle = dto.subtitle,
        subtitleExtra = dto.subtitleExtra,
        author = dto.author,
        content = dto.content,
        created = dto.created,
        image = dto.image,
        attachments = dto.attachments.orEmpty().map { attachment ->
            CareerAdviceAttachment(
                link = attachment.link,
                thumbnail = attachment.thumbnail,
                type = AttachmentType.fromValue(attachment.type),
            )
        },
        color = dto.color,
        summary = dto.summary,
    )

    /**
     * The service's pageNumber and totalElements become pageNumber and total; each listed article
     * keeps its id, title, summary, image, author, created date and topic.
     */
    fun toArticlesPage(dto: ArticlesPageDto): CareerAdviceArticlesPage = CareerAdviceArticlesPage(
        items = dto.content.map { article ->
            CareerAdviceArticleSummary(
                id = article.id,
                title = article.title,
                summary = article.summary,
                image = article.image,
                author = article.author,
                created = article.created,
                topic = article.topic,
            )
        },
        pageNumber = dto.pageNumber,
        total = dto.totalElements,
    )
}
