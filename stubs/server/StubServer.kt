// Stand-in for the app's backend, used by the tests and by the README start command.
// JSON over HTTP on 127.0.0.1 only; all state is in memory, seeded from data.json, fresh for each instance.
// Seeded logins (password 123456, stored as its MD5): 13800000001 张三 (id 1), 13800000002 李四 (id 2, class 3 open).
// Cards: CARD-CLASS-1 (class 1), CARD-CLASS-3 (class 3, 23 courses), CARD-COURSE-2 (course 2), CARD-USED-1 (already used).
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

class StubUser(var id: Long = 0, var mobile: String = "", var password: String = "", var nickName: String = "",
               var idCard: String = "", var avatar: String = "", var sex: Int = 0, var token: String = "")
class StubClass(var id: Long = 0, var name: String = "", var title: String = "", var isFree: String = "N",
                var days: Int = 365, var logo: String = "", var context: String = "")
// Also used for the "generated" entries (firstId, count).
class StubCourse(var id: Long = 0, var classesId: Long = 0, var name: String = "", var title: String = "", var isFree: String = "N",
                 var chapters: List<Int> = listOf(2, 2), var free: Int = 1, var logo: String = "", var context: String = "",
                 var firstId: Long = 0, var count: Int = 0)
class StubCard(var code: String = "", var type: Int = 1, var id: Long = 0, var usedBy: Long = 0)
class StubSeed(var users: MutableList<StubUser> = mutableListOf(), var classes: List<StubClass> = listOf(),
               var courses: MutableList<StubCourse> = mutableListOf(), var generated: List<StubCourse> = listOf(),
               var videos: List<String> = listOf(), var cards: List<StubCard> = listOf())

private class Lesson(val id: Long, val name: String, val free: Int, val url: String, val seconds: Int)
private class Chapter(val id: Long, val name: String, val lessons: List<Lesson>)
private class Open(val userId: Long, val type: Int, val id: Long, val until: Long)
private class History(val userId: Long, val courseId: Long, val kpointId: Long, val courseName: String, val kpointName: String,
                      val seconds: Long, val finish: Int, val max: Long, val plays: Int, val seq: Long, val time: Long)
private class Refusal(val code: String, msg: String) : Exception(msg)

