/*
 * Holds a 3x3 double matrix as a flat nine-element array and uses it mostly as a 2D homogeneous
 * transform. The companion builds translation, rotation and scale matrices, and times chains them
 * so that a.times(b) applies a to a point first and then b. compose relies on that order to scale,
 * then rotate, then translate. transform applies the matrix to points, 3D vectors, quads and
 * polygons, reading elements 6 and 7 as the translation and elements 2, 5 and 8 as the homogeneous
 * divisor. IDENTITY is a shortcut in times, by reference, and in the shape transforms, by content.
 */
package ru.fenrador.math.quad_matrix.float64

import kotlin.math.cos
import kotlin.math.sin

import kotlinx.serialization.Serializable

import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.DEGREE_TO_RADIAN
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.quad_matrix.QuadMatrix
import ru.fenrador.math.quad_matrix.QuadMatrixBuilder
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.misc.toFloatArray

@Serializable
data class Matrix3d(val data: DoubleArray) : QuadMatrix<Matrix3d, Double> {
    /**
     * Every instance must hold exactly nine elements, which all the index arithmetic below relies
     * on. The failure is a kotlin Error, so handlers that catch only Exception will not see it.
     */
    init {
        if (data.size != 9) {
            throw Error("Source expected 9 elements, but actual ${data.size}")
        }
    }

    /**
     * Reads element x + y * 3, the same layout as the indexXY constants; get(0, 2) reads data[6],
     * the x translation slot that translate writes.
     */
    operator fun get(x: Int, y: Int): Double {
        return data[x + y * 3]
    }

    operator fun get(index: Int): Double {
        return data[index]
    }

    /**
     * Computes out[3r + c] as the sum over k of A[3r + k] * B[3k + c]. Example: scale(2,
     * 2).times(translate(1, 0)) gives [2,0,0, 0,2,0, 1,0,1], and transform sends (1, 0) to (2, 0)
     * and then to (3, 0).
     */
    override operator fun times(other: Matrix3d): Matrix3d {
        // The identity shortcuts compare by reference and return the other operand itself, so the
        // result shares that operand's data array.
        if (this === IDENTITY) return other
        if (other === IDENTITY) return this
        val A = data
        val B = other.data
        return Matrix3d(
            DoubleArray(9).also { out ->
                out[0] = A[index00] * B[index00] + A[index10] * B[index01] + A[index20] * B[index02]
                out[1] = A[index00] * B[index10] + A[index10] * B[index11] + A[index20] * B[index12]
                out[2] = A[index00] * B[index20] + A[index10] * B[index21] + A[index20] * B[index22]

                out[3] = A[index01] * B[index00] + A[index11] * B[index01] + A[index21] * B[index02]
                out[4] = A[index01] * B[index10] + A[index11] * B[index11] + A[index21] * B[index12]
                out[5] = A[index01] * B[index20] + A[index11] * B[index21] + A[index21] * B[index22]

                out[6] = A[index02] * B[index00] + A[index12] * B[index01] + A[index22] * B[index02]
                out[7] = A[index02] * B[index10] + A[index12] * B[index11] + A[index22] * B[index12]
                out[8] = A[index02] * B[index20] + A[index12] * B[index21] + A[index22] * B[index22]
            }
        )
    }

    fun toMatrix3f() = Matrix3f(data.toFloatArray())

    /**
     * Compares array contents because the data class default would compare the DoubleArray by
     * reference; hashCode uses the matching content hash to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Matrix3d

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    /**
     * Writes it[3r + c] = data[3c + r], which swaps the pairs 1/3, 2/6 and 5/7 and keeps the
     * diagonal.
     */
    override fun transpose(): Matrix3d {
        return Matrix3d(DoubleArray(9).also {
            it[0] = data[index00]
            it[1] = data[index01]
            it[2] = data[index02]

            it[3] = data[index10]
            it[4] = data[index11]
            it[5] = data[index12]

            it[6] = data[index20]
            it[7] = data[index21]
            it[8] = data[index22]
        })
    }

