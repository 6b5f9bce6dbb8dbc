/*
 * Builds the request values and handles the replies for the progress and administrator money
 * screens. dmanParams chooses by mode and by the owner's type, reading spinner positions, text
 * fields and intent extras. A DmanD owner, which processes one application row, is sent to
 * dmanDRow for every write mode. Replies store the list rows in SaveData and draw a screen once
 * both halves of a paired list have arrived. Write modes end in dmanWritten, which either reloads
 * the application list or closes the editing screen.
 */
package com.ixdetec.stocksystem.acom.http

import android.app.Activity
import android.view.View

import com.ixdetec.stocksystem.R
import com.ixdetec.stocksystem.acom.Func
import com.ixdetec.stocksystem.acom.http.gson.Para
import com.ixdetec.stocksystem.dure.SaveData
import com.ixdetec.stocksystem.dure.dman.DmanB
import com.ixdetec.stocksystem.dure.dman.DmanB3
import com.ixdetec.stocksystem.dure.dman.DmanB4
import com.ixdetec.stocksystem.dure.dman.DmanC
import com.ixdetec.stocksystem.dure.dman.DmanC2b
import com.ixdetec.stocksystem.dure.dman.DmanC2c
import com.ixdetec.stocksystem.dure.dman.DmanC2d
import com.ixdetec.stocksystem.dure.dman.DmanC3
import com.ixdetec.stocksystem.dure.dman.DmanD
import com.ixdetec.stocksystem.dure.dman.DmanD2b
import com.ixdetec.stocksystem.dure.dman.DmanE
import com.ixdetec.stocksystem.dure.proc.ProcA

import org.angmarch.views.NiceSpinner