class StubServer(private val dataFile: File = File("stubs/server/data.json")) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private val t0 = System.currentTimeMillis()
    private var seed = StubSeed()
    private val chapters = HashMap<Long, List<Chapter>>()
    private val files = HashMap<String, ByteArray>()
    private val codes = HashMap<String, String>()
    private val pending = HashMap<String, String>()
    private val opens = mutableListOf<Open>()
    private val history = mutableListOf<History>()
    private var seq = 0L

    val port: Int get() = server?.address?.port ?: 0
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server = s
        load(dataFile.readText().replace("{base}", baseUrl))
        pool = Executors.newCachedThreadPool().also { s.executor = it }
        s.createContext("/") { handle(it) }
        s.start()
        latest = this
        return this
    }

    /** Back to the seeded state, on the same port. */
    fun reset() = synchronized(this) {
        listOf(chapters, files, codes, pending).forEach { it.clear() }
        opens.clear()
        history.clear()
        load(dataFile.readText().replace("{base}", baseUrl))
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
    }

    /** The last code sent to mobile for mesType ("R", "F" or "U"), consumed or not. */
    fun lastCode(mobile: String, mesType: String): String? = synchronized(this) { codes["$mobile|$mesType"] }

    companion object {
        private const val DAY = 86_400_000L
        @Volatile private var latest: StubServer? = null
        /** lastCode of the most recently started instance. */
        fun lastCode(mobile: String, mesType: String): String? = latest?.lastCode(mobile, mesType)
    }

    private fun load(text: String) {
        seed = gson.fromJson(text, StubSeed::class.java)
        for (g in seed.generated) for (i in 1..g.count) seed.courses += StubCourse(g.firstId + i - 1, g.classesId, "${g.name} $i",
            "${g.name}第${i}讲", g.isFree, g.chapters, g.free, g.logo, "<p>${g.name}第${i}讲。</p>")
        for (c in seed.courses) {
            var n = 0
            chapters[c.id] = c.chapters.mapIndexed { ci, size ->
                val chId = c.id * 100 + (ci + 1) * 10
                Chapter(chId, "第${ci + 1}章", (1..size).map {
                    n++
                    Lesson(chId + it, "第${n}节 ${c.name}", if (n <= c.free) 0 else 1, seed.videos[(n - 1) % seed.videos.size], 240 + n * 60)
                })
            }
        }
        for (c in seed.cards) if (c.usedBy > 0) opens += Open(c.usedBy, c.type, c.id, t0 + days(c) * DAY)
        Regex(Regex.escape(baseUrl) + """files/([\w.-]+)""").findAll(text).forEach { files[it.groupValues[1]] = placeholder(it.groupValues[1]) }
    }

    private fun placeholder(name: String): ByteArray {
        if (!name.endsWith(".png")) return "stub file $name".toByteArray()
        val img = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 32) for (y in 0 until 32) img.setRGB(x, y, name.hashCode() or 0x404040)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            if (ex.requestMethod == "GET" && path.startsWith("files/")) {
                val bytes = synchronized(this) { files[path.removePrefix("files/")] }
                if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "文件不存在".toByteArray()) else send(ex, 200, mime(path), bytes)
                return
            }
            if (ex.requestMethod == "GET" && path == "Agreement.html") {
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>用户协议</title></head><body><p>使用本应用即表示同意用户协议与隐私政策。</p></body></html>".toByteArray())
                return
            }
            val body = ex.requestBody.readBytes()
            val token = ex.requestHeaders.getFirst("token").orEmpty()
            var status = 200
            val answer = try {
                synchronized(this) {
                    if (path == "app/uploadImage") upload(token, ex.requestHeaders.getFirst("Content-Type").orEmpty(), body)
                    else route(path, parse(body), token)
                }
            } catch (r: Refusal) {
                if (r.code == "404") status = 404
                mapOf("returnCode" to r.code, "returnDesc" to r.message)
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain; charset=utf-8", "服务器错误".toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun mime(path: String) = mapOf("png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "gif" to "image/gif",
        "mp4" to "video/mp4")[path.substringAfterLast('.').lowercase()] ?: "application/octet-stream"

    private fun parse(body: ByteArray): Map<String, Any?> = try {
        if (body.isEmpty()) emptyMap()
        else gson.fromJson(String(body, Charsets.UTF_8), object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap()
    } catch (e: Exception) {
        fail("请求格式错误")
    }

    private fun route(path: String, p: Map<String, Any?>, token: String): Any? {
        val uid = p.l("userId")
        return when (path) {
            "app/login" -> {
                val u = user(p.s("mobile"))
                if (u == null || u.password != p.s("password")) fail("手机号或密码错误")
                u.token = UUID.randomUUID().toString().replace("-", "")
                ok(userJson(u))
            }
            "app/getVerifyCode" -> sendCode(p, token)
            "app/checkVerifyCode" -> {
                val m = p.s("mobile")
                val code = p.s("verificationCode")
                if (code.isEmpty() || pending.none { it.key.startsWith("$m|") && it.value == code }) fail("验证码错误")
                ok("验证成功")
            }
            "app/register" -> {
                val m = p.s("mobile")
                if (user(m) != null) fail("该手机号已注册")
                if (p.s("password").isEmpty()) fail("密码不能为空")
                take(m, "R", p.s("verificationCode"))
                seed.users += StubUser((seed.users.maxOfOrNull { it.id } ?: 0) + 1, m, p.s("password"), "用户" + m.takeLast(4))
                ok("注册成功")
            }
            "app/setNewPassword" -> {
                val u = user(p.s("mobile")) ?: fail("该手机号未注册")
                if (p.s("password").isEmpty()) fail("密码不能为空")
                take(u.mobile, "F", p.s("verificationCode"))
                u.password = p.s("password")
                ok("密码设置成功")
            }
            "app/getUserInfo" -> ok(userJson(auth(token, p)))
            "app/updateUserInfo" -> {
                val u = auth(token, p)
                p["idCard"]?.let { u.idCard = it.toString() }
                p["nickName"]?.let { u.nickName = it.toString() }
                p["avatar"]?.let { u.avatar = it.toString() }
                p["sex"]?.let { u.sex = num(it).toInt() }
                ok("修改成功")
            }
            "app/updatePassword" -> {
                val u = auth(token, p)
                if (u.password != p.s("oldPassword")) fail("原密码错误")
                if (p.s("password").isEmpty()) fail("密码不能为空")
                u.password = p.s("password")
                ok("密码修改成功")
            }
            "app/updateMobile" -> {
                val u = auth(token, p)
                val m = p.s("mobile")
                if (user(m) != null) fail("该手机号已被使用")
                take(m, "U", p.s("verificationCode"))
                u.mobile = m
                ok("手机号修改成功")
            }
            "app/exitLogin" -> {
                auth(token, p).token = ""
                ok("退出成功")
            }
            "app/classeListIndex" -> ok(seed.classes.map { classJson(it, uid) })
            "app/classeList" -> ok(seed.classes.map { classJson(it, userByToken(token)?.id ?: 0) })
            "app/getClassesOrCourseByCardCode" -> {
                val c = card(p.s("cardCode"))
                val (name, title, logo) = if (c.type == 1) klass(c.id).let { Triple(it.name, it.title, it.logo) }
                else course(c.id).let { Triple(it.name, it.title, it.logo) }
                ok(mapOf("type" to c.type, "id" to c.id, "name" to name, "title" to title, "logo" to logo, "validity" to "${days(c)}天"))
            }
            "app/activatCardCode" -> {
                val c = card(p.s("cardCode"))
                if (seed.users.none { it.id == uid }) fail("用户不存在")
                c.usedBy = uid
                opens += Open(uid, c.type, c.id, System.currentTimeMillis() + days(c) * DAY)
                ok("激活成功")
            }
            "app/lastStudyHistory" -> ok(history.filter { it.userId == uid }.maxByOrNull { it.seq }?.let { lastJson(it) })
            "app/courseList" -> {
                val page = p["page"] as? Map<*, *>
                val num = num(page?.get("pageNum")).toInt().coerceAtLeast(1)
                val size = num(page?.get("pageSize")).toInt().let { if (it > 0) it else 20 }
                val cid = p.l("classesId")
                val all = seed.courses.filter { (cid == 0L || it.classesId == cid) && (p.s("isOpen") != "Y" || isOpen(uid, it)) }
                val rows = all.drop((num - 1) * size).take(size).map { courseJson(it, uid, false) }
                ok(rows, mapOf("pageNum" to num, "pageSize" to size, "total" to all.size))
            }
            "app/courseInfo" -> ok(courseJson(course(p.l("id")), uid, true))
            "app/userStudyHistorySubmit" -> {
                val c = course(p.l("courseId"))
                val k = lesson(c, p.l("kpointId"))
                if (seed.users.none { it.id == uid }) fail("用户不存在")
                val prev = history.find { it.userId == uid && it.kpointId == k.id }
                prev?.let { history.remove(it) }
                val secs = p.l("lastPlaySeconds")
                history += History(uid, c.id, k.id, p.s("courseName").ifEmpty { c.name }, p.s("kpointName").ifEmpty { k.name }, secs,
                    p.l("finishFlag").toInt(), maxOf(secs, prev?.max ?: 0), (prev?.plays ?: 0) + 1, ++seq, System.currentTimeMillis())
                ok(null)
            }
            "app/check/kpoint" -> {
                val c = course(p.l("id"))
                val k = lesson(c, p.l("kpointId"))
                if (k.free != 0 && !isOpen(uid, c) && !isFree(c)) fail("请先激活课程")
                ok(k.url)
            }
            "app/classesInfo" -> ok(classJson(klass(p.l("id")), uid))
            "app/getUserClassesList" -> ok(seed.classes.filter { openUntil(uid, 1, it.id) > 0 }.map { classJson(it, uid) })
            else -> fail("接口不存在", "404")
        }
    }

    private fun sendCode(p: Map<String, Any?>, token: String): Any {
        val m = p.s("mobile")
        val type = p.s("mesType")
        if (!m.matches(Regex("1\\d{10}"))) fail("手机号格式不正确")
        when (type) {
            "R" -> if (user(m) != null) fail("该手机号已注册")
            "F" -> if (user(m) == null) fail("该手机号未注册")
            "U" -> { auth(token, p); if (user(m) != null) fail("该手机号已被使用") }
            else -> fail("验证码类型错误")
        }
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes["$m|$type"] = code
        pending["$m|$type"] = code
        println("验证码 $m $type $code")
        return ok("验证码已发送")
    }

    private fun upload(token: String, contentType: String, body: ByteArray): Any {
        auth(token, emptyMap())
        val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim().trim('"')
        if (boundary.isEmpty()) fail("请上传文件")
        val part = String(body, Charsets.ISO_8859_1).split("--$boundary")
            .firstOrNull { it.substringBefore("\r\n\r\n").contains("name=\"file\"") } ?: fail("请上传文件")
        val ext = Regex("filename=\"[^\"]*?(\\.\\w+)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1)?.lowercase() ?: ""
        val name = "u${++seq}$ext"
        files[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        return mapOf("url" to "${baseUrl}files/$name")
    }

    private fun ok(data: Any?, page: Any? = null) = mapOf("returnCode" to "200", "returnDesc" to "成功", "returnData" to data, "page" to page)
    private fun fail(msg: String, code: String = "500"): Nothing = throw Refusal(code, msg)

    private fun num(v: Any?): Long = when (v) {
        is Number -> v.toLong()
        is String -> v.trim().toDoubleOrNull()?.toLong() ?: 0L
        else -> 0L
    }
    private fun Map<String, Any?>.l(k: String) = num(this[k])
    private fun Map<String, Any?>.s(k: String) = this[k]?.toString().orEmpty()

    private fun user(mobile: String) = seed.users.find { it.mobile == mobile }
    private fun userByToken(token: String) = if (token.isEmpty()) null else seed.users.find { it.token == token }
    private fun auth(token: String, p: Map<String, Any?>): StubUser {
        val u = userByToken(token)
        if (u == null || (p["id"] != null && num(p["id"]) != u.id)) fail("登录已失效，请重新登录", "401")
        return u
    }
    private fun take(mobile: String, type: String, code: String) {
        if (code.isEmpty() || pending["$mobile|$type"] != code) fail("验证码错误或已失效")
        pending.remove("$mobile|$type")
    }
    private fun userJson(u: StubUser) = linkedMapOf("id" to u.id, "token" to u.token, "idCard" to u.idCard,
        "nickName" to u.nickName, "avatar" to u.avatar, "sex" to u.sex, "mobile" to u.mobile)

    private fun card(code: String): StubCard {
        val c = seed.cards.find { it.code == code.trim() } ?: fail("激活码不存在")
        if (c.usedBy > 0) fail("激活码已被使用")
        return c
    }
    private fun klass(id: Long) = seed.classes.find { it.id == id } ?: fail("班级不存在")
    private fun course(id: Long) = seed.courses.find { it.id == id } ?: fail("课程不存在")
    private fun lesson(c: StubCourse, id: Long) = lessons(c).find { it.id == id } ?: fail("课时不存在")
    private fun lessons(c: StubCourse) = chapters[c.id].orEmpty().flatMap { it.lessons }
    private fun days(c: StubCard) = if (c.type == 1) klass(c.id).days else klass(course(c.id).classesId).days
    private fun openUntil(uid: Long, type: Int, id: Long) =
        opens.filter { it.userId == uid && it.type == type && it.id == id }.maxOfOrNull { it.until } ?: 0L
    private fun isOpen(uid: Long, c: StubCourse) = openUntil(uid, 1, c.classesId) > 0 || openUntil(uid, 2, c.id) > 0
    private fun isFree(c: StubCourse) = c.isFree == "Y" || klass(c.classesId).isFree == "Y"
    private fun studied(uid: Long, cs: List<StubCourse>) = cs.map { it.id }.toSet().let { ids -> history.count { it.userId == uid && it.courseId in ids } }
    private fun yn(b: Boolean) = if (b) "Y" else "N"
    private fun day(t: Long) = if (t <= 0) "" else SimpleDateFormat("yyyy-MM-dd").format(Date(t))
    private fun full(t: Long) = if (t <= 0) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(t))
    private fun times(key: String, t: Long) =
        mapOf(key to t, key + "Begin" to "", key + "Char" to day(t), key + "CharAll" to full(t), key + "End" to "")

    private fun classJson(cl: StubClass, uid: Long): Map<String, Any?> {
        val cs = seed.courses.filter { it.classesId == cl.id }
        val until = openUntil(uid, 1, cl.id)
        return linkedMapOf<String, Any?>("id" to cl.id, "classesName" to cl.name, "classesTitle" to cl.title,
            "classesContext" to cl.context, "bigLogo" to cl.logo, "smallLogo" to cl.logo, "isOpen" to yn(until > 0),
            "isFree" to cl.isFree, "allCourse" to cs.size, "allKpoint" to cs.sumOf { lessons(it).size },
            "studyKpoint" to studied(uid, cs), "studentNum" to opens.filter { it.type == 1 && it.id == cl.id }.map { it.userId }.distinct().size,
            "details" to emptyList<Any>(), "orderBy" to "", "recStatus" to 1, "sort" to cl.id, "createUser" to "admin", "updateUser" to "admin",
            "deadlineTime" to until, "deadlineTimeChar" to day(until), "deadlineTimeCharAll" to full(until)
        ).apply {
            for (k in listOf("createTime", "startTime", "updateTime")) putAll(times(k, t0))
            putAll(times("endTime", t0 + cl.days * DAY))
        }
    }

    private fun courseJson(c: StubCourse, uid: Long, detail: Boolean): MutableMap<String, Any?> {
        val cl = klass(c.classesId)
        val ls = lessons(c)
        val study = studied(uid, listOf(c))
        val clsUntil = openUntil(uid, 1, c.classesId)
        val crsUntil = openUntil(uid, 2, c.id)
        val until = maxOf(clsUntil, crsUntil)
        val lose = t0 + cl.days * DAY
        val mine = history.filter { it.userId == uid && it.courseId == c.id }
        val tree = if (!detail) emptyList() else chapters[c.id].orEmpty().map { ch ->
            kpoint(c, ch.id, 0, ch.name, null, null, ch.lessons.map { k -> kpoint(c, k.id, ch.id, k.name, k, mine.find { it.kpointId == k.id }, null) })
        }
        return linkedMapOf("id" to c.id, "name" to c.name, "title" to c.title, "context" to c.context, "bigLogo" to c.logo,
            "smallLogo" to c.logo, "isOpen" to yn(until > 0), "isFree" to yn(isFree(c)), "allKpoint" to ls.size, "lessionNum" to ls.size,
            "studyKpoint" to study, "currentLessionNum" to study, "classesDeadlineTime" to clsUntil, "courseDeadlineTime" to crsUntil,
            "deadlineTime" to until, "deadlineTimeChar" to day(until), "deadlineTimeCharAll" to full(until), "losetype" to 1,
            "loseTime" to cl.days, "loseAbsTime" to lose, "loseAbsTimeChar" to day(lose), "loseAbsTimeCharAll" to full(lose),
            "createTime" to full(t0), "createTimeCharAll" to full(t0), "updateTime" to t0, "updateTimeCharAll" to full(t0),
            "recStatus" to 1, "sort" to c.id, "totalTime" to ls.sumOf { it.seconds },
            "lastKpointId" to (mine.maxByOrNull { it.seq }?.kpointId ?: 0L), "courseKpointList" to tree)
    }

    private fun kpoint(c: StubCourse, id: Long, parent: Long, name: String, k: Lesson?, h: History?, children: List<Any>?) =
        linkedMapOf("id" to id, "courseId" to c.id, "parentid" to parent, "name" to name, "type" to if (k == null) 0 else 1,
            "isfree" to (k?.free ?: 0), "videourl" to k?.url, "videotype" to "mp4", "courseSeconds" to (k?.seconds ?: 0),
            "audition" to "", "content" to "", "courseKpointList" to children, "sort" to id, "recStatus" to 1,
            "lastPlaySeconds" to (h?.seconds ?: 0L), "maxPlaySeconds" to (h?.max ?: 0L), "totalPlaySeconds" to (h?.max ?: 0L),
            "playcount" to (h?.plays ?: 0), "lastPlayTime" to full(h?.time ?: 0), "lastPlayTimeCharAll" to full(h?.time ?: 0),
            "finishFlag" to (h?.finish ?: 1), "updateTime" to full(t0), "updateTimeCharAll" to full(t0))

    private fun lastJson(h: History) = courseJson(course(h.courseId), h.userId, false).apply {
        putAll(mapOf("id" to h.seq, "courseId" to h.courseId, "courseName" to h.courseName, "kpointId" to h.kpointId,
            "kpointName" to h.kpointName, "lastPlaySeconds" to h.seconds, "maxPlaySeconds" to h.max, "totalPlaySeconds" to h.max,
            "lastPlayTimeChar" to day(h.time), "lastPlayTimeCharAll" to full(h.time), "userId" to h.userId, "updateUser" to ""))
        putAll(times("createTime", h.time)); putAll(times("updateTime", h.time))
    }
}

/** Starts the stand-in on args[0] (default 0 = a free port), data file args[1], prints the base URL and blocks. */
fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(1) { "stubs/server/data.json" })).start(args.getOrNull(0)?.toIntOrNull() ?: 0)
    println(server.baseUrl)
    Thread.currentThread().join()
}
