/*
 * Builds the request values and handles the replies for the start and login modes, as extensions
 * of Okhp so that its dispatch chains can reach them. The request values come straight from the
 * owning screen's fields and views. Each reply writes what it received into Sson and then calls
 * the screen's next step. Within LognA this chains A01 to A03 to A04, and A06 comes later through
 * the password popup.
 */
package com.ixdetec.stocksystem.acom.http

import android.view.View
import android.widget.EditText
import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acoe.IntoA
import com.ixdetec.stocksystem.acoe.LognA
import com.ixdetec.stocksystem.acoe.gson.IntoA_V1
import com.ixdetec.stocksystem.acoe.gson.IntoA_V6
import com.ixdetec.stocksystem.acoe.gson.LognA_V1
import com.ixdetec.stocksystem.acoe.gson.LognA_V3
import com.ixdetec.stocksystem.acoe.gson.LognA_V4
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.gson.Para

// 시작, 로그인 (acoe) 요청값
// A05 버전/공지, A01 로그인, A03 권한, A04 메뉴, A06 비밀번호 변경
internal fun Okhp.acoeParams(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "A05", "A03", "A04" -> arrayListOf()
    "A01" -> arrayListOf(
        Para("LogId", (owner as LognA).findViewById<EditText>(R.id.lognAIdEditText).text.toString()),
        Para("LogPw", owner.findViewById<EditText>(R.id.lognAPwEditText).text.toString())
    )
    "A06" -> arrayListOf(Para("LogPw", (owner as LognA).newLogPw), Para("ChanA", "false"))
    else -> null
}

// 시작, 로그인 (acoe) 응답
internal fun Okhp.acoeReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    when (reply.mode) {
        "A05" -> {
            val act = owner as IntoA
            // A failed A05 stops here: no version is stored and the screen does not move on.
            if (reply.code != 1) { Func.onResponseError(act); return true }
            // 버전, 공지(textA) 저장
            reply.rows<IntoA_V1>().firstOrNull()?.let { Sson.versionName(act, it.Vers) }
            // Both values come from the first Body row, parsed once as IntoA_V1 and once as
            // IntoA_V6. A missing version row leaves the stored version unchanged, while a missing
            // notice stores an empty string.
            Sson.textA(act, reply.rows<IntoA_V6>().firstOrNull()?.TextA ?: "")
            // textInit has to run before moveNext, because moveNext finishes the activity.
            act.textInit()
            act.moveNext()
        }
        "A01" -> {
            val act = owner as LognA
            // A failure code and an empty Body are treated the same way: loginFail is called and
            // nothing is stored.
            val user = if (reply.code == 1) reply.rows<LognA_V1>().firstOrNull() else null
            if (user == null) { act.loginFail(); return true }
            Sson.CeCom(act, user.CeCom)
            Sson.CeUser(act, user.CeUser)
            Sson.UserNm(act, user.UserNm)
            Sson.DSecA(act, user.DSecA)
            Sson.AmbNm(act, user.AmbNm)
            // Strips every non-digit and keeps at most the first eight digits before reformatting
            // with "/", so a value that carries separators and a time part is cut down to its date
            // digits.
            Sson.DateA(act, Func.dateReFormat(user.DateA.replace(Regex("[^0-9]"), "").take(8), "/"))
            Sson.Jumin(act, user.Jumin)
            Sson.isPasswordChange(act, user.ChanA)
            // MenuCircleText is read from the raw first row, and optString gives an empty string
            // when the field is absent.
            Sson.menuCircleText(act, reply.body.getJSONObject(0).optString("MenuCircleText"))
            act.networkData("A03")
        }
        "A03" -> {
            val act = owner as LognA
            // 권한 DSecA 1~5 -> AuthNum1~5
            val auth = reply.rows<LognA_V3>().map { it.DSecA }
            // Membership tests ignore duplicate or out-of-range DSecA values, and any level 1 to 5
            // missing from the rows is stored as false.
            Sson.AuthNum1(act, 1 in auth)
            Sson.AuthNum2(act, 2 in auth)
            Sson.AuthNum3(act, 3 in auth)
            Sson.AuthNum4(act, 4 in auth)
            Sson.AuthNum5(act, 5 in auth)
            act.networkData("A04")
        }
        "A04" -> {
            val act = owner as LognA
            // 메뉴 ScenA 1~3 -> menu1~3Visible
            val scen = reply.rows<LognA_V4>().map { it.ScenA }
            // Same rule for the menus: each of ScenA 1 to 3 present in any row makes its menu
            // visible.
            Sson.menu1Visible(act, 1 in scen)
            Sson.menu2Visible(act, 2 in scen)
            Sson.menu3Visible(act, 3 in scen)
            act.loginFinish()
        }
        "A06" -> {
            val act = owner as LognA
            if (reply.code != 1) { Func.onResponseError(act); return true }
            // The next A01 overwrites this flag again from ChanA.
            Sson.isPasswordChange(act, false)
            act.moveIncdA()
        }
        else -> return false
    }
    // Reached for the five modes above. An early return true also marks a mode as handled when it
    // failed.
    return true
}
