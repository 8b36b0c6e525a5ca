/*
 * Represents a 3x3 float matrix stored column by column in a nine-element array, where the element
 * at row r and column c sits at index r + c * 3, and applies it as a 2D homogeneous transform. The
 * companion object builds translation, rotation, scale and orthographic matrices. The instance
 * methods multiply, transpose and invert them, and map points, segments and shapes through them.
 * Because a * b yields the matrix that applies a first and then b, chains such as scale * rotate *
 * translate read in the order the steps act on a point. The shared IDENTITY instance lets times
 * and the shape transforms skip work.
 */
package ru.fenrador.math.quad_matrix.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.geometry.FDEGREE_TO_RADIAN
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.quad_matrix.QuadMatrix
import ru.fenrador.math.quad_matrix.QuadMatrixBuilder
import ru.fenrador.math.quad_matrix.float64.Matrix3d
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.misc.toDoubleArray
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Serializable
/**
 *  float[9] matrix container
 */
data class Matrix3f(val data: FloatArray) : QuadMatrix<Matrix3f, Float> {
    /**
     * Rejects any array whose size is not nine by throwing an Error, so every index from 0 to 8
     * used by the methods below is in range; the array is stored as given.
     */
    init {
        if (data.size != 9) {
            throw Error("Source expected 9 elements, but actual ${data.size}")
        }
    }

    /**
     * x is the row and y the column, so get(0, 2) reads index 6, the x translation written by
     * translate.
     */
    fun get(x: Int, y: Int): Float {
        return data[x + y * 3]
    }

    fun get(index: Int): Float {
        return data[index]
    }

    /**
     * The result applies this first and then other: translate(1f, 0f) * scale(2f, 2f) moves the
     * origin to (1, 0) and then to (2, 0), and element 6 works out to 1 * 2 + 0 * 0 + 1 * 0 = 2.
     */
    override fun times(other: Matrix3f): Matrix3f {
        // These shortcuts compare by reference, so only the shared IDENTITY instance skips the
        // multiplication, and the other operand is returned as the same object; a copy with
        // identity contents still goes through the full sums.
        if (this === IDENTITY) return other
        if (other === IDENTITY) return this

        val A = data
        val B = other.data

        return byIndex {
            when (it) {
                index00 -> A[index00] * B[index00] + A[index10] * B[index01] + A[index20] * B[index02]
                index10 -> A[index00] * B[index10] + A[index10] * B[index11] + A[index20] * B[index12]
                index20 -> A[index00] * B[index20] + A[index10] * B[index21] + A[index20] * B[index22]
                index01 -> A[index01] * B[index00] + A[index11] * B[index01] + A[index21] * B[index02]
                index11 -> A[index01] * B[index10] + A[index11] * B[index11] + A[index21] * B[index12]
                index21 -> A[index01] * B[index20] + A[index11] * B[index21] + A[index21] * B[index22]
                index02 -> A[index02] * B[index00] + A[index12] * B[index01] + A[index22] * B[index02]
                index12 -> A[index02] * B[index10] + A[index12] * B[index11] + A[index22] * B[index12]
                index22 -> A[index02] * B[index20] + A[index12] * B[index21] + A[index22] * B[index22]
                else -> error("Unhandled case")
            }
        }
    }

    fun toMatrix3d() = Matrix3d(data.toDoubleArray())

    /**
     * Overridden because a data class would compare the FloatArray by reference; contentEquals
     * compares element bits, so NaN equals NaN while 0f and -0f differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Matrix3f

        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Hashes the contents to stay consistent with equals, so equal matrices land in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    /**
     * Swaps each element (r, c) with (c, r), leaving the diagonal indices 0, 4 and 8 in place.
     */
    override fun transpose(): Matrix3f {
        return byIndex {
            when (it) {
                index00 -> data[index00]
                index10 -> data[index01]
                index20 -> data[index02]
                index01 -> data[index10]
                index11 -> data[index11]
                index21 -> data[index12]
                index02 -> data[index20]
                index12 -> data[index21]
                index22 -> data[index22]
                else -> error("Unhandled case")
            }
        }
    }

    /**
     * Uses the rule of Sarrus on the stored elements; a scale(2f, 3f) matrix gives 2 * 3 * 1 = 6,
     * and a pure translation gives 1.
     */
    override fun determinant(): Float {
        return data[0] * data[4] * data[8] + data[3] * data[7] * data[2] + data[6] * data[1] * data[5] - data[0] * data[7] * data[5] - data[3] * data[1] * data[8] - data[6] * data[4] * data[2]
    }

