package com.zenderex.app.domain.careeradvice

/**
 * A career advice article as the article screen shows it. [content] is the article's body as the
 * service sends it; [color] is the article's accent colour ("#RRGGBB").
 */
data class CareerAdviceArticle(
    val id: ArticleId,
    val title: String,
    val subtitle: String?,
    val subtitleExtra: String?,
    val author: String,
    val content: String,
    val created: String,
    val image: String?,
    val attachments: List<CareerAdviceAttachment>,
    val color: String,
    val summary: String,
)

/**
 * Something attached to an article: a video to play or a file to open, at [link].
 */
data class CareerAdviceAttachment(
    val link: String,
    val thumbnail: String,
    val type: AttachmentType,
)
