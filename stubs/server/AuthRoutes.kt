package stubserver

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Base64

/**
 * A plain stand-in for the sign-in provider (OpenID Connect, as AppAuth and
 * OneIAMAuthenticationWebService call it), under /oneiam: discovery, an authorization endpoint
 * with a sign-in form (any email signs in; a new email signs up; the password is not checked),
 * the token endpoint (authorization code with PKCE, refresh token), revocation, end of session and
 * user info. The access tokens it issues name the signed-in user to every other endpoint.
 * No ID token is issued.
 */
internal fun Router.authRoutes(store: Store) {

    val discovery: (Request) -> Response = { request ->
        val base = "${request.origin}/oneiam"
        Response.json(
            json(
                "issuer" to base,
                "authorization_endpoint" to "$base/connect/authorize",
                "token_endpoint" to "$base/connect/token",
                "revocation_endpoint" to "$base/connect/revocation",
                "end_session_endpoint" to "$base/connect/endsession",
                "userinfo_endpoint" to "$base/connect/userinfo",
                "jwks_uri" to "$base/connect/jwks",
                "response_types_supported" to listOf("code"),
                "subject_types_supported" to listOf("public"),
                "id_token_signing_alg_values_supported" to listOf("RS256"),
                "scopes_supported" to listOf("openid", "profile", "email", "offline_access"),
                "grant_types_supported" to listOf("authorization_code", "refresh_token"),
                "code_challenge_methods_supported" to listOf("S256", "plain"),
                "token_endpoint_auth_methods_supported" to listOf("none", "client_secret_post"),
            ),
        )
    }
    get("/.well-known/openid-configuration", discovery)
    get("/oneiam/.well-known/openid-configuration", discovery)
    get("/oneiam/connect/jwks") { Response.json(json("keys" to emptyList<Any>())) }

    fun issueCode(params: Map<String, List<String>>, email: String): Response {
        val redirectUri = params["redirect_uri"]?.firstOrNull() ?: badRequest("redirect_uri is missing")
        val account = store.account(email)
        val code = AuthCode(
            code = store.newId(),
            userId = account.userId,
            clientId = params["client_id"]?.firstOrNull(),
            redirectUri = redirectUri,
            codeChallenge = params["code_challenge"]?.firstOrNull(),
            codeChallengeMethod = params["code_challenge_method"]?.firstOrNull(),
            scope = params["scope"]?.firstOrNull(),
        )
        store.authCodes[code.code] = code
        val state = params["state"]?.firstOrNull()
        val separator = if (redirectUri.contains('?')) '&' else '?'
        return Response.redirect("$redirectUri${separator}code=${enc(code.code)}" + (state?.let { "&state=${enc(it)}" } ?: ""))
    }

    get("/oneiam/connect/authorize") { request ->
        if (request.param("response_type") != "code") badRequest("Only response_type=code is served")
        request.param("redirect_uri") ?: badRequest("redirect_uri is missing")
        // A login_hint, or the store's sign-in email, issues a code at once without showing the
        // form. In OpenID Connect, login_hint only suggests an identifier, and the provider still
        // signs the user in.
        val hint = (request.param("login_hint") ?: store.signInEmail)?.takeIf { it.contains('@') }
        if (hint != null) return@get issueCode(request.query, hint)
        val hidden = request.query.entries.joinToString("") { (name, values) ->
            values.joinToString("") { "<input type=\"hidden\" name=\"${html(name)}\" value=\"${html(it)}\">" }
        }
        Response.html(
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
                "<title>Sign in</title></head><body><h1>Sign in</h1>" +
                "<form method=\"post\" action=\"/oneiam/connect/authorize\">$hidden" +
                "<p><label>Email <input type=\"email\" name=\"email\" required></label></p>" +
                "<p><label>Password <input type=\"password\" name=\"password\"></label></p>" +
                "<p><button type=\"submit\">Sign in</button></p></form></body></html>",
        )
    }

    post("/oneiam/connect/authorize") { request ->
        val form = request.form()
        val email = form["email"]?.firstOrNull()?.trim()?.takeIf { it.contains('@') } ?: badRequest("An email address is needed")
        issueCode(form, email)
    }

    fun oauthError(error: String, description: String, status: Int = 400): Response =
        Response.json(json("error" to error, "error_description" to description), status)

    fun tokens(userId: String, scope: String?, refreshToken: String?): Response {
        val accessToken = "at-" + store.newId()
        store.accessTokens[accessToken] = userId
        val refresh = refreshToken ?: ("rt-" + store.newId()).also { store.refreshTokens[it] = userId }
        return Response.json(
            json(
                "access_token" to accessToken,
                "token_type" to "Bearer",
                "expires_in" to 3600,
                "refresh_token" to refresh,
                "scope" to (scope ?: "openid profile email offline_access"),
            ),
        ).let { Response(it.status, it.contentType, it.body, mapOf("Cache-Control" to "no-store")) }
    }

    // The token endpoint never reads client_secret, although discovery lists client_secret_post. A
    // provider that uses that method authenticates the client by that secret before it issues
    // tokens.
    post("/oneiam/connect/token") { request ->
        val form = request.form()
        fun field(name: String) = form[name]?.firstOrNull()
        when (field("grant_type")) {
            "authorization_code" -> {
                val code = store.authCodes.remove(field("code").orEmpty())
                    ?: return@post oauthError("invalid_grant", "Unknown or used authorization code")
                if (code.redirectUri != field("redirect_uri")) return@post oauthError("invalid_grant", "redirect_uri differs from the authorization request")
                // A code exchange without client_id passes this check. OAuth 2.0 requires
                // client_id there from a client that does not authenticate.
                if (code.clientId != null && field("client_id") != null && code.clientId != field("client_id")) {
                    return@post oauthError("invalid_client", "The code was issued to another client")
                }
                code.codeChallenge?.let { challenge ->
                    val verifier = field("code_verifier") ?: return@post oauthError("invalid_grant", "code_verifier is missing")
                    val computed = if (code.codeChallengeMethod == "S256") {
                        Base64.getUrlEncoder().withoutPadding()
                            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(StandardCharsets.US_ASCII)))
                    } else {
                        verifier
                    }
                    if (computed != challenge) return@post oauthError("invalid_grant", "code_verifier does not match the code challenge")
                }
                tokens(code.userId, code.scope, null)
            }
            "refresh_token" -> {
                val refresh = field("refresh_token").orEmpty()
                val userId = store.refreshTokens[refresh] ?: return@post oauthError("invalid_grant", "Unknown or revoked refresh token")
                // The scope sent with a refresh grant is echoed as it is. OAuth 2.0 allows only
                // scopes that were granted at first, and this check is not made here.
                tokens(userId, field("scope"), refresh)
            }
            else -> oauthError("unsupported_grant_type", "grant_type ${field("grant_type")} is not served")
        }
    }

    // OneIAMAuthenticationWebService.revokeToken (RFC 7009: 200 whether or not the token was known).
    post("/oneiam/connect/revocation") { request ->
        val token = request.form()["token"]?.firstOrNull() ?: return@post oauthError("invalid_request", "token is missing")
        store.refreshTokens.remove(token)
        store.accessTokens.remove(token)
        Response(200)
    }

    get("/oneiam/connect/endsession") { request ->
        val redirect = request.param("post_logout_redirect_uri")
        if (redirect == null) {
            Response.html("<!DOCTYPE html><html><body><p>You are signed out.</p></body></html>")
        } else {
            // post_logout_redirect_uri is followed whatever it is. OpenID Connect RP-Initiated
            // Logout only redirects to a URI registered for the client.
            val separator = if (redirect.contains('?')) '&' else '?'
            Response.redirect(redirect + (request.param("state")?.let { "${separator}state=${enc(it)}" } ?: ""))
        }
    }

    get("/oneiam/connect/userinfo") { request ->
        val user = store.user(request)
        val email = store.accounts.values.firstOrNull { it.userId == user.id }?.email
            ?: user.profile.obj("contactInfo")?.strOrNull("email")
        val name = user.profile.obj("user")
        Response.json(
            json(
                "sub" to user.id,
                "email" to email,
                "given_name" to name?.strOrNull("firstName"),
                "family_name" to name?.strOrNull("lastName"),
            ),
        )
    }
}

private fun enc(text: String): String = URLEncoder.encode(text, StandardCharsets.UTF_8)
