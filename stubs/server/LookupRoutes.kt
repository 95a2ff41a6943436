/*
 * The Places API routes near the end read only input or place_id; nothing here reads the key,
 * session token, language, fields or filter parameters, although the Places API requires a key and
 * applies the others.
 */
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

private const val PAGE_SIZE = 20

/**
 * Reference lists and suggestions (TaxonomiesService), the job search's location typeahead
 * (JobTypeaheadWebService) and the places API (PlacesWebService, under maps/api/): all answered by
 * filtering the lists of the data file by the query.
 */
internal fun Router.lookupRoutes(store: Store) {
    val catalog = store.catalog

    fun regionRef(id: String?): JsonObject? = catalog.region(id)?.let { json("id" to it.id, "name" to it.name) }

    // Pages count from 1, as the app asks for the first one (page 1); none asks for the first.
    fun <T> page(items: List<T>, page: Int?): List<T> = items.drop(((page ?: 1) - 1).coerceAtLeast(0) * PAGE_SIZE).take(PAGE_SIZE)

    fun max(request: Request, default: Int = 10): Int = (request.intParam("max") ?: default).coerceAtLeast(0)

    fun country(request: Request, name: String): Country =
        catalog.country(request.path(name)) ?: notFound("Country ${request.path(name)}")

    // Places

    get("/taxonomies/countries") { request ->
        val market = request.param("market")?.trim().orEmpty()
        Response.json(catalog.countries.filter { market.isEmpty() || it.markets.any { m -> m.equals(market, true) } }
            .map { json("countryCode" to it.code, "name" to it.name) })
    }

    get("/taxonomies/countries/search") { request ->
        val query = request.param("query")
        val found = catalog.countries.filter { query.isNullOrBlank() || matchesWords(it.name, query) || it.code.equals(query.trim(), true) }
            .sortedBy { it.name }
        Response.json(page(found, request.intParam("page")).map { json("name" to it.name, "code" to it.code) })
    }

    get("/taxonomies/countries/{countryId}/regions") { request ->
        val country = country(request, "countryId")
        val query = request.param("query")
        val found = catalog.regions.filter { it.countryCode == country.code }
            .filter { query.isNullOrBlank() || matchesWords(it.name, query) || it.code.equals(query.trim(), true) }
            .sortedBy { it.name }
        Response.json(page(found, request.intParam("page")).map { json("id" to it.id, "name" to it.name) })
    }

    get("/taxonomies/countries/{id}/region-visible") { request ->
        Response.json(JsonPrimitive(country(request, "id").regionVisible))
    }

    get("/taxonomies/countries/{countryId}/cities") { request ->
        val country = country(request, "countryId")
        val query = request.param("query")
        val regionId = request.param("regionId")?.takeIf { it.isNotBlank() }
        val found = catalog.cities.filter { it.countryCode == country.code }
            .filter { regionId == null || it.regionId == regionId }
            .filter { query.isNullOrBlank() || matchesWords(it.name, query) }
            .sortedBy { it.name }
        Response.json(page(found, request.intParam("page")).map {
            json("id" to it.id, "name" to it.name, "region1" to regionRef(it.regionId), "region2" to null)
        })
    }

    get("/taxonomies/countries/{countryId}/postal-codes") { request ->
        val country = country(request, "countryId")
        val query = normalize(request.param("query")).replace(" ", "")
        val found = catalog.cities.filter { it.countryCode == country.code }
            .flatMap { city -> city.postalCodes.map { city to it } }
            .filter { (_, code) -> code.lowercase().replace(" ", "").startsWith(query) }
            .sortedBy { it.second }
            .take(max(request))
        Response.json(found.map { (city, code) ->
            json(
                "id" to "${city.id}:$code",
                "postcode" to code,
                "city" to json("id" to city.id, "name" to city.name),
                "region1" to regionRef(city.regionId),
                "region2" to null,
            )
        })
    }

    get("/taxonomies/countries/{countryId}/places") { request ->
        val country = country(request, "countryId")
        val query = request.param("query")
        val cities = catalog.cities.filter { it.countryCode == country.code && matchesWords(it.name, query) }
            .map { json("id" to it.id, "text" to placeText(catalog, it)) }
        val regions = catalog.regions.filter { it.countryCode == country.code && matchesWords(it.name, query) }
            .map { json("id" to it.id, "text" to it.name) }
        Response.json((cities + regions).take(max(request)))
    }

    get("/taxonomies/geocode/reverse") { request ->
        val lat = request.param("latitude")?.toDoubleOrNull() ?: badRequest("latitude is missing")
        val lon = request.param("longitude")?.toDoubleOrNull() ?: badRequest("longitude is missing")
        val size = (request.intParam("size") ?: 1).coerceAtLeast(1)
        val nearest = catalog.cities.sortedBy { distanceKm(lat, lon, it.latitude, it.longitude) }.take(size)
        Response.json(nearest.map { city ->
            val country = catalog.country(city.countryCode)!!
            json(
                "city" to json("id" to city.id, "name" to city.name),
                "country" to json("countryCode" to country.code, "name" to country.name),
                "region1" to regionRef(city.regionId),
                "region2" to null,
                "postcode" to city.postalCodes.firstOrNull(),
                "position" to json("latitude" to city.latitude, "longitude" to city.longitude),
            )
        })
    }

    // Profile reference lists

    get("/taxonomies/profile-visibility-statuses") { Response.json(catalog.lookup("visibilityStatuses")) }

    get("/taxonomies/education-levels") { request ->
        val filter = request.param("filter")?.trim().orEmpty()
        Response.json(catalog.lookup("educationLevels")
            .filter { filter.isEmpty() || it.strings("countries").isEmpty() || it.strings("countries").any { c -> c.equals(filter, true) } }
            .map { json("id" to it.str("id"), "code" to it.str("code"), "name" to it.str("name"), "label" to it.str("label")) })
    }

    listOf(
        "disabilities" to "disabilities",
        "ethnicities" to "ethnicities",
        "genders" to "genders",
        "veteran-statuses" to "veteranStatuses",
        "opt-ins" to "optIns",
    ).forEach { (path, list) ->
        get("/taxonomies/$path") {
            Response.json(catalog.lookup(list).map { json("id" to it.str("id"), "label" to it.str("label"), "code" to it.strOrNull("code")) })
        }
    }

    get("/taxonomies/skill-levels") { Response.json(catalog.lookup("skillLevels")) }

    // Suggestions: the names of a list that match the query, best first.

    fun suggest(candidates: List<String>, query: String?, max: Int): List<String> {
        val q = normalize(query)
        if (q.isEmpty()) return emptyList()
        return candidates.distinct()
            .filter { matchesWords(it, query) || normalize(it).contains(q) }
            .sortedWith(compareBy<String>({ !normalize(it).startsWith(q) }, { it.length }, { it }))
            .take(max)
    }

    get("/taxonomies/suggestions/job-titles") { request ->
        val titles = catalog.lookupStrings("jobTitles") + catalog.jobs.map { it.title }
        Response.json(json("suggestions" to suggest(titles, request.param("query"), max(request))))
    }
    get("/taxonomies/suggestions/company-names") { request ->
        val names = catalog.lookupStrings("companyNames") + catalog.companies.keys
        Response.json(json("suggestions" to suggest(names, request.param("query"), max(request))))
    }
    get("/taxonomies/suggestions/degree-names") { request ->
        Response.json(json("suggestions" to suggest(catalog.lookupStrings("degreeNames"), request.param("query"), max(request))))
    }
    get("/taxonomies/suggestions/schools") { request ->
        val countryCode = request.param("countryCode")?.trim().orEmpty()
        val schools = catalog.lookup("schools")
            .filter { countryCode.isEmpty() || it.strOrNull("countryCode").equals(countryCode, ignoreCase = true) }
            .map { it.str("name") }
        Response.json(json("suggestions" to suggest(schools, request.param("query"), max(request))))
    }
    get("/taxonomies/suggestions/skills") { request ->
        val skills = catalog.lookupStrings("skills") + catalog.jobs.flatMap { it.skills }
        Response.json(json("suggestions" to suggest(skills, request.param("query"), max(request))))
    }
    get("/taxonomies/suggestions/study-fields") { request ->
        Response.json(json("items" to suggest(catalog.lookupStrings("studyFields"), request.param("query"), max(request)).map { json("studyField" to it) }))
    }

    // JobTypeaheadWebService: cities, then regions, whose names start with the query; the
    // places of the locale's country first.
    get("/typeahead/locations") { request ->
        val query = request.param("query")
        val localeCountry = request.param("locale")?.substringAfter('-', "")?.substringAfter('_', "")?.uppercase()
        val cities = catalog.cities.filter { matchesWords(it.name, query) }
            .map { json("id" to it.id, "text" to placeText(catalog, it), "countryCode" to it.countryCode) }
        val regions = catalog.regions.filter { matchesWords(it.name, query) || it.code.equals(query?.trim(), true) }
            .map { json("id" to it.id, "text" to it.name, "countryCode" to it.countryCode) }
        val result = if (normalize(query).isEmpty()) emptyList() else (cities + regions)
            .sortedBy { if (it.str("countryCode") == localeCountry) 0 else 1 }
        Response.json(json("result" to result))
    }

    // PlacesWebService (its base URL ends in maps/api/): predictions and details of cities and
    // regions.
    val autocomplete: (Request) -> Response = { request ->
        val input = request.param("input")
        val cities = catalog.cities.filter { matchesWords(it.name, input) }.map { city ->
            val country = catalog.country(city.countryCode)
            // A prediction carries only description, place_id and types, without the
            // structured_formatting, terms and matched_substrings that Places API predictions
            // include.
            json(
                "description" to listOfNotNull(city.name, catalog.region(city.regionId)?.code, country?.name).joinToString(", "),
                "place_id" to city.id,
                "types" to listOf("locality", "political", "geocode"),
            )
        }
        val regions = catalog.regions.filter { matchesWords(it.name, input) }.map { region ->
            json(
                "description" to listOfNotNull(region.name, catalog.country(region.countryCode)?.name).joinToString(", "),
                "place_id" to region.id,
                "types" to listOf("administrative_area_level_1", "political", "geocode"),
            )
        }
        val predictions = if (normalize(input).isEmpty()) emptyList() else cities + regions
        Response.json(json("predictions" to predictions, "status" to if (predictions.isEmpty()) "ZERO_RESULTS" else "OK"))
    }
    // The result holds only address_components, name and geometry.location, without the
    // formatted_address, place_id, viewport and other fields of a Places API result. A region's
    // location is the mean of its cities' coordinates, and it is left out when the region has no
    // cities.
    val details: (Request) -> Response = { request ->
        val id = request.param("place_id") ?: badRequest("place_id is missing")
        val city = catalog.city(id)
        val region = city?.let { catalog.region(it.regionId) } ?: catalog.region(id)
        if (city == null && region == null) notFound("Place $id")
        val country = catalog.country(city?.countryCode ?: region!!.countryCode)!!
        val components = listOfNotNull(
            city?.let { json("long_name" to it.name, "short_name" to it.name, "types" to listOf("locality", "political")) },
            region?.let { json("long_name" to it.name, "short_name" to it.code, "types" to listOf("administrative_area_level_1", "political")) },
            json("long_name" to country.name, "short_name" to country.code, "types" to listOf("country", "political")),
            city?.postalCodes?.firstOrNull()?.let { json("long_name" to it, "short_name" to it, "types" to listOf("postal_code")) },
        )
        val position = city?.let { it.latitude to it.longitude }
            ?: catalog.cities.filter { it.regionId == region!!.id }.let { inRegion ->
                if (inRegion.isEmpty()) null else inRegion.map { it.latitude }.average() to inRegion.map { it.longitude }.average()
            }
        Response.json(
            json(
                "result" to json(
                    "address_components" to components,
                    "name" to (city?.name ?: region!!.name),
                    "geometry" to position?.let { json("location" to json("lat" to it.first, "lng" to it.second)) },
                ),
                "status" to "OK",
            ),
        )
    }
    get("/maps/api/place/autocomplete/json", autocomplete)
    get("/maps/api/place/details/json", details)
    get("/place/autocomplete/json", autocomplete)
    get("/place/details/json", details)
}

/** "Austin, TX" */
internal fun placeText(catalog: Catalog, city: City): String =
    listOfNotNull(city.name, catalog.region(city.regionId)?.code).joinToString(", ")
