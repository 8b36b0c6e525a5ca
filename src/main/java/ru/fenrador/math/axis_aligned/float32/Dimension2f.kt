/*
 * Serializable float width/height pair that converts to integer or vector forms and formats itself
 * in three styles. toString delegates to format using NORMAL style and precision 2.
 */
package ru.fenrador.math.axis_aligned.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Dimension2
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.misc.format.FormatType
import ru.fenrador.misc.toPrecision
import kotlin.math.roundToInt

@Serializable
data class Dimension2f(override val width: Float, override val height: Float) : Dimension2<Float> {
    /**
     * roundToInt rounds ties toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2. It
     * throws IllegalArgumentException for NaN and clamps values beyond the Int range.
     */
    fun roundToVector2i(): Vector2i {
        return Vector2i(width.roundToInt(), height.roundToInt())
    }

    fun roundToDimension2i(): Dimension2i {
        return Dimension2i(width.roundToInt(), height.roundToInt())
    }

    fun toVector2f(): Vector2f {
        return Vector2f(width, height)
    }

    companion object {
        val ZERO = Dimension2f(0f, 0f)
    }

    override fun toString(): String {
        return format()
    }

    /**
     * DETAIL uses the full class name with labelled fields. NORMAL uses a short "Dim2f" prefix.
     * SHORT joins width and height with "x".
     */
    fun format(type: FormatType = FormatType.NORMAL, precision: Int = 2): String {
        return when (type) {
            FormatType.DETAIL -> "Dimension2f(width=${width.toPrecision(precision)}, height=${height.toPrecision(precision)})"
            FormatType.NORMAL -> "Dim2f(${width.toPrecision(precision)}, ${height.toPrecision(precision)})"
            FormatType.SHORT -> "${width.toPrecision(precision)}x${height.toPrecision(precision)}"
        }
    }

}
