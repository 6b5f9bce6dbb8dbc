/*
 * Extension functions on Okhp that build request parameters and read replies for the trade-status
 * (dure.trde) screens. trdeParams returns an empty list for list and base-value modes, returns
 * null when the owner screen does not match the mode, and adds file-name or text parameters for
 * N15 and N16. trdeForm reads one application row off the owner screen through trdeRow and the
 * view helpers. trdeReply stores list replies in SaveData and builds the TrdeA pager through
 * trdeALoaded only once all four lists have arrived. Application replies go to trdeApplied, which
 * shows a popup and starts the SMS.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.Glba
import com.ixdetec.stocksystem.acom.Sson
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.dman.gson.DmanD_V5
import com.ixdetec.stocksystem.dure.trde.TrdeA
import com.ixdetec.stocksystem.dure.trde.TrdeC3
import com.ixdetec.stocksystem.dure.trde.TrdeC4b
import com.ixdetec.stocksystem.dure.trde.TrdeC6a
import com.ixdetec.stocksystem.dure.trde.TrdeD3
import com.ixdetec.stocksystem.dure.trde.TrdeD4b
import com.ixdetec.stocksystem.dure.trde.TrdeD4c1
import com.ixdetec.stocksystem.dure.trde.TrdeD4d2
import com.ixdetec.stocksystem.dure.trde.TrdeD4d3
import com.ixdetec.stocksystem.dure.trde.TrdeD4e1

// 거래현황 (dure.trde) 요청값
// X03 기준값(이율, 한도), N01/N01_2 맡긴돈/내역, N02/N02_2 빌린돈/상환내역, N08 한도금액, N15 계약서 파일명, N16 신청 문자
// N09 맡기기, N10 빌리기, N13 지금갚기, N14 지금받기: 신청 한 행은 trdeForm 으로 보낸다 (dman 화면이 보낸 것은 OkhpDman)
internal fun Okhp.trdeParams(owner: Any, view: View?, mode: String): ArrayList<Para>? = when (mode) {
    "X03", "N01", "N01_2", "N02", "N02_2", "N08" -> arrayListOf()
    "N09" -> if (owner is TrdeC4b) arrayListOf() else null
    "N10" -> if (owner is TrdeD4b || owner is TrdeD4c1 || owner is TrdeD4d3 || owner is TrdeD4e1) arrayListOf() else null
    "N13" -> if (owner is TrdeD3) arrayListOf() else null
    "N14" -> if (owner is TrdeC3) arrayListOf() else null
    "N15" -> (owner as TrdeC6a).let {
        // CeDest comes from the launching intent and becomes "0" when the extra is absent; FileNm
        // is whatever TrdeC6a holds in mFileNm at send time.
        arrayListOf(Para("CeDest", it.intent.getIntExtra("CeDest", 0).toString()), Para("FileNm", it.mFileNm))
    }
    "N16" -> arrayListOf(Para("ContA", Func.mContA))
    else -> null
}

// 신청 한 행: 진행상황(ProcA)의 DSecA 1 맡기기, 2 지금받기, 3 빌리기, 4 지금갚기, ProcA 1 신청
internal fun Okhp.trdeForm(owner: Any, view: View?, mode: String): ArrayList<Para>? = when {
    // Deposit row with DSecA 1. RateA is the session base value stored under 102, not a screen
    // field. The two dates are converted from yyyy.MM.dd to yyyy-MM-dd, and PrceA has its commas
    // stripped.
    mode == "N09" && owner is TrdeC4b -> trdeRow(owner, 1,
        Para("PrceA", viewAmount(owner, R.id.tireC4bCostA)),
        Para("RateA", Sson.dureBaseA(owner, 102).toString()),
        Para("DateA", viewDate(owner, R.id.tireC4bDateA)),
        Para("DateB", viewDate(owner, R.id.tireC4bDateB)))
    // TrdeD4b reads its amount from the tireC4bCostA id, the same id TrdeC4b uses. DateA is
    // today's date rather than a field, so only DateB comes from the screen.
    mode == "N10" && owner is TrdeD4b -> trdeRow(owner, 3,
        Para("PrceA", viewAmount(owner, R.id.tireC4bCostA)),
        Para("DateA", Func.getDate("yyyy-MM-dd")),
        Para("DateB", viewDate(owner, R.id.tireD4bDateB)))
    // Besides amount and dates, DateC and NoteC are sent as raw text with no date or number
    // conversion.
    mode == "N10" && owner is TrdeD4c1 -> trdeRow(owner, 3,
        Para("PrceA", viewAmount(owner, R.id.trdeD4c1CostA)),
        Para("DateA", viewDate(owner, R.id.trdeD4c1DateA)),
        Para("DateB", viewDate(owner, R.id.tireD4c1DateB)),
        Para("DateC", viewText(owner, R.id.trdeD4c1DateC)),
        Para("NoteC", viewText(owner, R.id.trdeD4c1NoteC)))
    // NoteA is read from the trdeD4d4NoteA id, while the other fields use trdeD4d3 ids; DateC and
    // the notes go as raw text.
    mode == "N10" && owner is TrdeD4d3 -> trdeRow(owner, 3,
        Para("PrceA", viewAmount(owner, R.id.trdeD4d3CostA)),
        Para("DateA", viewDate(owner, R.id.trdeD4d3DateA)),
        Para("DateB", viewDate(owner, R.id.trdeD4d3DateB)),
        Para("DateC", viewText(owner, R.id.trdeD4d3DateC)),
        Para("NoteA", viewText(owner, R.id.trdeD4d4NoteA)),
        Para("NoteC", viewText(owner, R.id.trdeD4d3NoteC)))
    // Same field set as the TrdeD4d3 row, but every value comes from trdeD4e1 ids.
    mode == "N10" && owner is TrdeD4e1 -> trdeRow(owner, 3,
        Para("PrceA", viewAmount(owner, R.id.trdeD4e1CostA)),
        Para("DateA", viewDate(owner, R.id.trdeD4e1DateA)),
        Para("DateB", viewDate(owner, R.id.trdeD4e1DateB)),
        Para("DateC", viewText(owner, R.id.trdeD4e1DateC)),
        Para("NoteA", viewText(owner, R.id.trdeD4e1NoteA)),
        Para("NoteC", viewText(owner, R.id.trdeD4e1NoteC)))
    // 갚을 원금(PayA)과 이자(PayB), 합계 PrceA
    mode == "N13" && owner is TrdeD3 -> trdeRow(owner, 4,
        Para("CeLoan", owner.intent.getIntExtra("CeSeq", 0).toString()),
        Para("PayA", viewAmount(owner, R.id.tireD3scCostA)),
        Para("PayB", owner.mPayB.toString()),
        Para("PrceA", (viewAmount(owner, R.id.tireD3scCostA).toLong() + owner.mPayB).toString()),
        Para("RateA", owner.intent.getFloatExtra("RateA", 0f).toString()),
        Para("DateA", viewDate(owner, R.id.tireD3DateA)))
    // 해지일(DateA)에 받을 돈(PrceA)과 그때의 이율(RateB)
    mode == "N14" && owner is TrdeC3 -> trdeRow(owner, 2,
        Para("CeDest", owner.intent.getIntExtra("CeDest", 0).toString()),
        Para("PrceA", viewAmount(owner, R.id.tireC3CostC)),
        Para("RateA", owner.intent.getFloatExtra("RateB", 0f).toString()),
        Para("DateA", viewDate(owner, R.id.tireC3DateA)),
        Para("DateB", owner.intent.getStringExtra("DateB") ?: ""))
    else -> null
}

/**
 * Puts the five shared header fields first and then the screen-specific values in the order given.
 * For example, the N09 row has 5 header fields plus 4 values, 9 in total. ProcA is always "1" and
 * DateR is today in yyyy-MM-dd; member names come from the session of act.
 */