// 진행상황 (dure.proc), 관리자 (dure.dman) 요청값
// N03/N03_2 맡긴돈/내역, N04/N04_2 빌린돈/상환내역, N05 DmanD2b 의 CeLPod, N06 내 신청 (진행상황), N07 신청 전체 (관리자)
// N09 맡긴돈, N10 빌린돈, N13 상환, N14 지금받기: DmanD 는 신청(Seq)을 처리하고, 수정 화면은 그 행의 키(CeDest, CeLoan, Seq)로
// 고치며, 키가 없으면 새 행이다 (새 행의 CeUser 는 회원의 것)
internal fun Okhp.dmanParams(owner: Any, view: View?, mode: String): ArrayList<Para>? = when {
    // 관리자 신청내역은 처리할 것(신청)만
    mode == "N07" -> arrayListOf(Para("ProcA", "1"))
    // These modes send only the common CeCom and CeUser values.
    mode in listOf("N03", "N03_2", "N04", "N04_2", "N05", "N06") -> arrayListOf()
    // Checked before the per-screen cases, so a DmanD owner never reaches them. A DmanD with a
    // non-write mode gets null here and is sent with only the common values.
    owner is DmanD -> dmanDRow(owner, mode)
    // Edits the deposit named by the CeDest extra, which is 0 when absent. Both rates go through
    // dmanRate, and both spinner positions go through dmanProcA as 1-based values.
    mode == "N09" && owner is DmanB3 -> arrayListOf(
        Para("CeDest", owner.intent.getIntExtra("CeDest", 0).toString()),
        Para("ProcA", dmanProcA(owner, R.id.dmanB3ProcA)),
        Para("PrceA", viewAmount(owner, R.id.dmanB3PrceA)),
        Para("RateA", dmanRate(owner, R.id.dmanB3RateA)),
        Para("RateB", dmanRate(owner, R.id.dmanB3RateB)),
        Para("DateA", viewDate(owner, R.id.dmanB3DateA)),
        Para("DateB", viewDate(owner, R.id.dmanB3DateB)))
    // 새 맡긴돈: 고른 회원의 CeUser, AmbNm, UserNm 으로 맡기기(DSecA 1) 한 건
    mode == "N09" && owner is DmanB4 -> owner.memberList[owner.findViewById<NiceSpinner>(R.id.dmanB4UserNm).selectedIndex].let {
        // selectedIndex indexes memberList directly, so the list has to be in the same order as
        // the spinner's entries. The triple's first, second and third values are sent as CeUser,
        // AmbNm and UserNm.
        arrayListOf(
            Para("DSecA", "1"),
            Para("CeUser", it.first.toString()),
            Para("AmbNm", it.second),
            Para("UserNm", it.third),
            Para("ProcA", dmanProcA(owner, R.id.dmanB4ProcA)),
            Para("PrceA", viewAmount(owner, R.id.dmanB4PrceA)),
            Para("RateA", dmanRate(owner, R.id.dmanB4RateA)),
            Para("RateB", dmanRate(owner, R.id.dmanB4RateB)),
            Para("DateA", viewDate(owner, R.id.dmanB4DateA)),
            Para("DateB", viewDate(owner, R.id.dmanB4DateB)),
            Para("DateR", Func.getDate("yyyy-MM-dd")))
    }
    // Edits the loan named by the CeLoan extra (0 when absent) and sends the three note fields
    // along with the amount, rate and dates.
    mode == "N10" && owner is DmanC3 -> arrayListOf(
        Para("CeLoan", owner.intent.getIntExtra("CeLoan", 0).toString()),
        Para("ProcA", dmanProcA(owner, R.id.dmanC3ProcA)),
        Para("PrceA", viewAmount(owner, R.id.dmanC3PrceA)),
        Para("RateA", dmanRate(owner, R.id.dmanC3RateA)),
        Para("NoteA", viewText(owner, R.id.dmanC3NoteA)),
        Para("NoteB", viewText(owner, R.id.dmanC3NoteB)),
        Para("NoteC", viewText(owner, R.id.dmanC3NoteC)),
        Para("DateA", viewDate(owner, R.id.dmanC3DateA)),
        Para("DateB", viewDate(owner, R.id.dmanC3DateB)))
    // Edits the repayment row named by the Seq extra. ProcA and DSecA are both spinner positions
    // sent as 1-based values.
    mode == "N13" && owner is DmanC2c -> arrayListOf(
        Para("Seq", owner.intent.getIntExtra("Seq", 0).toString()),
        Para("ProcA", dmanProcA(owner, R.id.dmanC2cProcA)),
        Para("DSecA", dmanProcA(owner, R.id.dmanC2cDSecA)),
        Para("PayA", viewAmount(owner, R.id.dmanC2cPayA)),
        Para("PayB", viewAmount(owner, R.id.dmanC2cPayB)),
        Para("DateA", viewDate(owner, R.id.dmanC2cDateA)))
    // 새 상환: 그 빌린돈의 회원으로 쓴다
    mode == "N13" && owner is DmanC2d -> owner.intent.getIntExtra("CeLoan", 0).let { ceLoan ->
        val loan = SaveData.tableDListA.firstOrNull { it.ceLoan == ceLoan }
        // The loan is looked up in SaveData.tableDListA, which the N04 reply fills. With no match,
        // CeUser 0 and empty names are sent.
        arrayListOf(
            Para("CeLoan", ceLoan.toString()),
            Para("CeUser", (loan?.ceUser ?: 0).toString()),
            Para("AmbNm", loan?.ambNm ?: ""),
            Para("UserNm", loan?.userNm ?: ""),
            Para("ProcA", dmanProcA(owner, R.id.dmanC2dProcA)),
            Para("DSecA", dmanProcA(owner, R.id.dmanC2dDSecA)),
            Para("PayA", viewAmount(owner, R.id.dmanC2dPayA)),
            Para("PayB", viewAmount(owner, R.id.dmanC2dPayB)),
            Para("DateA", viewDate(owner, R.id.dmanC2dDateA)),
            Para("DateR", Func.getDate("yyyy-MM-dd")))
    }
    else -> null
}

// 신청(N07 한 행, 키 Seq) 처리: 취소는 상태만, 완료는 수정 화면(DmanD2, D3, D2b, D4)이 돌려준 값과 함께
private fun dmanDRow(d: DmanD, mode: String): ArrayList<Para>? {
    // Non-write modes return null, and dmanParams passes that null on.
    if (mode !in listOf("N09", "N10", "N13", "N14")) return null
    // Any ProcA other than 2 sends only selectedData's Seq and the chosen ProcA. For example,
    // selectedProcA 3 gives [Seq, ProcA=3].
    if (d.selectedProcA != 2) return arrayListOf(Para("Seq", d.selectedData.Seq.toString()), Para("ProcA", d.selectedProcA.toString()))
    // Completion uses the values the edit screens stored on DmanD (mSeq, mDateA and the rest)
    // rather than selectedData, and always starts with Seq, ProcA 2 and DateA.
    val row = arrayListOf(Para("Seq", d.mSeq), Para("ProcA", "2"), Para("DateA", Func.replaceDateText(d.mDateA)))
    // N14 adds nothing beyond those three entries. CeLPod, which the N05 reply fills, is passed
    // through Func.nullCheck.
    when (mode) {
        "N09" -> row.addAll(listOf(Para("PrceA", d.mPrceA), Para("RateA", d.mRateA), Para("DateB", Func.replaceDateText(d.mDateB))))
        "N10" -> row.addAll(listOf(Para("PrceA", d.mPrceA), Para("RateA", d.mRateA), Para("DateB", Func.replaceDateText(d.mDateB)),
            Para("NoteA", d.mNoteA), Para("NoteB", d.mNoteB), Para("NoteC", d.mNoteC), Para("CeLPod", Func.nullCheck(d.mCeLPod))))
        "N13" -> row.addAll(listOf(Para("PayA", d.mPayA), Para("PayB", d.mPayB)))
    }
    return row
}

