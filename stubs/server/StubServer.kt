package stubserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stands in for the job platform's HTTP API: a small working replacement that serves, on
 * 127.0.0.1, every endpoint that the app's Retrofit services call (the app's development
 * environment, com.zenderex.app.domain.settings.DevApiEnvironment, points at
 * http://127.0.0.1:8080/). Its answers come from one in-memory [Store]: the jobs, places,
 * reference lists, articles and app releases of the data file (stubs/server/data.json), and what
 * requests change (profiles, saved, disliked and applied jobs, alerts, conversations, uploaded
 * files, sign-in tokens, reported events).
 *
 * Start it in a test with `StubServer.start()` (port 8080; `start(port = 0)` takes a free port,
 * see [port]) and `StubServer.stop()`; from a shell with
 * `mvn -q compile exec:java@stub-server` (see [main]).
 *
 * Authentication: endpoints of the signed-in user take any `Authorization: Bearer <token>`; a
 * token issued by the sign-in stand-in (/oneiam, see AuthRoutes) names the user who signed in,
 * any other token a user of its own. Errors answer with the services' error body
 * (`{"error": {"code", "message", "details"}}`).
 */
object StubServer {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The store of the running server; null when it is stopped. */
    @Volatile
    var store: Store? = null
        private set

    /** The port the running server listens on. */
    val port: Int
        get() = server?.address?.port ?: error("The stub server is not running")

    /** "http://127.0.0.1:<port>" of the running server. */
    val baseUrl: String
        get() = "http://127.0.0.1:$port"

    /**
     * Starts the server on 127.0.0.1:[port] with a fresh store read from [dataFile] (by default
     * stubs/server/data.json, looked for from the working directory up, or the file named by the
     * system property `stubserver.data`). A running server is stopped first.
     */
    @Synchronized
    @JvmOverloads
    fun start(port: Int = 8080, dataFile: File? = null): Store {
        stop()
        val newStore = Store(Catalog.load(dataFile))
        val router = Router().apply {
            authRoutes(newStore)
            jobRoutes(newStore)
            userJobRoutes(newStore)
            profileRoutes(newStore)
            lookupRoutes(newStore)
            alertAndMessageRoutes(newStore)
            contentAndTrackingRoutes(newStore)
        }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { exchange ->
            val response = try {
                val request = exchange.toRequest()
                // One request at a time: the store is plain collections.
                synchronized(newStore) { router.dispatch(request) }
            } catch (e: HttpError) {
                Response.json(e.body(), e.status)
            } catch (e: Exception) {
                System.err.println("stubserver: ${exchange.requestMethod} ${exchange.requestURI} failed: $e")
                Response.json(HttpError(500, e.toString()).body(), 500)
            }
            try {
                exchange.send(response)
            } catch (e: Exception) {
                exchange.close()
            }
        }
        val threads = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "stubserver").apply { isDaemon = true }
        }
        httpServer.executor = threads
        httpServer.start()
        server = httpServer
        executor = threads
        store = newStore
        return newStore
    }

    /** Stops the running server, if any; its store is dropped. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        store = null
    }
}
