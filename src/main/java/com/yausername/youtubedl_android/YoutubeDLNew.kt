package com.yausername.youtubedl_android

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.webkit.CookieManager
import com.chaquo.python.PyObject
import com.chaquo.python.Python
import com.chaquo.python.android.AndroidPlatform
import java.io.File
import java.io.IOException
import java.util.AbstractMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import le.DownloadingProcessExtractor
import ne.VideoInfo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException

class YoutubeDLNew(private val applicationContext: Context) {

    private val python: Python = initPython(applicationContext)
    private val pythonModule: PyObject = python.getModule("extract")

    private val console: PyObject = python.getModule("chaquopy.utils.console")

    private val sys: PyObject = python.getModule("sys")

    @Suppress("UNCHECKED_CAST")
    private val realStdout: PyObject = (sys as AbstractMap<String, PyObject>)["stdout"]!!

    @Suppress("UNCHECKED_CAST")
    private val realStderr: PyObject = (sys as AbstractMap<String, PyObject>)["stderr"]!!

    init {
        // route Python's stdout/stderr into output() and outputError()
        @Suppress("UNCHECKED_CAST")
        (sys as MutableMap<String, PyObject>)["stdout"] = redirectOutput(this.realStdout, "output")
        @Suppress("UNCHECKED_CAST")
        (sys as MutableMap<String, PyObject>)["stderr"] = redirectOutput(this.realStderr, "outputError")
    }

    private val json: Json = Json { ignoreUnknownKeys = true }

    private var isContains100Percent = false
    private var downloadingProcessExtractor: DownloadingProcessExtractor? = null
    private var currLink = ""

    private var errorLastLine = ""

    private var parsingErrorPreLastLine = ""
    private var parsingErrorLastLine = ""


    suspend fun download(
        url: String, downloadPath: String, format: String,
        cookies: String, processCallBack: ((Float, Long, String) -> Unit)? = null
    ): Result<Any> {
        return withContext(Dispatchers.IO) {
            File(applicationContext.filesDir, "cookies.txt").writeText(cookies)
            val result = runCatching {
                isContains100Percent = false
                errorLastLine = ""
                downloadingProcessExtractor = DownloadingProcessExtractor(processCallBack)
                pythonModule.callAttr(
                    "download_video_with_cookie",
                    url,
                    downloadPath,
                    format,
                    cookies
                )
            }
            delay(500)
            isContains100Percent = false
            downloadingProcessExtractor = null
            return@withContext result
        }
    }


