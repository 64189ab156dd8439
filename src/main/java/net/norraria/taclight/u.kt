/*
 * Companion helpers for an Android app: alert dialogs and toasts, random strings and bytes,
 * ConstraintLayout margin and height changes, and a check for an empty directory. The Yes/No and
 * OK/Cancel dialogs both go through _messageConfirm, which passes 1 to the callback for the
 * positive button and 0 for the negative one. The random helpers build a new generator for each
 * call, seeded from the current clock. The layout helpers need the view's layout params to be
 * ConstraintLayout.LayoutParams, and they assign the params back so the change takes effect.
 */
package net.norraria.taclight

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.random.nextUBytes

/**
 * All members sit in the companion object, so callers use u.name without creating an instance.
 */
class u {
    companion object {
        val HEX_CHARS = "0123456789abcdef"
        val SRC_ALPHA = "nRWQkYivXEtoSeJOGCDdZrmUMTjcPALwFsgbfhpVxNauBKlzyIHq"
        /**
         * Passed as max_n so that _randomStr's indices stay inside SRC_ALPHA.
         */
        val SRC_ALPHA_MAX_INDEX = SRC_ALPHA.length - 1
        val SRC_ALPHANUM = "pXS5dm14VJfM6KOeiF8tYGozCDPNurqkbc3TAElyQRWUh9LxHwsjn0gZ2a7vIB"
        val SRC_ALPHANUM_MAX_INDEX: Int = SRC_ALPHANUM.length - 1

        fun messageOK(c: Context, msg: String, title: String? = null) {
            val dlgbuilder = AlertDialog.Builder(c)
            // A null title falls back to a fixed default; messageYesNo and messageOkCancel use the
            // same fallback.
            val _title = if (title == null) "Data Mea" else title.toString()
            dlgbuilder
                .setTitle(_title)
                .setMessage(msg)
                .setNeutralButton("OK", null)
            dlgbuilder.show()
        }

        fun messageOK(c: Context, msg: String, callback: (buttonId: Int) -> Any, title: String? = null) {
            val dlgbuilder = AlertDialog.Builder(c)
            val _title = if (title == null) "Data Mea" else title.toString()
            dlgbuilder
                .setTitle(_title)
                .setMessage(msg)
                .setNeutralButton("OK", { _, _ -> callback(0) })
            dlgbuilder.show()
        }

        fun _messageConfirm(
            c: Context,
            title: String,
            msg: String,
            callback: (buttonId: Int) -> Any,
            btnPos: String,
            btnNeg: String,
        ) {
            // An empty message shows no dialog and never runs the callback. Both callers trim the
            // message first, so a message of only spaces is skipped too.
            if (msg != "") {
                val dlgbuilder = AlertDialog.Builder(c)
                dlgbuilder
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(btnPos, { _, _ -> callback(1) })
                    .setNegativeButton(btnNeg, { _, _ -> callback(0) })
                dlgbuilder.show()
            }
        }

        fun messageYesNo(c: Context, msg: String, callback: (buttonId: Int) -> Any, title: String? = null) {
            val _title = if (title == null) "Data Mea" else title.toString()
            _messageConfirm(c, _title, msg.trim(), callback, "Yes", "No")
        }

        fun messageOkCancel(c: Context, msg: String, callback: (buttonId: Int) -> Any, title: String? = null) {
            val _title = if (title == null) "Data Mea" else title.toString()
            _messageConfirm(c, _title, msg.trim(), callback, "OK", "Cancel")
        }

        fun messageToast(c: Context, msg: String, longer: Boolean = true) {
            Toast.makeText(c, msg, if (longer) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }

        fun milliseconds() : Long {
            return System.currentTimeMillis()
        }

        /**
         * Draws all len indices first and then appends the matching characters. For example,
         * indices [2, 0] build src[2] + src[0]. A len of 0 returns an empty string.
         */
        fun _randomStr(len: Int, src: String, max_n: Int): String {
            var _new = ""
            var i = 0
            val rand_indices = IntArray(len)
            val rr = kotlin.random.Random(milliseconds())
            while (i < len) {
                // max_n is the last index and the upper bound of nextInt is exclusive, so indices
                // fall in 0..max_n.
                rand_indices[i] = rr.nextInt(0, max_n + 1)
                i++ }
            i = 0
            while (i < len) {
                _new += src[rand_indices[i++]] }
            return _new
        }

        fun randomAlpha(len: Int = 18) : String {
            return _randomStr(len, SRC_ALPHA, SRC_ALPHA_MAX_INDEX)
        }

        fun randomAlphaNum(len: Int = 18) : String {
            return _randomStr(len, SRC_ALPHANUM, SRC_ALPHANUM_MAX_INDEX)
        }

        // A negative len with offset 0 fills the whole array
        fun randomBytes(arr: UByteArray, offset: Int = 0, len: Int = -1) {
            // With offset 4 and len 3, bytes go into arr[4..6]. With offset 2 and len -1, _len is
            // -1, so nothing is copied. A range past the array end makes copyInto throw
            // IndexOutOfBoundsException.
            val _len = if (offset == 0 && len < 0) arr.size else len
            val i = offset
            if (_len > 0) {
                val tmp_arr = kotlin.random.Random(milliseconds()).nextUBytes(_len)
                tmp_arr.copyInto(arr, i, 0, tmp_arr.size)
            }
        }

        /**
         * A null argument keeps the current margin, so setMargins(v, null, 16, null, null) changes
         * only the top margin. A view whose params are not ConstraintLayout.LayoutParams makes the
         * cast throw ClassCastException.
         */
        fun setMargins(v: View, left: Int?, top: Int?, right: Int?, bottom: Int?) {
            val lp = (v.layoutParams as ConstraintLayout.LayoutParams)
            lp.setMargins(
                left ?: lp.leftMargin,
                top ?: lp.topMargin,
                right ?: lp.rightMargin,
                bottom ?: lp.bottomMargin)
            v.layoutParams = lp
        }

        fun setHeightPercent(v: View, h: Float) {
            // Clamps h to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
            val _h = min(1.toFloat(), max(0.toFloat(), h))
            val lp = (v.layoutParams as ConstraintLayout.LayoutParams)
            lp.matchConstraintPercentHeight = _h
            v.layoutParams = lp
        }

        fun pathEmpty(path: File) : Boolean {
            if (path.isDirectory)
                // Returns true only for a directory with no entries. If list() returns null, the
                // result is false.
                return path.list()?.let { it.size <= 0 } ?: false
            return false
        }

    } // companion object
} // class u
