// Stand-in for the RxHttp library, written for this project: a cookie jar persisted as files.
package rxhttp.wrapper.cookie

import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** One file per host in [dir], one Set-Cookie line per cookie. */
class CookieStore(private val dir: File) : CookieJar {
    private val memory = HashMap<String, List<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val kept = load(url.host).filterNot { old ->
            cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        val now = System.currentTimeMillis()
        val updated = (kept + cookies).filter { it.expiresAt > now } // an expired cookie only deletes
        memory[url.host] = updated
        dir.mkdirs()
        File(dir, url.host).writeText(updated.joinToString("\n"))
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return load(url.host).filter { it.expiresAt > now && it.matches(url) }
    }

    private fun load(host: String) = memory.getOrPut(host) {
        val file = File(dir, host)
        val origin = HttpUrl.Builder().scheme("https").host(host).build()
        if (file.exists()) file.readLines().mapNotNull { Cookie.parse(origin, it) } else emptyList()
    }
}