    suspend fun download(
        url: String, downloadPath: String, format: String,
        processCallBack: ((Float, Long, String) -> Unit)? = null
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            Log.d("PythonDownload", "Start $url")
            val result = runCatching {
                isContains100Percent = false
                errorLastLine = ""
                downloadingProcessExtractor = DownloadingProcessExtractor(processCallBack)

                pythonModule.callAttr("download_video", url, downloadPath, format)
                if (!isContains100Percent) {
                    Log.d("PythonDownloadError", errorLastLine)
                    throw Exception(errorLastLine)
                }
                Log.d("PythonDownload", "Success")
                return@runCatching
            }
            delay(500)
            isContains100Percent = false
            downloadingProcessExtractor = null
            return@withContext result
        }
    }


    suspend fun downloadIpv4(
        url: String, downloadPath: String, format: String,
        processCallBack: ((Float, Long, String) -> Unit)? = null
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val result = runCatching {
                isContains100Percent = false
                errorLastLine = ""
                downloadingProcessExtractor = DownloadingProcessExtractor(processCallBack)

                pythonModule.callAttr("download_video_ipv4", url, downloadPath, format)
                if (!isContains100Percent) {
                    Log.d("PythonDownloadError", errorLastLine)
                    throw Exception(errorLastLine)
                }
                Log.d("PythonDownload", "Success")
                return@runCatching
            }
            delay(500)
            isContains100Percent = false
            downloadingProcessExtractor = null
            return@withContext result
        }
    }


    suspend fun getInfo(
        url: String
    ): VideoInfo {
        try {
            return withContext(Dispatchers.IO) {
                val domain = url.toHttpUrlOrNull()?.host ?: " "

                val data = if (domain.contains("instagram")) {
                    val cookies = "# Netscape HTTP Cookie File\n" +
                            "# WebView Generated by the Video Downloader app\n" +
                            "# This is a generated file! Do not edit.\n"
                    val cookiesManager =
                        CookieManager.getInstance().getCookie("https://www.instagram.com/accounts/login/")
                    val string = StringBuilder(cookies)
                    runCatching {
                        val cookiesManager = CookieManager.getInstance()
                        if (!cookiesManager.hasCookies()) {
                            throw Exception("There is no cookies in the database!")
                        }
                        cookiesManager.flush()
                        // The WebView keeps its Cookies database under this app's own data folder.
                        val root = File(applicationContext.applicationInfo.dataDir)

                        val cookiesFile =
                            File("$root/Cookies").let { sourceFile ->
                                root.walkTopDown().firstOrNull { it.name == sourceFile.name }
                            } ?: throw Exception("Cookies File not found!")

                        val cookiesDatabase = SQLiteDatabase.openDatabase(
                            cookiesFile.absolutePath,
                            null,
                            SQLiteDatabase.OPEN_READONLY
                        )

                        val columns = arrayOf(
                            "host_key",
                            "expires_utc",
                            "path",
                            "name",
                            "value",
                            "is_secure"
                        )
                        val cookies = mutableListOf<me.Cookie>()

                        val cursor = cookiesDatabase.query(
                            "cookies",
                            columns,
                            null,
                            null,
                            null,
                            null,
                            null
                        )

                        while (cursor.moveToNext()) {
                            val expires = cursor.getLong(cursor.getColumnIndexOrThrow("expires_utc"))
                            val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                            val value = cursor.getString(cursor.getColumnIndexOrThrow("value"))
                            val path = cursor.getString(cursor.getColumnIndexOrThrow("path"))
                            val secure =
                                cursor.getLong(cursor.getColumnIndexOrThrow("is_secure")) == 1L
                            val domain = cursor.getString(cursor.getColumnIndexOrThrow("host_key"))

                            cookies.add(
                                me.Cookie(
                                    host = if (domain[0] == '.') domain else ".$domain",
                                    name = name,
                                    value = value,
                                    path = path,
                                    expiresUTC = expires,
                                    isSecure = secure,
                                )
                            )
                        }

                        cursor.close()
                        cookiesDatabase.close()

                        buildString {
                            cookies.forEach { append("${it.toNetscapeString()}\n") }
                        }
                    }.getOrNull()?.lines()?.forEach {
                        if (!string.contains(it) && it.contains("instagram")) {
                            string.appendLine(it)
                        }
                    }
                    val cookieFile = File(applicationContext.filesDir, "cookies")
                        .absolutePath
                    pythonModule.callAttr("get_info", url, cookiesManager, cookieFile)
                } else pythonModule.callAttr("get_info", url)

                data.toString().run {
                    parsingErrorLastLine = ""
                    parsingErrorPreLastLine = ""
                    json.decodeFromString(VideoInfo.serializer(), this)
                }
            }
        } catch (e: Exception) {
            if (parsingErrorPreLastLine.contains("[generic]")) {
                parsingErrorLastLine = "[generic]$parsingErrorLastLine"
            }
            Log.d("YoutubeDLNew", e.stackTraceToString())
            // With no error line (the info's JSON failed to read), the failure's own message is kept
            throw Exception(parsingErrorLastLine.ifEmpty { e.message }, e)
        }
    }

    // outputs
    @Throws(JSONException::class)
    fun output(text: CharSequence) {
        val string = text.toString()
        if (string.isBlank()) return
        downloadingProcessExtractor?.also { extractor ->
            try {
                if (string.contains("{'url'")) {
                    extractor.parseLine(string)
                }
            } catch (e: IOException) {
                // a progress line that cannot be parsed is skipped
            }
            if (string.contains("100%")) {
                isContains100Percent = true
            }
        }
    }


    private fun initPython(context: Context): Python {
        if (!Python.isStarted()) {
            Python.start(AndroidPlatform(context.applicationContext))
        }
        return Python.getInstance()
    }

    private fun redirectOutput(pythonObject: PyObject, mode: String): PyObject {
        return console.callAttr("ConsoleOutputStream", pythonObject, this, mode)
    }


    fun outputError(text: CharSequence) {
        val string = text.toString()
        // A blank write (such as a lone newline) keeps the last error line
        if (string.isBlank()) return
        if (string.isNotBlank() && downloadingProcessExtractor != null) {
            errorLastLine = string
        }
        parsingErrorPreLastLine = parsingErrorLastLine
        parsingErrorLastLine = string
    }

    fun stopCurrentDownload() {
        pythonModule.callAttr("stop_download")
    }


}