private fun trdeRow(act: Activity, dSecA: Int, vararg values: Para): ArrayList<Para> = arrayListOf(
    Para("DSecA", dSecA.toString()),
    Para("ProcA", "1"),
    Para("AmbNm", Sson.AmbNm(act)),
    Para("UserNm", Sson.UserNm(act)),
    Para("DateR", Func.getDate("yyyy-MM-dd"))
).apply { addAll(values) }

// 화면의 글자 (OkhpDman 도 쓴다)
internal fun viewText(act: Activity, id: Int): String = act.findViewById<TextView>(id).text.toString()

// "1,000,000" -> "1000000"
internal fun viewAmount(act: Activity, id: Int): String = Func.replaceTextToInt(viewText(act, id)).toString()

// 화면의 yyyy.MM.dd -> yyyy-MM-dd
internal fun viewDate(act: Activity, id: Int): String = Func.replaceDateText(viewText(act, id))

// 거래현황 (dure.trde) 응답
internal fun Okhp.trdeReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    // The list modes cast owner to TrdeA (N08 casts to TrdeD4d2) without checking, so a different
    // owner throws ClassCastException. The application modes check the type and return false on a
    // mismatch.
    when (reply.mode) {
        "X03" -> Sson.dureBaseA((owner as TrdeA).context, reply.body.toString())
        "N01" -> { SaveData.tableAListA = reply.rows(); (owner as TrdeA).isInitA = true; trdeALoaded(owner) }
        "N01_2" -> { SaveData.tableAListB = reply.rows(); (owner as TrdeA).isInitB = true; trdeALoaded(owner) }
        "N02" -> { SaveData.tableBListA = reply.rows(); (owner as TrdeA).isInitC = true; trdeALoaded(owner) }
        "N02_2" -> { SaveData.tableBListB = reply.rows(); (owner as TrdeA).isInitD = true; trdeALoaded(owner) }
        "N08" -> { (owner as TrdeD4d2).mCostC = reply.rows<DmanD_V5>().firstOrNull()?.CostC ?: 0 }
        "N09" -> when (owner) {
            is TrdeC4b -> trdeApplied(owner, reply, Glba.requestCode_TrdeC4b, owner.getString(R.string.dmanDDsecA1a))
            else -> return false
        }
        "N10" -> when (owner) {
            is TrdeD4b -> trdeApplied(owner, reply, Glba.requestCode_TrdeD4b, owner.getString(R.string.dmanDDsecA2b))
            is TrdeD4c1 -> trdeApplied(owner, reply, Glba.requestCode_trdeD4c1, owner.getString(R.string.dmanDDsecA2b))
            is TrdeD4d3 -> trdeApplied(owner, reply, Glba.requestCode_trdeD4d3, owner.getString(R.string.dmanDDsecA2b))
            is TrdeD4e1 -> trdeApplied(owner, reply, Glba.requestCode_trdeD4e1, owner.getString(R.string.dmanDDsecA2b))
            else -> return false
        }
        "N13" -> when (owner) {
            is TrdeD3 -> trdeApplied(owner, reply, 0, "지금갚기 ")
            else -> return false
        }
        "N14" -> when (owner) {
            is TrdeC3 -> trdeApplied(owner, reply, 0, "지금 돌려받기 ")
            else -> return false
        }
        // 계약서 파일명은 TrdeC6a 가 FileData 로 목록에 알린다
        "N15" -> if (owner !is TrdeC6a) return false
        "N16" -> {}
        else -> return false
    }
    // True means the mode and owner pair was handled here; every unmatched case has already
    // returned false.
    return true
}

