/*
 * Turns a deep-link string into a navigation command. parse first checks for empty input and runs
 * the host and scheme policies. It then parses the string as an OkHttp URL and routes on its
 * encoded path through an ordered chain of path lists, handing job-search and jobs paths to
 * injected parsers and building job-details commands itself. The listed parser exceptions and
 * IllegalArgumentException are turned into a default command chosen by sign-in state. isValid runs
 * only the empty, host and scheme checks and reports the result as a boolean.
 */
package com.zenderex.app.deeplinks.domain

import com.zenderex.app.analytics.UtmTagsParser
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.DashboardNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.HomeNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.PopularSearchNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.SearchNavigationCommand
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.UrlNavigationCommand
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.uri.UnsupportedHostParserException
import com.zenderex.app.uri.UnsupportedPopularSearchPathParserException
import com.zenderex.app.uri.UnsupportedQueryParameterParserException
import com.zenderex.app.uri.UnsupportedSchemaParserException
import deeplinks.DeeplinkUriParser
import deeplinks.SupportedHostsPolicy
import deeplinks.SupportedSchemaPolicy
import kotlinx.coroutines.runBlocking
import logging.Logger
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class MonsterDeepLinksUriParser(
    private val appUserInteractor: AppUserInteractor,
    private val utmTagsParser: UtmTagsParser,
    private val supportedHostsPolicy: SupportedHostsPolicy,
    private val supportedSchemaPolicy: SupportedSchemaPolicy,
    private val monsterDeeplinksJobSearchUrlParser: JobSearchUrlParser,
    private val monsterDeepLinksJobsUrlParser: JobsUrlParser
) : DeeplinkUriParser {

    override fun parse(uri: String?): MonsterDeeplinkNavigationCommand {
        return try {
            // require throws IllegalArgumentException, which the catch below maps to the default
            // command, and it smart-casts uri to a non-null String for the calls that follow.
            require(!uri.isNullOrEmpty()) { "Deep Links is null or empty" }

            // The host and scheme values are only logged, so these calls affect routing only
            // through an exception that one of the catches handles.
            val host = supportedHostsPolicy.parseHost(uri)
            Logger.info("Deep link host : $host")

            val schema = supportedSchemaPolicy.parseSchema(uri)
            Logger.info("Deep link schema : $schema")

            // toHttpUrl throws IllegalArgumentException for text it cannot read as an http or
            // https URL, so links with other schemes reach the default command.
            val url = uri.toHttpUrl()
            val path = url.encodedPath
            // The first matching branch wins, so order matters. DirectPathsList needs an exact
            // path match, SearchPathsList matches any substring, and every other list matches a
            // prefix.
            when {
                SupportedHostsList.items.any(path::startsWith) -> {
                    UrlNavigationCommand(uri, utmTagsParser.parse(uri))
                }
                SupportedPathsList.items.any(path::startsWith) -> {
                    createJobDetailsCommand(url)
                }
                path in DirectPathsList.items -> {
                    monsterDeeplinksJobSearchUrlParser.parse(url)
                }
                JobsPathsList.items.any(path::startsWith) -> {
                    monsterDeepLinksJobsUrlParser.parse(url)
                }
                PopularSearchPathsList.items.any(path::startsWith) -> {
                    // These two commands get empty UtmTags, so UTM parameters on such links are
                    // not carried over.
                    PopularSearchNavigationCommand(UtmTags())
                }
                SearchPathsList.items.any { path.contains(it) } -> {
                    HomeNavigationCommand(UtmTags())
                }
                else -> {
                    createDefaultCommand()
                }
            }
        } catch (expected: UnsupportedPopularSearchPathParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            createDefaultCommand()
        } catch (expected: UnsupportedQueryParameterParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            createDefaultCommand()
        } catch (expected: UnsupportedHostParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            createDefaultCommand()
        } catch (expected: UnsupportedSchemaParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            createDefaultCommand()
        } catch (expected: IllegalArgumentException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            createDefaultCommand()
        }
    }

    private fun createDefaultCommand(): MonsterDeeplinkNavigationCommand {
        // runBlocking holds the calling thread until isSignedIn returns. A signed-in user gets the
        // dashboard, and anyone else gets search.
        return if (runBlocking { appUserInteractor.isSignedIn(false) }) {
            DashboardNavigationCommand(UtmTags())
        } else {
            SearchNavigationCommand()
        }
    }

    /**
     * toHttpUrl is not called here, so a string can pass this check and still fall to the default
     * command in parse.
     */
    override fun isValid(uri: String?): Boolean {
        return try {
            require(!uri.isNullOrEmpty()) { "Deep Links is null or empty" }

            val host = supportedHostsPolicy.parseHost(uri)
            Logger.info("Deep link host : $host")

            val schema = supportedSchemaPolicy.parseSchema(uri)
            Logger.info("Deep link schema : $schema")

            true
        } catch (expected: UnsupportedHostParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            false
        } catch (expected: UnsupportedSchemaParserException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            false
        } catch (expected: IllegalArgumentException) {
            Logger.error("Monster Deep Link Parsing Error", expected)
            false
        }
    }

    private fun createJobDetailsCommand(uri: HttpUrl): JobDetailsNavigationCommand {
        val uriString = uri.toString()
        val path = uri.encodedPath
        // The job id follows the prefix when present, otherwise it is the last segment
        val queryParameterValue = when {
            // substringAfter splits at the first "--": "/job/dev--a1" gives "a1", and "/a--b--c"
            // gives "b--c". Without "--", the text after the last slash is used, so "/job/a1"
            // gives "a1" and "/job/a1/" gives "".
            path.contains(JOB_ID_PREFIX) -> JobId(path.substringAfter(JOB_ID_PREFIX))
            else -> JobId(path.substringAfterLast(JOB_ID_DIVIDER))
        }
        return when {
            // An empty id throws here, and parse maps that exception to the default command.
            queryParameterValue.value.isEmpty() ->
                throw UnsupportedQueryParameterParserException("Query parameter ID in $path is empty")
            else -> {
                JobDetailsNavigationCommand(
                    jobId = queryParameterValue,
                    utmTags = utmTagsParser.parse(uriString)
                )
            }
        }
    }

    companion object {
        private const val JOB_ID_PREFIX = "--"
        private const val JOB_ID_DIVIDER = "/"
    }
}
