// Stand-in for the h6 marker-picture library: a Bitmap of the drawable with the text label drawn
// beside it (text colour, size in sp and weight as given) on a rounded box of the given fill and
// border colours; the drawable alone when the text is empty. Colours are resource ids, lengths dp.
package h6

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import kotlin.math.ceil
import kotlin.math.max

class MarkerImage(
    private val context: Context,
    private val fillColor: Int,
    private val borderColor: Int,
    private val borderWidth: Float,
    private val textColor: Int,
    private val textSize: Float,
    private val cornerRadius: Float,
    private val padding: Float,
    private val gap: Float,
    private val bold: Boolean
) {
    fun draw(drawableId: Int, text: String): Bitmap {
        val icon = ContextCompat.getDrawable(context, drawableId)!!
        val metrics = context.resources.displayMetrics
        val dp = metrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(context, textColor)
        @Suppress("DEPRECATION")
        paint.textSize = textSize * metrics.scaledDensity
        paint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        val boxLeft = icon.intrinsicWidth + gap * dp
        val width = if (text.isEmpty()) icon.intrinsicWidth else ceil(boxLeft + paint.measureText(text) + 2 * padding * dp).toInt()
        val height = if (text.isEmpty()) icon.intrinsicHeight else max(icon.intrinsicHeight, ceil(paint.fontSpacing).toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val iconTop = (height - icon.intrinsicHeight) / 2
        icon.setBounds(0, iconTop, icon.intrinsicWidth, iconTop + icon.intrinsicHeight)
        icon.draw(canvas)
        if (text.isNotEmpty()) {
            val box = RectF(boxLeft, 0f, width.toFloat(), height.toFloat())
            val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            boxPaint.color = ContextCompat.getColor(context, fillColor)
            canvas.drawRoundRect(box, cornerRadius * dp, cornerRadius * dp, boxPaint)
            boxPaint.style = Paint.Style.STROKE
            boxPaint.strokeWidth = borderWidth * dp
            boxPaint.color = ContextCompat.getColor(context, borderColor)
            canvas.drawRoundRect(box, cornerRadius * dp, cornerRadius * dp, boxPaint)
            canvas.drawText(text, boxLeft + padding * dp, (height - paint.fontMetrics.ascent - paint.fontMetrics.descent) / 2, paint)
        }
        return bitmap
    }
}
