// Stand-in for the app's backend server: a small HTTP server over data.json beside this file, serving each
// ApiService call (app record, ad rule, ad configs, tab config, pages of resources by type, search by name).
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object Backend {
    private const val PAGE_SIZE = 10

    /** Serves on the port of baseUrl, on this machine; a server already there (started earlier in this JVM) is kept. */
    fun start(baseUrl: String, dataFile: File = File("stubs/backend/data.json")) {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        val server = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", URI(baseUrl).port), 0)
        } catch (e: BindException) {
            return
        }
        server.createContext("/api/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val page = query["page"]?.toIntOrNull() ?: 1
            val resources = data.getAsJsonArray("resources").map { it.asJsonObject }
            fun page(list: List<JsonObject>) = JsonArray().apply { list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach(::add) }
            val body: JsonElement? = when (exchange.requestURI.path.removePrefix("/api/")) {
                "apk" -> data["apk"]
                "adrule" -> data["adRule"]
                "ads" -> data["ads"]
                "tabconfig" -> data["tabConfig"]
                "resources" -> JsonObject().apply {
                    addProperty("currentPage", page)
                    add("data", page(resources.filter { it["category"].asString == query["type"] }))
                }
                "search" -> page(resources.filter { it["name"].asString.contains(query["key"].orEmpty(), ignoreCase = true) })
                else -> null
            }
            val bytes = (if (body == null) "{}" else Gson().toJson(JsonObject().apply { add("data", body) })).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }
}
