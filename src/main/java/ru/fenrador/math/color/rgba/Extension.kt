/*
 * Copies a four-component vector's x, y, z, w into an RGBA color of matching precision.
 */
package ru.fenrador.math.color.rgba

import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.float64.Vector4d

fun Vector4d.toRGBAColor(): RgbaColor4d {
    return RgbaColor4d(x, y, z, w)
}

fun Vector4f.toRGBAColor(): RgbaColor4f {
    return RgbaColor4f(x, y, z, w)
}
