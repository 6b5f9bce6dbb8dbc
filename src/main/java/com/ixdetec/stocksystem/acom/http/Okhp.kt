/*
 * Shared HTTP layer. Screens call networkData or networkFormData with themselves as owner and a
 * mode. The parameters are gathered by asking each area file in turn until one returns a non-null
 * list, and requestWebServer posts them as one JSON body to the server chosen in Sson. Each
 * response is parsed on OkHttp's thread into a Reply in onModeResponse. The Reply is then handed,
 * on the UI thread, to the area reply handlers in turn until one returns true. The owner may be an
 * activity or anything Func.getActivity can resolve, and a given view is where fragment fields are
 * read.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.ixdetec.stocksystem.BuildConfig
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.gson.Body
import com.ixdetec.stocksystem.acom.http.gson.ComoA
import com.ixdetec.stocksystem.acom.http.gson.Mode
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.acom.http.gson.ParaB

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * 서버 통신 모음. 화면은 networkData / networkFormData 로 모드를 요청하고, 응답은 모두 onModeResponse 로 넘긴다.
 * 요청: {"Mode": 모드, "Para": [{key, value}..], "ParaB": {key: [..], value: [..]}}
 * 응답: {"Mode": 모드, "DUseA": 1 성공 / 0 실패, "Body": [행..]}
 * 모드별 요청값과 응답 처리는 영역별 파일(OkhpAcoe, OkhpStok, OkhpMage, OkhpSaly, OkhpTrde, OkhpDman)에 있다.
 */
object Okhp {

    private const val classTag = "Okhp"

    /**
     * One client is shared by all requests. A connection attempt gives up after 10 seconds and a
     * read after 30, and OkHttp reports either to onFailure as an IOException.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Content type for every JSON body that requestWebServer posts.
     */
    private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    // 한 모드의 응답
    class Reply(val mode: String, val code: Int, val body: JSONArray, val callback: Callback) {
        // The reified T keeps the element type in the TypeToken, so Gson builds real T objects
        // rather than maps. Each call parses the body again, so reading the rows twice means
        // parsing twice.
        inline fun <reified T> rows(): ArrayList<T> =
            Gson().fromJson(body.toString(), object : TypeToken<ArrayList<T>>() {}.type)
    }

    // IntoA_P1 에서 고른 서버 (0: 운영, 1: 테스트)
    private fun serverUrl(context: Context?): String =
        if (Sson.ServerState(context) == 1) BuildConfig.SERVER_URL_TEST else BuildConfig.SERVER_URL

    // 팝업 이미지, 파일의 주소
    fun popUpImageUri(name: String): Uri = Uri.parse(BuildConfig.IMAGE_URL + Uri.encode(name))

    /**
     * Func.getActivity is tried first. If it gives null, the owner itself is used when it is an
     * Activity. Any other owner gives null, and the callers below then return without sending
     * anything.
     */
    private fun activityOf(owner: Any): Activity? = Func.getActivity(owner) ?: owner as? Activity

    // 모든 요청에 붙는 값 + 영역별 요청값
    private fun params(owner: Any, view: View?, mode: String): Array<Para> {
        val context = activityOf(owner)
        // Sson's CeCom and CeUser come first in every request, and the area values are appended
        // after them.
        val list = arrayListOf(Para("CeCom", Sson.CeCom(context).toString()), Para("CeUser", Sson.CeUser(context).toString()))
        // Areas are asked in a fixed order and the first non-null list wins, so a mode known to
        // two areas only ever gets the earlier area's values. A mode that no area knows is sent
        // with just the two common values.
        list.addAll(acoeParams(owner, view, mode) ?: stokParams(owner, view, mode) ?: mageParams(owner, view, mode)
            ?: salyParams(owner, view, mode) ?: trdeParams(owner, view, mode) ?: dmanParams(owner, view, mode) ?: arrayListOf())
        return list.toTypedArray()
    }

    fun networkData(owner: Any, view: View?, callback: Callback, mode: String) {
        // With no activity the call is dropped silently: no loading state starts and the callback
        // never fires.
        val act = activityOf(owner) ?: return
        Glba.loadingStart()
        NetworkDataThread(act, mode, params(owner, view, mode), callback).start()
    }

