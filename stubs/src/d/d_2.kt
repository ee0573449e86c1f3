// Stand-in for Google Maps' BitmapDescriptorFactory: icons that keep what they were made from.
package d

import android.graphics.Bitmap

object d_2 {
    fun b(bitmap: Bitmap) = h3.a_2(bitmap, 0)
    fun c(resourceId: Int) = h3.a_2(null, resourceId)
}
