/*
 * Drives an on-screen numeric keypad inside an activity or dialog. Construction finds the digit,
 * delete and alternate buttons by id and wires each one to send a key-up event to the host's
 * onKeyUp. The static handleKey overloads turn those same key codes into edits of a text view.
 * Digits and delete keep the text as a grouped whole number, slash appends "/", and enter appends
 * "00". The alternate button's label, set through alternateBtn, picks whether that button sends
 * enter or slash.
 */
package com.Nornezo.Atiran.Hamrah.util

import android.app.Dialog
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.Nornezo.Atiran.Hamrah.R
import java.text.NumberFormat
import kotlin.jvm.JvmStatic

/**
 * Only a Dialog or AppCompatActivity as T gets wired. For any other type nothing is looked up,
 * alternate stays unset, and assigning alternateBtn throws UninitializedPropertyAccessException.
 * The host must already show the keypad views when this is constructed.
 */
class CustomKeyboard<T>(context: T, showConfirm: Boolean) {

    /**
     * The label of the alternate key also picks its action in alternateBtnClicked: null or "00"
     * sends ENTER, "/" sends SLASH, and any other text makes the key do nothing. The initial null
     * does not run the setter, so the layout's own label shows until the first assignment.
     */
    var alternateBtn: String? = null
        set(value) {
            alternate.text = value
            field = value
        }
    lateinit var alternate: Button