    fun networkFormData(owner: Any, view: View?, callback: Callback, mode: String) {
        val act = activityOf(owner) ?: return
        // Only the stok, mage, saly and trde areas build forms, so acoe and dman modes always send
        // an empty ParaB.
        val form = stokForm(owner, view, mode) ?: mageForm(owner, view, mode) ?: salyForm(owner, view, mode)
            ?: trdeForm(owner, view, mode) ?: arrayListOf()
        Glba.loadingStart()
        // The parameters are read from the views here, on the calling thread, before the
        // background thread starts.
        NetworkFormDataThread(act, mode, params(owner, view, mode), form, callback).start()
    }

    fun requestWebServer(act: Activity, mode: String, result: Array<Para>, callback: Callback) {
        // Plain requests send ParaB with empty key and value arrays.
        requestWebServer(act, mode, result, ArrayList(), callback)
    }

    fun requestWebServer(act: Activity, mode: String, result: Array<Para>, formResult: ArrayList<Para>, callback: Callback) {
        val json = JSONObject(Gson().toJson(Mode(mode)))
        json.put("Para", JSONArray(Gson().toJson(result)))
        // ParaB splits the form rows into parallel key and value arrays, with null keys or values
        // sent as empty strings, so index i of both arrays stays the same entry. For example, rows
        // (CeUser,7) and (SockA,10) give key [CeUser,SockA] and value [7,10].
        json.put("ParaB", JSONObject(Gson().toJson(ParaB(ArrayList(formResult.map { it.key ?: "" }), ArrayList(formResult.map { it.value ?: "" })))))
        // The URL is chosen again for every request from Sson, so a change of server state applies
        // to the next request without rebuilding the client.
        val request = Request.Builder().url(serverUrl(act)).post(RequestBody.create(JSON, json.toString())).build()
        Func.log(classTag, "요청 $json")
        // enqueue runs the call on OkHttp's dispatcher threads and delivers the callback there,
        // not on the UI thread.
        client.newCall(request).enqueue(callback)
    }

    // GetLinkThread: Sson.mode 에 정해 둔 모드로 CeOden, CustNm 을 보낸다
    fun requestWebServer(act: Activity, CeOden: Int, CustNm: String, callback: Callback) {
        requestWebServer(act, Sson.mode(act), arrayOf(Para("CeOden", CeOden.toString()), Para("CustNm", CustNm)), callback)
    }

    /**
     * 응답을 읽어 그 모드의 영역으로 넘긴다. 화면 갱신은 UI 스레드에서 한다.
     */
    fun onModeResponse(owner: Any, view: View?, response: Response, callback: Callback) {
        val act = activityOf(owner) ?: return
        val reply = try {
            // The body is read before the status check, so it is consumed either way. A missing
            // body becomes empty text, which JSONObject then rejects.
            val text = response.body()?.string() ?: ""
            // A non-2xx status, unparsable JSON and any other exception all go to the catch. It
            // shows Func.onResponseError and returns before loadingFinish is reached.
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
            Func.log(classTag, "응답 $text")
            val json = JSONObject(text)
            val mode = Gson().fromJson(text, Mode::class.java).Mode ?: ""
            // A reply without DUseA counts as success (1). When DUseA is present, the code is
            // whatever Gson reads from it.
            val code = if (json.has("DUseA")) Gson().fromJson(text, ComoA::class.java).DUseA else 1
            // A missing or non-array Body becomes an empty array, so rows() then gives an empty
            // list.
            Reply(mode, code, Body(json.optJSONArray("Body") ?: JSONArray()).Body, callback)
        } catch (e: Exception) {
            Func.log(classTag, "응답 오류: ${e.message}")
            act.runOnUiThread { Func.onResponseError(act) }
            return
        } finally {
            // finally closes the response on every path, including the early return from the
            // catch.
            response.close()
        }
        act.runOnUiThread {
            Glba.loadingFinish()
            // A fragment's reply can come before its onCreateView has returned: its view is read here then.
            val view = view ?: (owner as? Fragment)?.view
            try {
                // || stops at the first handler that returns true, and each handler returns false
                // for modes it does not own.
                val done = acoeReply(owner, view, reply) || stokReply(owner, view, reply) || mageReply(owner, view, reply) ||
                    salyReply(owner, view, reply) || trdeReply(owner, view, reply) || dmanReply(owner, view, reply)
                if (!done) Func.log(classTag, "처리하지 않은 모드 ${reply.mode}")
            } catch (e: Exception) {
                Func.log(classTag, "${reply.mode} 처리 오류: ${e.message}")
                Func.onResponseError(act)
            }
        }
    }
}
