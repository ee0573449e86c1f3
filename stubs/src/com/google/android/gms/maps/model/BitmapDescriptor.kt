// Stand-in for Google Maps' BitmapDescriptor and BitmapDescriptorFactory: icons that keep what they
// were made from.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/** An icon: the bitmap or the drawable resource it was made from. */
class BitmapDescriptor(val bitmap: Bitmap?, val resourceId: Int)

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap, 0)
    fun fromResource(resourceId: Int) = BitmapDescriptor(null, resourceId)
}
