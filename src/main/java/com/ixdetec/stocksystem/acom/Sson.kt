/*
 * Keeps small app values across launches in one private SharedPreferences file named "bee_value".
 * Each public name is a pair of overloads: the one taking a value writes it under a key spelled
 * exactly like the method, and the one without reads it back, both through the private typed
 * helpers at the bottom. A null Context turns a write into a no-op and makes a read return the
 * type's default. That default (false, "" or 0) is also what a read returns before any write.
 * dureBaseA differs: it stores a JSON string, and its reader parses that into Trde_V5 records and
 * looks one up by code.
 */
package com.ixdetec.stocksystem.acom

import android.content.Context
import android.content.SharedPreferences
import com.ixdetec.stocksystem.dure.trde.gson.Trde_V5
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

// SharedPreferences 사용 도구모음
object Sson {
    /**
     * Each key is only ever written through one typed helper; SharedPreferences throws
     * ClassCastException when a key stored as one type is read as another, so a new pair must pick
     * a fresh key or keep the existing type.
     */
    fun procMsgPop( context : Context?, procMsgPop : Boolean ) { if (context != null) booleanValue(context, "procMsgPop", procMsgPop) }
    /**
     * The expression body infers Boolean; with a null context it yields false, the same as an
     * unset key, so callers cannot tell "never set" from "set to false".
     */
    fun procMsgPop( context : Context? ) = if (context != null) booleanValue(context, "procMsgPop") else false

