package stubserver

import java.io.File

/**
 * Runs the stub server until the process is killed: `mvn -q compile exec:java@stub-server`
 * (port 8080), or with arguments `[port] [data file]`, e.g.
 * `mvn -q compile exec:java@stub-server -Dexec.args="9090"`.
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: System.getenv("STUB_SERVER_PORT")?.toIntOrNull() ?: 8080
    val dataFile = args.getOrNull(1)?.let(::File)
    val store = StubServer.start(port, dataFile)
    println("stubserver: serving ${store.catalog.jobs.size} jobs on ${StubServer.baseUrl}/ (stop with Ctrl-C)")
    Runtime.getRuntime().addShutdownHook(Thread { StubServer.stop() })
    Thread.currentThread().join()
}