    /**
     * Builds the inverse as the adjugate (the transposed cofactors) multiplied by 1 / det.
     */
    override fun inverse(): Matrix3f {
        val det = determinant()
        // Only an exact zero is rejected; a nearly singular matrix passes and yields very large
        // entries.
        if (det == 0f) {
            throw Error("Can't invert a singular matrix")
        }

        val invDet = 1.0f / det
        return byIndex { index ->
            when (index) {
                0 -> invDet * (data[4] * data[8] - data[5] * data[7])
                1 -> invDet * (data[2] * data[7] - data[1] * data[8])
                2 -> invDet * (data[1] * data[5] - data[2] * data[4])
                3 -> invDet * (data[5] * data[6] - data[3] * data[8])
                4 -> invDet * (data[0] * data[8] - data[2] * data[6])
                5 -> invDet * (data[2] * data[3] - data[0] * data[5])
                6 -> invDet * (data[3] * data[7] - data[4] * data[6])
                7 -> invDet * (data[1] * data[6] - data[0] * data[7])
                8 -> invDet * (data[0] * data[4] - data[1] * data[3])
                else -> error("Unhandled case")
            }
        }
    }

    fun transform(value: LineSegment2f): LineSegment2f {
        return LineSegment2f(transform(value.start), transform(value.finish))
    }

    /**
     * Treats the point as (x, y, 1), multiplies, and divides x and y by the resulting w. For
     * matrices whose last row is 0, 0, 1, such as translate, rotate, scale and orthographic, w is
     * 1. A zero w makes the float division give infinite or NaN coordinates instead of throwing.
     */
    fun transform(value: Vector2f): Vector2f {
        val rx = value.x * data[0] + value.y * data[3] + data[6]
        val ry = value.x * data[1] + value.y * data[4] + data[7]
        val rw = 1 / (value.x * data[2] + value.y * data[5] + data[8])
        return Vector2f(rx * rw, ry * rw)
    }

    /**
     * Multiplies the full column vector without a divide, so the translation in column 2
     * contributes only in proportion to z.
     */
    fun transform(value: Vector3f): Vector3f {
        return Vector3f(
            data[0] * value.x + data[3] * value.y + data[6] * value.z,
            data[1] * value.x + data[4] * value.y + data[7] * value.z,
            data[2] * value.x + data[5] * value.y + data[8] * value.z,
        )
    }

    fun transform(quad: Quad<Vector2f>): Quad<Vector2f> {
        // Uses equals rather than reference identity, so any matrix with identity contents returns
        // the input shape itself; otherwise each vertex goes through transform(Vector2f).
        if (this == IDENTITY) return quad
        return quad.convert { transform(it) }
    }

    fun transform(triangle: Triangle<Vector2f>): Triangle<Vector2f> {
        if (this == IDENTITY) return triangle
        return triangle.convert { transform(it) }
    }

    fun transform(quad: Polygon<Vector2f>): Polygon<Vector2f> {
        if (this == IDENTITY) return quad
        return quad.convert { transform(it) }
    }





    /**
     * Reads column 2; for a compose result this is exactly the translate argument, because
     * translation is applied last and scale and rotation leave that column at 0, 0, 1.
     */
    val translate: Vector2f
        get() {
            return Vector2f(data[6], data[7])
        }

    override fun toString(): String {
        return "Matrix3f(data=${data.contentToString()})"
    }


