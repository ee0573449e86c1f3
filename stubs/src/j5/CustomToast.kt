// Stand-in for the j5 toast library: a Toast whose view stacks three TextViews (f, g, h) that show
// the message. The length (ms) picks Toast's short or long time, a sets the gravity, i the vertical
// offset in px, c keeps the fade time in ms (a system Toast has no place for it); show shows it.
package j5

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

class CustomToast(context: Context, text: String, private val length: Int) : Toast(context) {
    val f = TextView(context).apply { this.text = text }
    val g = TextView(context).apply { this.text = text }
    val h = TextView(context).apply { this.text = text }
    var c = 0
    var i = 0f
    private var gravityValue = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    init {
        @Suppress("DEPRECATION")
        view = FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#EEEEEE"))
            setPadding(24, 12, 24, 12)
            addView(h)
            addView(g)
            addView(f)
        }
    }

    fun a(gravity: Int) { gravityValue = gravity }

    override fun show() {
        setGravity(gravityValue, 0, i.toInt())
        duration = if (length > 2000) LENGTH_LONG else LENGTH_SHORT
        super.show()
    }
}
