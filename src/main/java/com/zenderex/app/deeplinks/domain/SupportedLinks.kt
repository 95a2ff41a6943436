package com.zenderex.app.deeplinks.domain

import android.net.Uri
import com.zenderex.app.uri.UnsupportedHostParserException
import com.zenderex.app.uri.UnsupportedSchemaParserException
import deeplinks.SupportedHostsPolicy
import deeplinks.SupportedSchemaPolicy

/**
 * The hosts of the app's site.
 */
object SupportedHosts : SupportedHostsPolicy {

    private val hosts = listOf("jobr.lorsalin.com", "www.jobr.lorsalin.com")

    override fun parseHost(uri: String): String {
        val host = Uri.parse(uri).host?.lowercase()
        return host?.takeIf { it in hosts }
            ?: throw UnsupportedHostParserException("Unsupported host in $uri")
    }
}

/**
 * The schemes of the app's site.
 */
object SupportedSchemas : SupportedSchemaPolicy {

    private val schemes = listOf("https", "http")

    override fun parseSchema(uri: String): String {
        val scheme = Uri.parse(uri).scheme?.lowercase()
        return scheme?.takeIf { it in schemes }
            ?: throw UnsupportedSchemaParserException("Unsupported scheme in $uri")
    }
}

/**
 * Paths of pages that open as they are.
 */
internal object SupportedHostsList {
    val items = listOf("/career-advice", "/advice")
}

/**
 * Paths of a job's page; the job id follows them.
 */
internal object SupportedPathsList {
    val items = listOf("/job/", "/job-openings/")
}

/**
 * Paths of the job search page, matched exactly.
 */
internal object DirectPathsList {
    val items = listOf("/jobs/search", "/jobs/search/")
}

/**
 * Paths of the jobs pages of a query and a location.
 */
internal object JobsPathsList {
    val items = listOf("/jobs/")
}

/**
 * Paths of the popular searches pages.
 */
internal object PopularSearchPathsList {
    val items = listOf("/popular-searches", "/popular-jobs")
}

/**
 * Parts of paths that lead to the home screen.
 */
internal object SearchPathsList {
    val items = listOf("/home", "/dashboard")
}
