// Stand-in for the app's league-data backend (BaseApi): serves config methods and the page/APK files on 127.0.0.1.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection

/** POST {"method":m} answers config "methods"[m]; GET serves config "files"; "${base}" in the config becomes [url]. */
class BackendServer(private val configFile: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url = "http://127.0.0.1:${server.address.port}"
    private val config: JSONObject = JSON.parseObject(configFile.readText().replace("\${base}", url))
    private val methods = config.getJSONObject("methods") ?: JSONObject()
    private val files = config.getJSONObject("files") ?: JSONObject()

    init {
        server.createContext("/") { exchange -> exchange.use(::handle) }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) = when (exchange.requestMethod) {
        "POST" -> answer(exchange)
        "GET" -> serveFile(exchange)
        else -> send(exchange, 405, "text/plain", "method not allowed".toByteArray())
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val method = runCatching { JSON.parseObject(body)?.getString("method") }.getOrNull()
        val data = method?.let { methods[it] }
        val envelope = if (data != null) {
            mapOf("code" to 1, "msg" to "success", "data" to data)
        } else {
            mapOf("code" to 0, "msg" to "unknown method: $method")
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(envelope).toByteArray())
    }

    private fun serveFile(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val file = files.getString(path)?.let { File(configFile.absoluteFile.parentFile, it) }
        if (file == null || !file.isFile) {
            send(exchange, 404, "text/plain", "not found: $path".toByteArray())
            return
        }
        exchange.responseHeaders["Content-Type"] = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders["Content-Type"] = type
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Usage: BackendServer [config.json] [port]; prints the server's url and serves until killed. */
fun main(args: Array<String>) {
    val config = File(args.getOrElse(0) { "stubs/backend/config.json" })
    val server = BackendServer(config, args.getOrNull(1)?.toInt() ?: 0).start()
    println(server.url)
}