    /**
     * AuthNum1 through AuthNum5 are five separate keys; setting one leaves the others untouched,
     * and each reads false until its own setter has run.
     */
    fun AuthNum1( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "AuthNum1", value) }
    fun AuthNum1( context : Context? ) = if (context != null) booleanValue(context, "AuthNum1") else false

    fun AuthNum2( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "AuthNum2", value) }
    fun AuthNum2( context : Context? ) = if (context != null) booleanValue(context, "AuthNum2") else false

    fun AuthNum3( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "AuthNum3", value) }
    fun AuthNum3( context : Context? ) = if (context != null) booleanValue(context, "AuthNum3") else false

    fun AuthNum4( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "AuthNum4", value) }
    fun AuthNum4( context : Context? ) = if (context != null) booleanValue(context, "AuthNum4") else false

    fun AuthNum5( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "AuthNum5", value) }
    fun AuthNum5( context : Context? ) = if (context != null) booleanValue(context, "AuthNum5") else false

    /**
     * Stores the string as given with no validation; the reader below expects a JSON array of
     * Trde_V5 objects, and a string that is not valid JSON makes Gson throw JsonSyntaxException on
     * the next read rather than here.
     */
    fun dureBaseA( context : Context?, dureBaseA : String ) { if (context != null) stringValue(context, "dureBaseA", dureBaseA) }
    /**
     * Takes a non-null Context, unlike the other readers, so callers must check for null
     * themselves.
     */
    fun dureBaseA( context : Context, CodeA : Int )  : Float {
        val dureValue01 = stringValue(context, "dureBaseA")
        val dureValue02: Gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type at runtime; without it
        // Gson would only see a raw List and build maps instead of Trde_V5 objects.
        val dureValue03: Type = object : TypeToken<List<Trde_V5>>() {}.type
        // Before the list is first stored the string is empty and Gson gives null: no entry matches.
        val dureValue04: ArrayList<Trde_V5> = dureValue02.fromJson(dureValue01, dureValue03) ?: arrayListOf()

        // 0.00F is returned when nothing matches, so a stored ContA of zero looks the same as a
        // missing code.
        var returnVal = 0.00F
        // The loop does not stop at the first hit, so with duplicate codes the last one wins: for
        // entries (CodeA 3, ContA 1.5) then (CodeA 3, ContA 2.0), a call with CodeA 3 returns 2.0.
        for( item : Trde_V5 in dureValue04 ){
            if( CodeA == item.CodeA ) returnVal = item.ContA
        }
        return returnVal
    }

    /**
     * This and the following string pairs read "" both for a null context and for a key never
     * written, so an empty stored string is indistinguishable from absence.
     */
    fun anualSalyList( context : Context?, anualSalyList : String ) { if (context != null) stringValue(context, "anualSalyList", anualSalyList) }
    fun anualSalyList( context : Context? ) = if (context != null) stringValue(context, "anualSalyList") else ""

    fun accessSaly( context : Context?, accessSaly : String ) { if (context != null) stringValue(context, "accessSaly", accessSaly) }
    fun accessSaly( context : Context? ) = if (context != null) stringValue(context, "accessSaly") else ""

    fun menuCircleText( context : Context?, menuCircleText : String ) { if (context != null) stringValue(context, "menuCircleText", menuCircleText) }
    fun menuCircleText( context : Context? ) = if (context != null) stringValue(context, "menuCircleText") else ""

    fun versionAlarmCheckTime( context : Context?, versionAlarmCheckTime : String ) { if (context != null) stringValue(context, "versionAlarmCheckTime", versionAlarmCheckTime) }
    fun versionAlarmCheckTime( context : Context? ) = if (context != null) stringValue(context, "versionAlarmCheckTime") else ""

    fun contA( context : Context?, contA : String ) { if (context != null) stringValue(context, "contA", contA) }
    fun contA( context : Context? ) = if (context != null) stringValue(context, "contA") else ""

    fun contB( context : Context?, contB : String ) { if (context != null) stringValue(context, "contB", contB) }
    fun contB( context : Context? ) = if (context != null) stringValue(context, "contB") else ""

    fun pushLink( context : Context?, pushLink : String ) { if (context != null) stringValue(context, "pushLink", pushLink) }
    fun pushLink( context : Context? ) = if (context != null) stringValue(context, "pushLink") else ""

    /**
     * Integer pairs have the same ambiguity with 0: a stored 0 and an unset key give the same
     * result.
     */
    fun pushType( context : Context?, pushType : Int ) { if (context != null) integerValue(context, "pushType", pushType) }
    fun pushType( context : Context? ) = if (context != null) integerValue(context, "pushType") else 0

    fun twoDimensionsClickPosition( context : Context?, twoDimensionsClickPosition : Int ) { if (context != null) integerValue(context, "twoDimensionsClickPosition", twoDimensionsClickPosition) }
    fun twoDimensionsClickPosition( context : Context? ) = if (context != null) integerValue(context, "twoDimensionsClickPosition") else 0

    fun textA( context : Context?, textA : String ) { if (context != null) stringValue(context, "textA", textA) }
    fun textA( context : Context? ) = if (context != null) stringValue(context, "textA") else ""

    /**
     * The three menu visibility flags are independent keys and each defaults to false, so a menu
     * reads as hidden until something stores true for it.
     */
    fun menu3Visible( context : Context?, menu3Visible : Boolean ) { if (context != null) booleanValue(context, "menu3Visible", menu3Visible) }
    fun menu3Visible( context : Context? ) = if (context != null) booleanValue(context, "menu3Visible") else false

    fun menu2Visible( context : Context?, menu2Visible : Boolean ) { if (context != null) booleanValue(context, "menu2Visible", menu2Visible) }
    fun menu2Visible( context : Context? ) = if (context != null) booleanValue(context, "menu2Visible") else false

    fun menu1Visible( context : Context?, menu1Visible : Boolean ) { if (context != null) booleanValue(context, "menu1Visible", menu1Visible) }
    fun menu1Visible( context : Context? ) = if (context != null) booleanValue(context, "menu1Visible") else false

    fun menuControlInfo( context : Context?, menuControlInfo : String ) { if (context != null) stringValue(context, "menuControlInfo", menuControlInfo) }
    fun menuControlInfo( context : Context? ) = if (context != null) stringValue(context, "menuControlInfo") else ""

    fun writeEmail( context : Context?, writeEmail : String ) { if (context != null) stringValue(context, "writeEmail", writeEmail) }
    fun writeEmail( context : Context? ) = if (context != null) stringValue(context, "writeEmail") else ""

    fun popUpPageInfo( context : Context?, popUpPageInfo : String ) { if (context != null) stringValue(context, "popUpPageInfo", popUpPageInfo) }
    fun popUpPageInfo( context : Context? ) = if (context != null) stringValue(context, "popUpPageInfo") else ""

    fun stockAmbInfo( context : Context?, stockAmbInfo : String ) { if (context != null) stringValue(context, "stockAmbInfo", stockAmbInfo) }
    fun stockAmbInfo( context : Context? ) = if (context != null) stringValue(context, "stockAmbInfo") else ""

    fun popUpSrvyUseInfo( context : Context?, popUpSrvyUseInfo : String ) { if (context != null) stringValue(context, "popUpSrvyUseInfo", popUpSrvyUseInfo) }
    fun popUpSrvyUseInfo( context : Context? ) = if (context != null) stringValue(context, "popUpSrvyUseInfo") else ""

    fun AmbSelectCheck( context : Context?, value : Int ) { if (context != null) integerValue(context, "AmbSelectCheck", value) }
    fun AmbSelectCheck( context : Context? ) = if (context != null) integerValue(context, "AmbSelectCheck") else 0

    fun AmbNm( context : Context?, AmbNm : String ) { if (context != null) stringValue(context, "AmbNm", AmbNm) }
    fun AmbNm( context : Context? ) = if (context != null) stringValue(context, "AmbNm") else ""

    fun DateA( context : Context?, DateA : String ) { if (context != null) stringValue(context, "DateA", DateA) }
    fun DateA( context : Context? ) = if (context != null) stringValue(context, "DateA") else ""

    fun Jumin( context : Context?, Jumin : String ) { if (context != null) stringValue(context, "Jumin", Jumin) }
    fun Jumin( context : Context? ) = if (context != null) stringValue(context, "Jumin") else ""

    fun popUpAlarmCheckTime( context : Context?, popUpAlarmCheckTime : String ) { if (context != null) stringValue(context, "popUpAlarmCheckTime", popUpAlarmCheckTime) }
    fun popUpAlarmCheckTime( context : Context? ) = if (context != null) stringValue(context, "popUpAlarmCheckTime") else ""

    /**
     * versionCode is an Int and versionName a String under separate keys; writing one does not
     * update the other.
     */
    fun versionCode( context : Context?, versionCode : Int ) { if (context != null) integerValue(context, "versionCode", versionCode) }
    fun versionCode( context : Context? ) = if (context != null) integerValue(context, "versionCode") else 0

    fun versionName( context : Context?, versionName : String ) { if (context != null) stringValue(context, "versionName", versionName) }
    fun versionName( context : Context? ) = if (context != null) stringValue(context, "versionName") else ""

    fun fragmentClassName( context : Context?, fragmentClassName : String ) { if (context != null) stringValue(context, "fragmentClassName", fragmentClassName) }
    fun fragmentClassName( context : Context? ) = if (context != null) stringValue(context, "fragmentClassName") else ""

    /**
     * The login flags isAutoLoginChecked, isLogoutCheck and isPasswordChange are plain booleans
     * that read false until set.
     */
    fun isAutoLoginChecked( context : Context?, isAutoLoginChecked : Boolean ) { if (context != null) booleanValue(context, "isAutoLoginChecked", isAutoLoginChecked) }
    fun isAutoLoginChecked( context : Context? ) = if (context != null) booleanValue(context, "isAutoLoginChecked") else false

    fun isLogoutCheck( context : Context?, isLogoutCheck : Boolean ) { if (context != null) booleanValue(context, "isLogoutCheck", isLogoutCheck) }
    fun isLogoutCheck( context : Context? ) = if (context != null) booleanValue(context, "isLogoutCheck") else false

    fun isPasswordChange( context : Context?, isPasswordChange : Boolean ) { if (context != null) booleanValue(context, "isPasswordChange", isPasswordChange) }
    fun isPasswordChange( context : Context? ) = if (context != null) booleanValue(context, "isPasswordChange") else false

    fun mode( context : Context?, mode : String ) { if (context != null) stringValue(context, "mode", mode) }
    fun mode( context : Context? ) = if (context != null) stringValue(context, "mode") else ""

    fun phoneNumber( context : Context?, phoneNumber : String ) { if (context != null) stringValue(context, "phoneNumber", phoneNumber) }
    fun phoneNumber( context : Context? ) = if (context != null) stringValue(context, "phoneNumber") else ""

    /**
     * CeCom, CeUser and DSecA hold Int values, while the similar-looking SecA below is a Boolean,
     * so the two kinds are not interchangeable.
     */
    fun CeCom( context : Context?, value : Int ) { if (context != null) integerValue(context, "CeCom", value) }
    fun CeCom( context : Context? ) = if (context != null) integerValue(context, "CeCom") else 0

    fun CeUser( context : Context?, value : Int ) { if (context != null) integerValue(context, "CeUser", value) }
    fun CeUser( context : Context? ) = if (context != null) integerValue(context, "CeUser") else 0

    fun UserNm( context : Context?, UserNm : String ) { if (context != null) stringValue(context, "UserNm", UserNm) }
    fun UserNm( context : Context? ) = if (context != null) stringValue(context, "UserNm") else ""

    fun DSecA( context : Context?, value : Int ) { if (context != null) integerValue(context, "DSecA", value) }
    fun DSecA( context : Context? ) = if (context != null) integerValue(context, "DSecA") else 0

    fun CustNm( context : Context?, CustNm : String ) { if (context != null) stringValue(context, "CustNm", CustNm) }
    fun CustNm( context : Context? ) = if (context != null) stringValue(context, "CustNm") else ""

    fun ComNm( context : Context?, ComNm : String ) { if (context != null) stringValue(context, "ComNm", ComNm) }
    fun ComNm( context : Context? ) = if (context != null) stringValue(context, "ComNm") else ""

    fun CustId( context : Context?, CustId : String ) { if (context != null) stringValue(context, "CustId", CustId) }
    fun CustId( context : Context? ) = if (context != null) stringValue(context, "CustId") else ""

    fun SecA( context : Context?, value : Boolean ) { if (context != null) booleanValue(context, "SecA", value) }
    fun SecA( context : Context? ) = if (context != null) booleanValue(context, "SecA") else false

    /**
     * ServerState reads 0 when unset or when the context is null, so a stored 0 looks the same as
     * no value.
     */
    fun ServerState( context : Context?, value : Int ) { if (context != null) integerValue(context, "ServerState", value) }
    fun ServerState( context : Context? ) = if (context != null) integerValue(context, "ServerState") else 0

    /**
     * getSharedPreferences returns the same instance for a given name within the process, so
     * looking it up on every call costs a map lookup, not a file read; MODE_PRIVATE limits the
     * file to this app.
     */
    private fun stringValue(context : Context, key : String, value : String) {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putString(key, value)
        // commit writes to disk synchronously on the calling thread before returning, so the value
        // is persisted by the time the setter returns.
        edit.commit()
    }

    private fun stringValue(context : Context, key : String): String {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        // getString is declared nullable to Kotlin, so the elvis turns a null into "" and keeps
        // the String return type non-null.
        return pref.getString(key, "") ?: ""
    }

    private fun integerValue(context : Context, key : String, value : Int) {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putInt(key, value)
        edit.commit()
    }

    private fun integerValue(context : Context, key : String): Int {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        // A missing key yields 0; this default is what every Int getter above returns for an unset
        // key.
        return pref.getInt(key, 0)
    }

    private fun booleanValue(context : Context, key : String, value : Boolean) {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putBoolean(key, value)
        edit.commit()
    }
    private fun booleanValue(context : Context, key : String): Boolean {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        // A missing key yields false, the default behind every Boolean getter.
        return pref.getBoolean(key, false)
    }

    /**
     * The Long helpers follow the same commit-based write and 0L default as the other types.
     */
    private fun longValue(context : Context, key : String, value : Long) {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putLong(key, value)
        edit.commit()
    }

    private fun longValue(context : Context, key : String): Long {
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        return pref.getLong(key, 0L)
    }

    /**
     * Takes a non-null Context and a raw key string, which must match a pair's method name
     * exactly; after deleteValue(context, "pushLink") the pushLink getter returns "" again.
     */
    fun deleteValue(context : Context, key : String){
        val pref = context.getSharedPreferences("bee_value", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.remove(key)
        // apply updates the in-memory map at once but writes to disk in the background, unlike the
        // setters, which use commit; a read right after still sees the removal.
        edit.apply()
    }
}
