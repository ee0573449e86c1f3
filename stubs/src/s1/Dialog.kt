// Stand-in for the s1 dialog library: fills an AlertDialog shown on R.layout.awesome_dilaog
// (stubs/res): title, body, window position, background, negative and positive button.
// A button runs its action, then closes the dialog.
package s1

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

enum class Position(val gravity: Int) { CENTER(Gravity.CENTER) }

fun AlertDialog.title(title: String, typeface: Typeface?, color: Int) = text(R.id.dialog_title, title, typeface, color)

fun AlertDialog.body(message: String, typeface: Typeface?, color: Int) = text(R.id.dialog_message, message, typeface, color)

fun AlertDialog.position(position: Position) {
    window?.setGravity(position.gravity)
}

fun AlertDialog.background(background: Int) {
    findViewById<View>(R.id.dialog_layout)!!.setBackgroundResource(background)
}

fun AlertDialog.onNegative(text: String, background: Int, color: Int, action: () -> Unit) = button(R.id.dialog_negative, text, background, color, action)

fun AlertDialog.onPositive(text: String, background: Int, color: Int, action: () -> Unit) = button(R.id.dialog_positive, text, background, color, action)

private fun AlertDialog.text(id: Int, text: String, typeface: Typeface?, color: Int) {
    val view = findViewById<TextView>(id)!!
    view.text = text
    view.setTextColor(color)
    if (typeface != null) view.typeface = typeface
}

private fun AlertDialog.button(id: Int, text: String, background: Int, color: Int, action: () -> Unit) {
    val button = findViewById<Button>(id)!!
    button.text = text
    button.setBackgroundResource(background)
    button.setTextColor(color)
    button.visibility = View.VISIBLE
    button.setOnClickListener {
        action()
        dismiss()
    }
}