    /**
     * Uses Sarrus' rule; a matrix and its transpose have the same result, so the value does not
     * depend on which layout is read.
     */
    override fun determinant(): Double {
        return data[0] * data[4] * data[8] + data[3] * data[7] * data[2] + data[6] * data[1] * data[5] -
                data[0] * data[7] * data[5] - data[3] * data[1] * data[8] - data[6] * data[4] * data[2]
    }


    override fun inverse(): Matrix3d {
        val det = determinant()
        // Only an exact zero is rejected; a tiny nonzero determinant still yields an inverse with
        // very large elements.
        if (det==0.0) throw Error("Can't invert a singular matrix")
        val invDet = 1.0 / det

        return Matrix3d(DoubleArray(9).also {
            // Each element is a cofactor of the adjugate scaled by 1 / det, so the product with
            // this matrix is IDENTITY within rounding.
            it[0] = invDet * (data[4] * data[8] - data[5] * data[7])
            it[1] = invDet * (data[2] * data[7] - data[1] * data[8])
            it[2] = invDet * (data[1] * data[5] - data[2] * data[4])
            it[3] = invDet * (data[5] * data[6] - data[3] * data[8])
            it[4] = invDet * (data[0] * data[8] - data[2] * data[6])
            it[5] = invDet * (data[2] * data[3] - data[0] * data[5])
            it[6] = invDet * (data[3] * data[7] - data[4] * data[6])
            it[7] = invDet * (data[1] * data[6] - data[0] * data[7])
            it[8] = invDet * (data[0] * data[4] - data[1] * data[3])
        })
    }

    /**
     * Treats the point as (x, y, 1). For matrices from translate, rotate and scale(Vector2d), w is
     * 1. If w is zero, dividing 1 by the Double gives infinite or NaN coordinates instead of an
     * exception.
     */
    fun transform(value: Vector2d): Vector2d {
        val rx = value.x * data[0] + value.y * data[3] + data[6]
        val ry = value.x * data[1] + value.y * data[4] + data[7]
        val rw = 1 / (value.x * data[2] + value.y * data[5] + data[8])
        return Vector2d(rx * rw, ry * rw)
    }

    /**
     * Does the same multiplication with value.z in place of the implicit 1 and without dividing,
     * so a translation has no effect when z = 0.
     */
    fun transform(value: Vector3d): Vector3d {
        return Vector3d(
            data[0] * value.x + data[3] * value.y + data[6] * value.z,
            data[1] * value.x + data[4] * value.y + data[7] * value.z,
            data[2] * value.x + data[5] * value.y + data[8] * value.z,
        )
    }


    /**
     * Uses content equality, unlike times, so any matrix holding identity values returns the
     * original quad instance.
     */
    fun transform(quad: Quad<Vector2d>): Quad<Vector2d> {
        if (this == IDENTITY) {
            return quad
        }
        return quad.convert { transform(it) }
    }

    /**
     * Uses the same content-equality shortcut as the quad overload and returns the original
     * polygon.
     */
    fun transform(quad: Polygon<Vector2d>): Polygon<Vector2d> {
        if (this == IDENTITY) {
            return quad
        }
        return quad.convert { transform(it) }
    }