// 이율: 비어 있으면 "0"
private fun dmanRate(act: Activity, id: Int): String = Func.nullCheck(viewText(act, id))


// 목록의 index 0부터 -> 값 1부터 (ProcA, DSecA)
private fun dmanProcA(act: Activity, id: Int): String = (act.findViewById<NiceSpinner>(id).selectedIndex + 1).toString()

// 진행상황, 관리자 응답
internal fun Okhp.dmanReply(owner: Any, view: View?, reply: Okhp.Reply): Boolean {
    when (reply.mode) {
        "N03" -> { SaveData.tableCListA = reply.rows(); (owner as DmanB).isInitA = true; dmanBLoaded(owner) }
        "N03_2" -> { SaveData.tableCListB = reply.rows(); (owner as DmanB).isInitB = true; dmanBLoaded(owner) }
        "N04" -> {
            // DmanC and DmanE both wait for N04 and N04_2. Whichever reply arrives second builds
            // the list, so the order of the two replies does not matter.
            SaveData.tableDListA = reply.rows()
            // Any other owner returns false: the rows are already stored in SaveData, but the
            // reply counts as unhandled.
            when (owner) {
                is DmanC -> { owner.isInitA = true; if (owner.isInitB) owner.initRecyclerView() }
                is DmanE -> { owner.isInitA = true; if (owner.isInitB) owner.initRecyclerView() }
                else -> return false
            }
        }
        "N04_2" -> {
            // DmanC2b only needs the repayment rows to set its title.
            SaveData.tableDListB = reply.rows()
            when (owner) {
                is DmanC -> { owner.isInitB = true; if (owner.isInitA) owner.initRecyclerView() }
                is DmanE -> { owner.isInitB = true; if (owner.isInitA) owner.initRecyclerView() }
                is DmanC2b -> owner.initTitle()
                else -> return false
            }
        }
        "N05" -> reply.body.optJSONObject(0)?.let { (owner as DmanD2b).mCeLPod = it.optInt("CeLPod").toString() }
        "N06" -> if (view != null) (owner as ProcA).initRecyclerView(view, reply.rows())
        "N07" -> if (view != null) (owner as DmanD).initRecyclerView(view, reply.rows())
        "N09", "N10", "N13", "N14" -> return dmanWritten(owner, reply)
        else -> return false
    }
    // N05, N06 and N07 reach this point even when nothing was done (no first row, or no view), so
    // they are still reported as handled.
    return true
}

// 맡긴돈 두 목록이 모두 오면 목록을 만든다 (initRecyclerView 가 표시를 되돌린다)
private fun dmanBLoaded(fragment: DmanB) {
    // Each reply sets its flag before calling this, so only the second of N03 and N03_2 builds the
    // list.
    if (fragment.isInitA && fragment.isInitB) fragment.initRecyclerView()
}

// 쓰기 결과: 신청 처리(DmanD)는 신청내역을 다시 받고, 수정/등록 화면은 닫는다 (DmanB4 는 RESULT_OK)
private fun dmanWritten(owner: Any, reply: Okhp.Reply): Boolean {
    // Owners other than these six screens leave the write modes unhandled, and onModeResponse then
    // logs them.
    if (owner !is DmanD && owner !is DmanB3 && owner !is DmanB4 && owner !is DmanC3 && owner !is DmanC2c && owner !is DmanC2d) return false
    if (reply.code != 1) {
        Func.onResponseError(Func.getActivity(owner))
        return true
    }
    // DmanB4 is matched before the general Activity case, so it is the only screen that reports
    // RESULT_OK. DmanD is checked first and is refreshed through N07 rather than closed.
    when (owner) {
        is DmanD -> owner.networkDataN07()
        is DmanB4 -> { owner.setResult(Activity.RESULT_OK); owner.finish() }
        is Activity -> owner.finish()
    }
    return true
}