    companion object : QuadMatrixBuilder<Matrix3f, Vector2f, RadianFloat> {
        /**
         * Each indexRC name gives the storage position of row R and column C as R + C * 3,
         * matching get(x, y).
         */
        private val index00 = 0
        private val index10 = 1
        private val index20 = 2
        private val index01 = 3
        private val index11 = 4
        private val index21 = 5
        private val index02 = 6
        private val index12 = 7
        private val index22 = 8

        // diagonal elements (indices 0, 4, 8) are one
        val IDENTITY = Matrix3f(Array(9) { if (it % 4 == 0) 1f else 0f }.toFloatArray())

        /**
         * Builds a matrix from a factory of element index
         */
        fun byIndex(factory: (Int) -> Float): Matrix3f {
            // Calls factory once for each index from 0 to 8, in storage order.
            return Matrix3f(FloatArray(9) { factory(it) })
        }

        @Deprecated("use Matrix3f(floatArrayOf())")
        fun fromValues(vararg values: Float): Matrix3f {
            // Missing trailing values become 0f and values past the ninth are ignored, so
            // fromValues(1f, 2f) gives [1, 2, 0, 0, 0, 0, 0, 0, 0].
            return byIndex {
                if (it < values.size) values[it] else 0f
            }
        }

        /**
         * 2d translate
         */
        override fun translate(value: Vector2f): Matrix3f {
            return Matrix3f(
                floatArrayOf(
                    1F, 0F, 0F, //  column #0
                    0F, 1F, 0F, //  column #1
                    value.x, value.y, 1F  //   column #2
                )
            )
        }

        /**
         *  2d translate
         */
        fun translate(x: Float, y: Float): Matrix3f {
            return translate(Vector2f(x, y))
        }

        /**
         *  2d rotation
         */
        override fun rotate(angle: RadianFloat): Matrix3f {
            return rotateRadian(angle.value)
        }

        /**
         *  2d rotation
         */
        fun rotate(angle: DegreeFloat): Matrix3f {
            return rotate(angle.toRadian())
        }

        /**
         *  2d rotation
         */
        fun rotateRadian(value: Float): Matrix3f {
            // With this layout a point (x, y) maps to (x c + y s, -x s + y c), so rotating (1, 0)
            // by pi / 2 gives (0, -1).
            val c = cos(value)
            val s = sin(value)
            return Matrix3f(
                floatArrayOf(
                    c, -s, 0F, //  column #0
                    s, c, 0F, //  column #1
                    0F, 0F, 1F, //  column #2
                )
            )
        }

        /**
         *  2d rotation
         */
        fun rotateDegree(angle: Float): Matrix3f {
            return rotateRadian(angle * FDEGREE_TO_RADIAN)
        }

        /**
         *  2d scale
         */
        override fun scale(value: Vector2f): Matrix3f {
            return Matrix3f(
                floatArrayOf(
                    value.x, 0F, 0F, //  column #0
                    0F, value.y, 0F, //  column #1
                    0F, 0F, 1F  //   column #2
                )
            )
        }

        /**
         *  2d scale
         */
        fun scale(x: Float, y: Float): Matrix3f {
            return scale(Vector2f(x, y))
        }

        /**
         * Also scales the homogeneous component, so transform(Vector2f) divides by z:
         * scale(Vector3f(2f, 2f, 2f)) maps (1, 1) to (2, 2), then back to (1, 1).
         */
        fun scale(value: Vector3f): Matrix3f {
            return Matrix3f(
                floatArrayOf(
                    value.x, 0F, 0F, //  column #0
                    0F, value.y, 0F, //  column #1
                    0F, 0F, value.z  //   column #2
                )
            )
        }

        fun compose(
            scale: Vector2f = Vector2f.ONE,
            degree: DegreeFloat = DegreeFloat.ZERO,
            translate: Vector2f = Vector2f.ZERO,
        ): Matrix3f {
            // Because times applies its left operand first, a point is scaled, then rotated, then
            // translated; compose(Vector2f(2f, 2f), DegreeFloat.ZERO, Vector2f(3f, 4f)) maps (1,
            // 0) to (2, 0) and then to (5, 4).
            return scale(scale) * rotate(degree) * translate(translate)
        }

        fun compose(
            scale: Vector2f = Vector2f.ONE,
            radian: RadianFloat = RadianFloat.ZERO,
            translate: Vector2f = Vector2f.ZERO,
        ): Matrix3f {
            return scale(scale) * rotate(radian) * translate(translate)
        }

        fun orthographic(dimension: Dimension2i, yDown: Boolean): Matrix3f {
            return orthographic(dimension.toDimension2f(), yDown)
        }

        fun orthographic(dimension: Dimension2f, yDown: Boolean): Matrix3f {
            // With yDown, y = 0 maps to +1 and y = height maps to -1, so the origin sits at the
            // top; otherwise y = 0 maps to -1.
            return when {
                yDown -> orthographic(0f, dimension.width, dimension.height, 0f)
                else -> orthographic(0f, dimension.width, 0f, dimension.height)
            }
        }

        fun orthographic(dimension: Dimension2i, yDown: Boolean, centered: Boolean): Matrix3f {
            return when {
                centered -> {
                    // roundToInt rounds halves up, so an odd width of 5 gives xMin = -3 and xMax =
                    // 2, keeping both bounds whole while spanning exactly the width; a width of
                    // 800 gives -400 to 400.
                    val xMin = -(dimension.width / 2f).roundToInt().toFloat()
                    val xMax = xMin + dimension.width
                    val yMin = -(dimension.height / 2f).roundToInt().toFloat()
                    val yMax = yMin + dimension.height

                    when {
                        yDown -> orthographic(xMin, xMax, yMax, yMin)
                        else -> orthographic(xMin, xMax, yMin, yMax)
                    }
                }

                yDown -> orthographic(0f, dimension.width.toFloat(), dimension.height.toFloat(), 0f)
                else -> orthographic(0f, dimension.width.toFloat(), 0f, dimension.height.toFloat())
            }
        }

        fun orthographic(left: Float, right: Float, bottom: Float, top: Float): Matrix3f {
            // Maps left..right onto -1..1, and bottom..top the same way: for left = 0 and right =
            // 800 the scale is 2 / 800 and tx = -1, so x = 0 goes to -1 and x = 800 goes to 1.
            // Equal bounds make the divisors zero, and the entries become infinite or NaN rather
            // than throwing.
            val tx = -(right + left) / (right - left)
            val ty = -(top + bottom) / (top - bottom)
            return Matrix3f(
                floatArrayOf(
                    2f / (right - left), 0F, 0F, //  column #0
                    0F, 2f / (top - bottom), 0F, //  column #1
                    tx, ty, 1F, //   column #2
                )
            )
        }

        /**
         * Compose operation
         */
        fun mul(A: Matrix3f, B: Matrix3f): Matrix3f {
            // Same as A * B, so the result applies A first and then B.
            return A * B
        }
    }

}