// 네 목록이 모두 오면 탭을 만든다 (다음 요청을 위해 표시를 되돌린다)
private fun trdeALoaded(act: TrdeA) {
    // Replies can come in any order. For example, after N01 and N01_2 only flags A and B are set
    // and nothing happens; whichever of the four lists arrives last triggers a single pager build.
    if (act.isInitA && act.isInitB && act.isInitC && act.isInitD) {
        // The flags are cleared before viewPagerInit, so the next round of four requests starts
        // from all false.
        act.isInitA = false
        act.isInitB = false
        act.isInitC = false
        act.isInitD = false
        act.viewPagerInit()
    }
}

// 신청 완료 팝업 (requestCode 의 결과로 화면이 진행상황 탭으로 간다) + 관리자에게 신청 문자 (N16)
private fun trdeApplied(act: Activity, reply: Okhp.Reply, requestCode: Int, type: String) {
    // Any code other than 1 goes to the shared error handler and returns, so neither the popup nor
    // the SMS happens.
    if (reply.code != 1) { Func.onResponseError(act); return }
    // For N13 and N14 the request code is 0. The message is the type text followed directly by the
    // fixed sentence, which is why those types end in a space.
    Func.startPopupYesDialog(act, requestCode, type + "신청이 완료되었습니다.\n" + "관리자가 연락드리겠습니다.")
    // Takes PrceA from the first body object. A missing object or field gives 0, so the SMS then
    // reads "0원"; 1500000 would become "1,500,000원".
    val prceA = reply.body.optJSONObject(0)?.optInt("PrceA", 0) ?: 0
    // The type is trimmed here to drop the trailing space used in the popup text.
    Func.createDureSMSContents(act, reply.callback, type.trim(), Func.numberCommaConverter(prceA) + "원")
}
