/*
 * Stand-in for the app's own servers, which cannot be had here: its web server (every mode Okhp sends),
 * its FTP server (the report and contract PDFs) and the push-send endpoint. It answers on this machine only.
 * Tables and the rule of each mode live in the .json data files beside it (stubs/server/data), loaded at start;
 * no reply is fixed in code. Start: see README (mvn -q test-compile exec:java ...), or StandInServer.start() in tests.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.Authority
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import java.io.File
import java.net.InetSocketAddress

class StandInServer(private val dataDir: File, val ftpHome: File, val filesDir: File) : AutoCloseable {

    /** Tables by name, each a list of rows. */
    val tables = HashMap<String, JsonArray>()
    private val modes = HashMap<String, JsonElement>()
    /** What the app posted to the push-send endpoint, oldest first. */
    val pushes = ArrayList<JsonObject>()
    /** Every request's mode, oldest first. */
    val requests = ArrayList<JsonObject>()
    /** Every path asked for (/api, /api-test, /files/<name>), oldest first. */
    val paths: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    private var http: HttpServer? = null
    private var ftp: FtpServer? = null
    private val gson = GsonBuilder().serializeNulls().create()

    init { load() }

    fun load() {
        tables.clear(); modes.clear(); pushes.clear(); requests.clear(); paths.clear()
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { file ->
            val json = JsonParser.parseString(file.readText()).asJsonObject
            json.getAsJsonObject("tables")?.entrySet()?.forEach { (name, rows) -> tables.getOrPut(name) { JsonArray() }.addAll(rows.asJsonArray) }
            json.getAsJsonObject("modes")?.entrySet()?.forEach { (name, rule) -> modes[name] = rule }
        }
    }

    fun start(httpPort: Int, ftpPort: Int): StandInServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", httpPort), 0).apply {
            createContext("/api") { ex -> paths.add(ex.requestURI.path); answer(ex) { reply(JsonParser.parseString(it).asJsonObject) } }
            createContext("/push/send") { ex -> answer(ex) { push(JsonParser.parseString(it).asJsonObject) } }
            createContext("/files/") { ex -> paths.add(ex.requestURI.path); file(ex) }
            start()
        }
        ftp = FtpServerFactory().run {
            addListener("default", ListenerFactory().apply { port = ftpPort; serverAddress = "127.0.0.1" }.createListener())
            // The folder TrdeC6a uploads the signed contracts to.
            File(ftpHome, "dure").mkdirs()
            // The users the app logs in with (PrceC, TrdeC6a).
            for (name in listOf("ftp.stock.example|UploadUser", "ftp.upload.example|UploadUser")) {
                userManager.save(BaseUser().apply {
                    this.name = name; password = "FTP_PASSWORD"; homeDirectory = ftpHome.absolutePath
                    authorities = listOf<Authority>(WritePermission())
                })
            }
            createServer()
        }.apply { start() }
        return this
    }

    fun stop() {
        http?.stop(0)
        ftp?.stop()
    }

    override fun close() = stop()

    private fun answer(ex: HttpExchange, work: (String) -> JsonElement) {
        val out = try {
            gson.toJson(work(ex.requestBody.readBytes().toString(Charsets.UTF_8))).toByteArray()
        } catch (e: Exception) {
            ex.sendResponseHeaders(500, -1); ex.close(); return
        }
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    private fun file(ex: HttpExchange) {
        val f = File(filesDir, ex.requestURI.path.removePrefix("/files/"))
        if (!f.isFile || !f.canonicalPath.startsWith(filesDir.canonicalPath)) { ex.sendResponseHeaders(404, -1); ex.close(); return }
        ex.sendResponseHeaders(200, f.length())
        ex.responseBody.use { it.write(f.readBytes()) }
    }

    /** As the push service answers a send: one result per target. */
    @Synchronized
    private fun push(message: JsonObject): JsonElement {
        pushes.add(message)
        return JsonObject().apply {
            addProperty("multicast_id", pushes.size)
            addProperty("success", 1)
            addProperty("failure", 0)
            add("results", JsonArray().apply { add(JsonObject().apply { addProperty("message_id", "0:${pushes.size}") }) })
        }
    }

    /** The request's values: Para as one map, ParaB as rows (a key met again starts a new row). */
    private fun para(request: JsonObject): JsonObject = JsonObject().apply {
        request.getAsJsonArray("Para")?.forEach { p -> add(p.asJsonObject["key"].asString, p.asJsonObject["value"]) }
    }

    private fun paraRows(request: JsonObject): List<JsonObject> {
        val rows = ArrayList<JsonObject>()
        val b = request.getAsJsonObject("ParaB") ?: return rows
        val keys = b.getAsJsonArray("key"); val values = b.getAsJsonArray("value")
        for (i in 0 until keys.size()) {
            val key = keys[i].asString
            if (rows.isEmpty() || rows.last().has(key)) rows.add(JsonObject())
            rows.last().add(key, values[i])
        }
        return rows
    }

    @Synchronized
    fun reply(request: JsonObject): JsonObject {
        requests.add(request)
        val mode = request["Mode"].asString
        val p = para(request)
        val rule = modes[mode]
        var code = 1
        val body = JsonArray()
        val rules = when {
            rule == null -> emptyList()
            rule.isJsonArray -> rule.asJsonArray.map { it.asJsonObject }
            else -> listOf(rule.asJsonObject)
        }
        if (rule == null) code = 0
        var answered: List<JsonObject>? = null
        rules.forEach { r ->
            if (!applies(r, p.deepCopy().apply { paraRows(request).firstOrNull()?.entrySet()?.forEach { (k, v) -> add(k, v) } })) return@forEach
            val rows = if (r["from"]?.asString == "reply") answered?.ifEmpty { null }?.let { run(r, JsonObject(), it) } ?: return@forEach
                else run(r, p, paraRows(request))
            if (rows == null) code = 0 else if (answered == null) { answered = rows; rows.forEach { body.add(it) } }
        }
        return JsonObject().apply { addProperty("Mode", mode); addProperty("DUseA", code); add("Body", body) }
    }

    private fun text(e: JsonElement?): String? = when {
        e == null || e.isJsonNull -> null
        e.isJsonPrimitive && e.asJsonPrimitive.isNumber -> e.asBigDecimal.stripTrailingZeros().toPlainString()
        e.isJsonPrimitive -> e.asString
        else -> e.toString()
    }

    /** "when": each listed value of the request (a form's first row over Para) is the rule's ("" none, "*" any, a list one of them). */
    private fun applies(r: JsonObject, values: JsonObject): Boolean = r.getAsJsonObject("when")?.entrySet()?.all { (k, v) ->
        val have = text(values[k]) ?: ""
        (if (v.isJsonArray) v.asJsonArray.toList() else listOf(v)).any { text(it) == have || text(it) == "*" && have != "" }
    } ?: true

    private fun strings(r: JsonObject, name: String): List<String> = r.getAsJsonArray(name)?.map { it.asString } ?: emptyList()

    /**
     * Rows of the table whose key fields equal the request's (a key the request lacks or leaves blank does not filter,
     * but for the member's own keys, and for every key when strict: then no row matches).
     */
    private fun match(r: JsonObject, p: JsonObject, strict: Boolean = false): List<JsonObject> {
        val table = tables.getOrPut(r["table"].asString) { JsonArray() }
        val from = r.getAsJsonObject("range")
        if (strings(r, "keys").any { (strict || it in memberKeys) && text(p[it]).isNullOrEmpty() }) return emptyList()
        return table.map { it.asJsonObject }.filter { row ->
            strings(r, "keys").all { k -> text(p[k]).isNullOrEmpty() || text(row[k]) == text(p[k]) } &&
                (from == null || from.entrySet().all { (field, bounds) ->
                    val v = text(row[field]) ?: ""; val (lo, hi) = bounds.asJsonArray.map { text(p[it.asString]) ?: "" }
                    (lo == "" || v >= lo) && (hi == "" || v <= hi)
                })
        }
    }

    /** One rule: read, insert, update, upsert, delete or login. Null when the rule refuses. */
    private fun run(r: JsonObject, p: JsonObject, formRows: List<JsonObject>): List<JsonObject>? {
        val table = tables.getOrPut(r["table"].asString) { JsonArray() }
        val fields = strings(r, "fields")
        fun row(values: JsonObject, new: Boolean = true) = JsonObject().apply {
            if (new) r.getAsJsonObject("defaults")?.entrySet()?.forEach { (k, v) -> add(k, v) }
            values.entrySet().filter { fields.isEmpty() || it.key in fields }.forEach { (k, v) -> add(k, v) }
        }
        return when (r["op"].asString) {
            "read" -> match(r, p).let { rows -> r["sort"]?.asString?.let { s -> rows.sortedByDescending { text(it[s]) ?: "" } } ?: rows }
            "login" -> match(r, p, true).firstOrNull()?.let { user -> listOf(user.deepCopy().apply { strings(r, "hide").forEach { remove(it) } }) }
            "insert" -> (if (formRows.isEmpty()) listOf(p) else formRows.map { f -> p.deepCopy().apply { f.entrySet().forEach { (k, v) -> add(k, v) } } }).map { values ->
                row(values).also { new ->
                    r["seq"]?.asString?.let { s -> new.addProperty(s, (table.maxOfOrNull { text(it.asJsonObject[s])?.toBigDecimalOrNull()?.toInt() ?: 0 } ?: 0) + 1) }
                    table.add(new)
                }
            }
            "update", "upsert" -> match(r, p, true).onEach { old ->
                row(p, false).entrySet().filter { it.key !in strings(r, "keys") && it.key !in strings(r, "keep") }.forEach { (k, v) -> old.add(k, v) }
            }.ifEmpty { if (r["op"].asString == "upsert") run(r.deepCopy().apply { addProperty("op", "insert") }, p, formRows) else return null }
            "delete" -> match(r, p, true).onEach { old -> table.remove(old) }
            else -> null
        }
    }

    companion object {
        /** Keys that name the member: a read keyed by one answers no row when the request leaves it blank. */
        val memberKeys = listOf("CeUser", "Jumin")

        @JvmStatic
        fun main(args: Array<String>) {
            val base = File(args.getOrElse(0) { "stubs/server" })
            val server = StandInServer(File(base, "data"), File(base, "ftp"), File(base, "files")).start(18080, 18021)
            println("stand-in server: http://127.0.0.1:18080/api, ftp 127.0.0.1:18021 (Ctrl-C stops)")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            Thread.currentThread().join()
        }
    }
}
