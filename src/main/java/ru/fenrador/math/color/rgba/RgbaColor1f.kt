/*
 * Stores an RGBA color as a float holding the packed integer's bits; all conversions go through
 * RgbaColor1i.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable

@Serializable
data class RgbaColor1f(val value: Float) : RgbaColor {
    override fun toColor4b(): RgbaColor4b {
        return toColor1i().toColor4b()
    }

    override fun toColor4d(): RgbaColor4d {
        return toColor1i().toColor4d()
    }

    override fun toColor4f(): RgbaColor4f {
        return toColor1i().toColor4f()
    }

    override fun toColor1i(): RgbaColor1i {
        // toRawBits keeps bit patterns that read as NaN exact instead of collapsing them to one
        // canonical NaN.
        return RgbaColor1i(value.toRawBits().toUInt())
    }

    override fun toColor1f(): RgbaColor1f {
        return this
    }
}
