package stubserver

import java.io.File

/**
 * Runs the stub server until the process is killed: `mvn -q compile exec:java@stub-server`
 * (port 8080). Another port: `-Dstubserver.port=9090` (or the arguments `[port] [data file]` when
 * run with java itself); another data file: `-Dstubserver.data=FILE`. (`-Dexec.args` would also
 * reach the build's aapt2 exec step.)
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull()
        ?: System.getProperty("stubserver.port")?.toIntOrNull()
        ?: System.getenv("STUB_SERVER_PORT")?.toIntOrNull()
        ?: 8080
    val dataFile = args.getOrNull(1)?.let(::File)
    val store = StubServer.start(port, dataFile)
    println("stubserver: serving ${store.catalog.jobs.size} jobs on ${StubServer.baseUrl}/ (stop with Ctrl-C)")
    Runtime.getRuntime().addShutdownHook(Thread { StubServer.stop() })
    Thread.currentThread().join()
}