    companion object {
        @JvmStatic
        fun handleKey(value: TextView, keyCode: Int, formatText: Boolean = true) {
            val format = NumberFormat.getInstance()
            format.maximumFractionDigits = 0
            when (keyCode) {
                KeyEvent.KEYCODE_0,
                KeyEvent.KEYCODE_1,
                KeyEvent.KEYCODE_2,
                KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4,
                KeyEvent.KEYCODE_5,
                KeyEvent.KEYCODE_6,
                KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_8,
                KeyEvent.KEYCODE_9 -> {
                    try {
                        val str = (value.text.toString()).replace()
                        if (str == "0")
                            value.setText("")
                        // For example, "1,234" plus key 5 gives "12345", which is shown as
                        // "12,345". A lone "0" plus key 7 becomes "07", and toLong turns that into
                        // 7.
                        value.setText(
                            if (formatText)
                                format.format((str + (keyCode - KeyEvent.KEYCODE_0)).toLong())
                            else
                                str + (keyCode - KeyEvent.KEYCODE_0)
                        )
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }

                }
                // If the stripped text has fewer than two characters and formatting is on, it
                // becomes "0". Otherwise the last digit is dropped and the rest is regrouped, so
                // "12,345" becomes "1,234". Without formatting, a single character drops to empty,
                // and empty text is left alone.
                KeyEvent.KEYCODE_DEL -> {
                    try {
                        var temp = (value.text.toString()).replace()
                        if (temp.length < 2 && formatText)
                            value.setText("0")
                        else {
                            if (temp != "") {
                                temp = temp.dropLast(1)
                                value.setText(
                                    if (formatText) format.format(temp.toLong())
                                    else temp
                                )
                            }
                        }
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
                // Appends "/" to the raw text without stripping or regrouping. After that, digit
                // keys fail to parse while formatText is true, but DEL on "12/" drops the slash
                // and gives "12".
                KeyEvent.KEYCODE_SLASH -> {
                    try {
                        var temp = value.text.toString()
                        temp = "$temp/"
                        value.setText(temp)
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
                // Text that is exactly "0" stays as it is. Empty text becomes "00", which formats
                // as "0".
                KeyEvent.KEYCODE_ENTER -> {
                    try {
                        val str = value.text.toString()
                        // ENTER multiplies by 100 by appending "00", so "1,250" becomes "125,000".
                        // Unformatted text gets "00" appended without separators.
                        if (str != "0")
                            value.setText(
                                if (formatText)
                                    format.format((value.text.toString().replace() + "00").toLong())
                                else
                                    value.text.toString().replace() + "00"
                            )
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Repeats the TextView overload step for step, so the two must change together. Kotlin
         * picks this overload when the argument's static type is EditText.
         */
        @JvmStatic
        fun handleKey(value: EditText, keyCode: Int, formatText: Boolean = true) {
            val format = NumberFormat.getInstance()
            format.maximumFractionDigits = 0
            when (keyCode) {
                KeyEvent.KEYCODE_0,
                KeyEvent.KEYCODE_1,
                KeyEvent.KEYCODE_2,
                KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4,
                KeyEvent.KEYCODE_5,
                KeyEvent.KEYCODE_6,
                KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_8,
                KeyEvent.KEYCODE_9 -> {
                    try {
                        val str = (value.text.toString()).replace()
                        if (str == "0")
                            value.setText("")
                        value.setText(
                            if (formatText)
                                format.format((str + (keyCode - KeyEvent.KEYCODE_0)).toLong())
                            else
                                str + (keyCode - KeyEvent.KEYCODE_0)
                        )
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }

                }
                KeyEvent.KEYCODE_DEL -> {
                    try {
                        var temp = (value.text.toString()).replace()
                        if (temp.length < 2 && formatText)
                            value.setText("0")
                        else {
                            if (temp != "") {
                                temp = temp.dropLast(1)
                                value.setText(
                                    if (formatText) format.format(temp.toLong())
                                    else temp
                                )
                            }
                        }
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
                KeyEvent.KEYCODE_SLASH -> {
                    try {
                        var temp = value.text.toString()
                        temp = "$temp/"
                        value.setText(temp)
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
                KeyEvent.KEYCODE_ENTER -> {
                    try {
                        val str = value.text.toString()
                        if (str != "0")
                            value.setText(
                                if (formatText)
                                    format.format((value.text.toString().replace() + "00").toLong())
                                else
                                    value.text.toString().replace() + "00"
                            )
                    } catch (e: NumberFormatException) {
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

    /**
     * Runs after the field initializers above, so alternate is assigned before any caller can set
     * alternateBtn.
     */
    init {
        initComponents(context, showConfirm)
    }

    /**
     * Turns the alternate key's current label into a key-up event on the host, sent through the
     * same onKeyUp the digit buttons use. Both branches send identical codes.
     */
    private fun alternateBtnClicked(parent: T) {
        when (parent) {
            is Dialog -> {
                when (alternateBtn) {
                    null -> parent.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                    "/" -> parent.onKeyUp(KeyEvent.KEYCODE_SLASH, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SLASH))
                    "00" -> parent.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                }
            }
            is AppCompatActivity -> {
                when (alternateBtn) {
                    null -> parent.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                    "/" -> parent.onKeyUp(KeyEvent.KEYCODE_SLASH, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SLASH))
                    "00" -> parent.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                }
            }
        }
    }

    /**
     * Both branches wire the same ten digit keys plus alternate and delete. Only the Dialog branch
     * also handles taps on a value view. The enter container is only hidden here and is never
     * given a listener.
     */
    private fun initComponents(parent: T, showConfirm: Boolean) {
        when (parent) {
            is AppCompatActivity -> {
                val numbers = arrayOfNulls<Button>(10)
                alternate = parent.findViewById(R.id.doubleO)
                val back = parent.findViewById<Button>(R.id.del)
                val enter = parent.findViewById<LinearLayout>(R.id.submitOrderIcon)
                // Post-increment fills slots 0 to 8, and the last line stores button 9 without
                // incrementing, so slot i holds button i.
                var number = 0
                numbers[number++] = parent.findViewById(R.id.number0)
                numbers[number++] = parent.findViewById(R.id.number1)
                numbers[number++] = parent.findViewById(R.id.number2)
                numbers[number++] = parent.findViewById(R.id.number3)
                numbers[number++] = parent.findViewById(R.id.number4)
                numbers[number++] = parent.findViewById(R.id.number5)
                numbers[number++] = parent.findViewById(R.id.number6)
                numbers[number++] = parent.findViewById(R.id.number7)
                numbers[number++] = parent.findViewById(R.id.number8)
                numbers[number] = parent.findViewById(R.id.number9)

                // Slot i sends KEYCODE_0 + i, which relies on KEYCODE_0 to KEYCODE_9 being
                // consecutive. Button 3 sends KEYCODE_3, and handleKey's keyCode - KEYCODE_0 gives
                // back 3. A missing digit button throws at the !!.
                numbers.indices.forEach {
                    numbers[it]!!.setOnClickListener { _ ->
                        parent.onKeyUp(it + KeyEvent.KEYCODE_0, KeyEvent(KeyEvent.ACTION_UP, it + KeyEvent.KEYCODE_0))
                    }
                }
                alternate.setOnClickListener {
                    alternateBtnClicked(parent)
                }
                back.setOnClickListener {
                    parent.onKeyUp(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }
                if (!showConfirm)
                    enter?.visibility = View.GONE
            }
            is Dialog -> {
                val numbers = arrayOfNulls<Button>(10)
                alternate = parent.findViewById(R.id.doubleO)
                val back = parent.findViewById<Button>(R.id.del)
                val value = parent.findViewById<TextView>(R.id.value)
                val enter = parent.findViewById<LinearLayout>(R.id.submitOrderIcon)
                // Local state captured by the tap listener below: 100 means idle, and 0 means a
                // tap arrived less than 100 ms ago.
                var isProcessing = 100
                var number = 0
                numbers[number++] = parent.findViewById(R.id.number0)
                numbers[number++] = parent.findViewById(R.id.number1)
                numbers[number++] = parent.findViewById(R.id.number2)
                numbers[number++] = parent.findViewById(R.id.number3)
                numbers[number++] = parent.findViewById(R.id.number4)
                numbers[number++] = parent.findViewById(R.id.number5)
                numbers[number++] = parent.findViewById(R.id.number6)
                numbers[number++] = parent.findViewById(R.id.number7)
                numbers[number++] = parent.findViewById(R.id.number8)
                numbers[number] = parent.findViewById(R.id.number9)

                numbers.indices.forEach {
                    numbers[it]!!.setOnClickListener { _ ->
                        parent.onKeyUp(it + KeyEvent.KEYCODE_0, KeyEvent(KeyEvent.ACTION_UP, it + KeyEvent.KEYCODE_0))
                    }
                }
                alternate.setOnClickListener {
                    alternateBtnClicked(parent)
                }
                back.setOnClickListener {
                    parent.onKeyUp(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }
                // A second tap within 100 ms resets the value to "0"
                value?.setOnClickListener {
                    // With taps at 0 and 60 ms, the second sees 0 and sets "0". With taps at 0 and
                    // 150 ms, the reset has already run, so the second tap just opens a new
                    // window. The text is written directly, with no onKeyUp sent.
                    if (isProcessing==0)
                        value.text = "0"
                    else {
                        // Handler() binds to the calling thread's looper, and since click
                        // listeners run on the main thread, the reset runs there too.
                        val handler=Handler()
                        handler.postDelayed({isProcessing=100},100)
                        isProcessing=0
                    }
                }
                if (!showConfirm)
                    enter?.visibility = View.GONE
            }
        }

    }

}

/**
 * Private to this file and chosen only when called with no arguments. Every call here uses the
 * default, so commas and dots are always removed, turning "1,234.5" into "12345".
 */
private fun String.replace(formatText: Boolean = true): String {
    return if (formatText)
        replace(",", "").replace(".", "")
    else
        this
}