    companion object : QuadMatrixBuilder<Matrix3d, Vector2d, RadianDouble> {
        /**
         * Each indexXY constant names the element at x + y * 3, matching get(x, y).
         */
        private const val index00 = 0
        private const val index10 = 1
        private const val index20 = 2
        private const val index01 = 3
        private const val index11 = 4
        private const val index21 = 5
        private const val index02 = 6
        private const val index12 = 7
        private const val index22 = 8

        /**
         * Because times applies its left operand first, the result scales a point, then rotates
         * it, then translates it.
         */
        fun compose(
            scale: Vector2d = Vector2d.ONE,
            degree: DegreeDouble = DegreeDouble.ZERO,
            translate: Vector2d = Vector2d.ZERO
        ): Matrix3d {
            return Matrix3d.scale(scale).times(Matrix3d.rotate(degree)).times(Matrix3d.translate(translate))
        }

        fun compose(
            scale: Vector2d = Vector2d.ONE,
            radian: RadianDouble = RadianDouble.ZERO,
            translate: Vector2d = Vector2d.ZERO
        ): Matrix3d {
            return Matrix3d.scale(scale).times(Matrix3d.rotate(radian)).times(Matrix3d.translate(translate))
        }

        /**
         * Starts from the identity and places value.x and value.y in elements 6 and 7, which
         * transform adds after the linear part.
         */
        override fun translate(value: Vector2d): Matrix3d {
            return Matrix3d(
                DoubleArray(9).also {
                    it[0] = 1.0
                    it[1] = 0.0
                    it[2] = 0.0

                    it[3] = 0.0
                    it[4] = 1.0
                    it[5] = 0.0

                    it[6] = value.x
                    it[7] = value.y
                    it[8] = 1.0
                }
            )
        }

        override fun rotate(angle: RadianDouble): Matrix3d {
            return rotateRadian(angle.value)
        }

        fun rotate(angle: DegreeDouble): Matrix3d {
            return rotateRadian(angle.toRadian().value)
        }

        /**
         * With cos in elements 0 and 4, -sin in 1 and sin in 3, transform maps (x, y) to (x·cos +
         * y·sin, −x·sin + y·cos); rotateDegree(90.0) sends (1, 0) to about (0, −1).
         */
        fun rotateRadian(value: Double): Matrix3d {
            val cos = cos(value)
            val sin = sin(value)

            return Matrix3d(
                DoubleArray(9).also {
                    it[0] = cos
                    it[1] = -sin
                    it[2] = 0.0

                    it[3] = sin
                    it[4] = cos
                    it[5] = 0.0

                    it[6] = 0.0
                    it[7] = 0.0
                    it[8] = 1.0
                }
            )
        }

        fun rotateDegree(angle: Double): Matrix3d {
            return rotateRadian(angle * DEGREE_TO_RADIAN)
        }

        /**
         * Scales along the diagonal only and leaves element 8 at 1, so the homogeneous divisor is
         * unchanged.
         */
        override fun scale(value: Vector2d): Matrix3d {
            return Matrix3d(
                DoubleArray(9).also {
                    it[0] = value.x
                    it[1] = 0.0
                    it[2] = 0.0

                    it[3] = 0.0
                    it[4] = value.y
                    it[5] = 0.0

                    it[6] = 0.0
                    it[7] = 0.0
                    it[8] = 1.0
                }
            )
        }

        fun translate(x: Double, y: Double): Matrix3d {
            return translate(Vector2d(x, y))
        }

        fun scale(x: Double, y: Double): Matrix3d {
            return scale(Vector2d(x, y))
        }

        /**
         * Calls factory once for each index from 0 to 8 in storage order, so each index follows
         * the indexXY layout.
         */
        fun byIndex(factory: (index: Int) -> Double): Matrix3d {
            return Matrix3d(DoubleArray(9) { index -> factory(index) })
        }


        /**
         * Missing values become 0.0 and values past the ninth are ignored, so fromValues() with no
         * arguments yields the zero matrix.
         */
        @Deprecated("use Matrix3f(floatArrayOf())")
        fun fromValues(vararg values: Double): Matrix3d = byIndex { values.getOrNull(it) ?: 0.0 }
        /**
         * Unlike the Vector2d overload, this puts value.z in element 8, so transform(Vector2d)
         * divides its results by z.
         */
        fun scale(value: Vector3d): Matrix3d {
            return Matrix3d.fromValues(
                value.x, 0.0, 0.0,
                0.0, value.y, 0.0,
                0.0, 0.0, value.z
            )
        }

        /**
         * Puts 1.0 where index % 4 == 0, which is elements 0, 4 and 8, the diagonal.
         */
        val IDENTITY = byIndex { if (it % 4 == 0) 1.0 else 0.0 }
    }
}
