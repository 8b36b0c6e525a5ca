/*
 * Represents a 4×4 double-precision matrix for 3D transforms, stored as 16 values in column-major
 * order: the element in row r and column c sits at index r + c * 4. The companion object builds
 * the standard matrices: identity, translation, scale, quaternion rotation, a combined
 * scale-rotate-translate, orthographic projection and an axis basis. Instances multiply, invert,
 * transpose and take determinants, and each result is a new Matrix4d. transform applies the matrix
 * to a point as a column vector and divides by w. In a * b, the matrix a is applied first when the
 * product transforms a point.
 */
package ru.fenrador.math.quad_matrix.float64

import kotlinx.serialization.Serializable

import ru.fenrador.math.quad_matrix.QuadMatrix
import ru.fenrador.math.quad_matrix.QuadMatrixBuilder
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.misc.toFloatArray

@Serializable
data class Matrix4d(val data: DoubleArray) : QuadMatrix<Matrix4d, Double> {
    /**
     * The 16-element size is the only invariant checked, and every index formula below relies on
     * it. A wrong size throws an Error rather than an Exception. The array is kept as given and is
     * not copied, so changing it afterwards changes this matrix and its hashCode.
     */
    init {
        if (data.size != 16) {
            throw Error("Source expected 16 elements, but actual ${data.size}")
        }
    }

    // element (x, y) is stored at x + y * 4
    operator fun get(x: Int, y: Int): Double {
        // Neither coordinate is range-checked on its own; only the flat index must fall in 0..15.
        // For example, get(4, 0) reads data[4], the same element as get(0, 1).
        return data[x + y * 4]
    }

    operator fun get(index: Int): Double {
        // Reads the raw column-major storage slot. An index outside 0..15 throws
        // ArrayIndexOutOfBoundsException.
        return data[index]
    }

    /**
     * Treats value as the column vector (x, y, z, 1) and multiplies it by this matrix. Each output
     * component is one row read at stride 4. For example, translate(Vector3d(5, 0,
     * 0)).transform(Vector3d(1, 2, 3)) gives rx = 1 + 5 = 6, with w = 1, so the result is (6, 2,
     * 3).
     */
    fun transform(value: Vector3d): Vector3d {
        return data.run {
            val rx = value.x * this[0] + value.y * this[4] + value.z * this[8] + this[12]
            val ry = value.x * this[1] + value.y * this[5] + value.z * this[9] + this[13]
            val rz = value.x * this[2] + value.y * this[6] + value.z * this[10] + this[14]
            // The fourth row yields w, and all three components are divided by it, which is the
            // perspective divide. For affine matrices w is 1. If w is 0, Double division yields
            // infinite or NaN components instead of throwing.
            val rw = 1 / (value.x * this[3] + value.y * this[7] + value.z * this[11] + this[15])
            Vector3d(rx * rw, ry * rw, rz * rw)
        }
    }

    /**
     * With it = row * 4 + column, result[it] is the sum over k of data[row * 4 + k] * other[column
     * + 4k]. Read through the column-major layout, this equals other·this. Under transform, the
     * product therefore applies this first and other second. For example, scale(s) * translate(t)
     * scales a point and then adds t.
     */
    override fun times(other: Matrix4d): Matrix4d {
        // These are reference checks against the shared IDENTITY instance and return an operand
        // itself. A separately built matrix that equals the identity still goes through the full
        // multiplication.
        if (this === IDENTITY) return other
        if (other === IDENTITY) return this

        val otherM = other.data

        val ds = DoubleArray(16) {
            val column = it % 4
            val row = it / 4

            val row0 = row * 4
            val column0 = column
            val column1 = column + 4
            val column2 = column + 8
            val column3 = column + 12

            data[row0] * otherM[column0] + data[row0 + 1] * otherM[column1] + data[row0 + 2] * otherM[column2] + data[row0 + 3] * otherM[column3]
        }

//        0 1 2 3
//        4 5 6 7
//        8 9 10 11
//        12 13 14 15

        return Matrix4d(ds)
    }


    fun toMatrix4f(): Matrix4f {
        return Matrix4f(data.toFloatArray())
    }

    /**
     * Equality compares contents, because the default array comparison of a data class only checks
     * references. Arrays.equals semantics apply, so NaN matches NaN and 0.0 differs from -0.0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Matrix4d

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the contents, so it stays consistent with equals.
        return data.contentHashCode()
    }

    /**
     * Computes the full 24-term permutation expansion over the named row/column indices. Each
     * product takes exactly one element from every row and every column. For example, the diagonal
     * matrix of scale(2, 3, 4) has determinant 2 * 3 * 4 * 1 = 24.
     */
    override fun determinant(): Double {
        return (
                data[row3Column0Index] * data[row2Column1Index] * data[row1Column2Index] * data[row0Column3Index]-
                        data[row2Column0Index] * data[row3Column1Index] * data[row1Column2Index] * data[row0Column3Index]-
                        data[row3Column0Index] * data[row1Column1Index] * data[row2Column2Index] * data[row0Column3Index]+
                        data[row1Column0Index] * data[row3Column1Index] * data[row2Column2Index] * data[row0Column3Index] +
                        data[row2Column0Index] * data[row1Column1Index] * data[row3Column2Index] * data[row0Column3Index] -
                        data[row1Column0Index] * data[row2Column1Index] * data[row3Column2Index] * data[row0Column3Index] -
                        data[row3Column0Index] * data[row2Column1Index] * data[row0Column2Index] * data[row1Column3Index] +
                        data[row2Column0Index] * data[row3Column1Index] * data[row0Column2Index] * data[row1Column3Index] +
                        data[row3Column0Index] * data[row0Column1Index] * data[row2Column2Index] * data[row1Column3Index] -
                        data[row0Column0Index] * data[row3Column1Index] * data[row2Column2Index] * data[row1Column3Index] -
                        data[row2Column0Index] * data[row0Column1Index] * data[row3Column2Index] * data[row1Column3Index] +
                        data[row0Column0Index] * data[row2Column1Index] * data[row3Column2Index] * data[row1Column3Index] +
                        data[row3Column0Index] * data[row1Column1Index] * data[row0Column2Index] * data[row2Column3Index] -
                        data[row1Column0Index] * data[row3Column1Index] * data[row0Column2Index] * data[row2Column3Index] -
                        data[row3Column0Index] * data[row0Column1Index] * data[row1Column2Index] * data[row2Column3Index] +
                        data[row0Column0Index] * data[row3Column1Index] * data[row1Column2Index] * data[row2Column3Index] +
                        data[row1Column0Index] * data[row0Column1Index] * data[row3Column2Index] * data[row2Column3Index] -
                        data[row0Column0Index] * data[row1Column1Index] * data[row3Column2Index] * data[row2Column3Index] -
                        data[row2Column0Index] * data[row1Column1Index] * data[row0Column2Index] * data[row3Column3Index] +
                        data[row1Column0Index] * data[row2Column1Index] * data[row0Column2Index] * data[row3Column3Index] +
                        data[row2Column0Index] * data[row0Column1Index] * data[row1Column2Index] * data[row3Column3Index] -
                        data[row0Column0Index] * data[row2Column1Index] * data[row1Column2Index] * data[row3Column3Index] -
                        data[row1Column0Index] * data[row0Column1Index] * data[row2Column2Index] * data[row3Column3Index] +
                        data[row0Column0Index] * data[row1Column1Index] * data[row2Column2Index] * data[row3Column3Index])
    }

    override fun inverse(): Matrix4d {
        // Computes the same 24-term determinant, this time written with raw indices. A determinant
        // is unchanged by transposition, so the storage order does not affect the value.
        val lDet =
            data[3] * data[6] * data[9] * data[12] - data[2] * data[7] * data[9] * data[12] - data[3] * data[5] * data[10] * data[12] + data[1] * data[7] * data[10] * data[12] + data[2] * data[5] * data[11] * data[12] - data[1] * data[6] * data[11] * data[12] - data[3] * data[6] * data[8] * data[13] + data[2] * data[7] * data[8] * data[13] + data[3] * data[4] * data[10] * data[13] - data[0] * data[7] * data[10] * data[13] - data[2] * data[4] * data[11] * data[13] + data[0] * data[6] * data[11] * data[13] + data[3] * data[5] * data[8] * data[14] - data[1] * data[7] * data[8] * data[14] - data[3] * data[4] * data[9] * data[14] + data[0] * data[7] * data[9] * data[14] + data[1] * data[4] * data[11] * data[14] - data[0] * data[5] * data[11] * data[14] - data[2] * data[5] * data[8] * data[15] + data[1] * data[6] * data[8] * data[15] + data[2] * data[4] * data[9] * data[15] - data[0] * data[6] * data[9] * data[15] - data[1] * data[4] * data[10] * data[15] + data[0] * data[5] * data[10] * data[15]

        // Only an exact 0.0 is rejected. A nearly singular matrix passes this check and produces
        // very large entries.
        if (lDet == 0.0) throw RuntimeException("non-indataertible matrix")

        // Each mN is a signed 3×3 minor of six products that gives entry N of the adjugate. The
        // inverse is the adjugate divided by the determinant. For scale(2, 2, 2), m0 = data[5] *
        // data[10] * data[15] = 4, the determinant is 8, and entry 0 becomes 0.5.
        val m0 = data[9] * data[14] * data[7] - data[13] * data[10] * data[7] + data[13] * data[6] * data[11] - data[5] * data[14] * data[11] - data[9] * data[6] * data[15] + data[5] * data[10] * data[15]
        val m4 = data[12] * data[10] * data[7] - data[8] * data[14] * data[7] - data[12] * data[6] * data[11] + data[4] * data[14] * data[11] + data[8] * data[6] * data[15] - data[4] * data[10] * data[15]
        val m8 = data[8] * data[13] * data[7] - data[12] * data[9] * data[7] + data[12] * data[5] * data[11] - data[4] * data[13] * data[11] - data[8] * data[5] * data[15] + data[4] * data[9] * data[15]
        val m12 = data[12] * data[9] * data[6] - data[8] * data[13] * data[6] - data[12] * data[5] * data[10] + data[4] * data[13] * data[10] + data[8] * data[5] * data[14] - data[4] * data[9] * data[14]
        val m1 = data[13] * data[10] * data[3] - data[9] * data[14] * data[3] - data[13] * data[2] * data[11] + data[1] * data[14] * data[11] + data[9] * data[2] * data[15] - data[1] * data[10] * data[15]
        val m5 = data[8] * data[14] * data[3] - data[12] * data[10] * data[3] + data[12] * data[2] * data[11] - data[0] * data[14] * data[11] - data[8] * data[2] * data[15] + data[0] * data[10] * data[15]
        val m9 = data[12] * data[9] * data[3] - data[8] * data[13] * data[3] - data[12] * data[1] * data[11] + data[0] * data[13] * data[11] + data[8] * data[1] * data[15] - data[0] * data[9] * data[15]
        val m13 = data[8] * data[13] * data[2] - data[12] * data[9] * data[2] + data[12] * data[1] * data[10] - data[0] * data[13] * data[10] - data[8] * data[1] * data[14] + data[0] * data[9] * data[14]
        val m2 = data[5] * data[14] * data[3] - data[13] * data[6] * data[3] + data[13] * data[2] * data[7] - data[1] * data[14] * data[7] - data[5] * data[2] * data[15] + data[1] * data[6] * data[15]
        val m6 = data[12] * data[6] * data[3] - data[4] * data[14] * data[3] - data[12] * data[2] * data[7] + data[0] * data[14] * data[7] + data[4] * data[2] * data[15] - data[0] * data[6] * data[15]
        val m10 = data[4] * data[13] * data[3] - data[12] * data[5] * data[3] + data[12] * data[1] * data[7] - data[0] * data[13] * data[7] - data[4] * data[1] * data[15] + data[0] * data[5] * data[15]
        val m14 = data[12] * data[5] * data[2] - data[4] * data[13] * data[2] - data[12] * data[1] * data[6] + data[0] * data[13] * data[6] + data[4] * data[1] * data[14] - data[0] * data[5] * data[14]
        val m3 = data[9] * data[6] * data[3] - data[5] * data[10] * data[3] - data[9] * data[2] * data[7] + data[1] * data[10] * data[7] + data[5] * data[2] * data[11] - data[1] * data[6] * data[11]
        val m7 = data[4] * data[10] * data[3] - data[8] * data[6] * data[3] + data[8] * data[2] * data[7] - data[0] * data[10] * data[7] - data[4] * data[2] * data[11] + data[0] * data[6] * data[11]
        val m11 = data[8] * data[5] * data[3] - data[4] * data[9] * data[3] - data[8] * data[1] * data[7] + data[0] * data[9] * data[7] + data[4] * data[1] * data[11] - data[0] * data[5] * data[11]
        val m15 = data[4] * data[9] * data[2] - data[8] * data[5] * data[2] + data[8] * data[1] * data[6] - data[0] * data[9] * data[6] - data[4] * data[1] * data[10] + data[0] * data[5] * data[10]

        val invDet = 1.0 / lDet

        // Places each adjugate entry at its own storage index and scales it by 1 / determinant.
        val ds = DoubleArray(16) {
            when (it) {
                0 -> m0
                1 -> m1
                2 -> m2
                3 -> m3

                4 -> m4
                5 -> m5
                6 -> m6
                7 -> m7

                8 -> m8
                9 -> m9
                10 -> m10
                11 -> m11

                12 -> m12
                13 -> m13
                14 -> m14
                15 -> m15

                else -> 0.0
            } * invDet
        }
        return Matrix4d(ds)
    }

    override fun transpose(): Matrix4d {
        // Output slot i reads the element with row and column swapped. For example, slot 1 (row 1,
        // column 0) takes data[4] (row 0, column 1), while diagonal slots 0, 5, 10 and 15 stay in
        // place.
        val ds = DoubleArray(16) {
            when (it) {
                0 -> data[row0Column0Index]
                1 -> data[row0Column1Index]
                2 -> data[row0Column2Index]
                3 -> data[row0Column3Index]

                4 -> data[row1Column0Index]
                5 -> data[row1Column1Index]
                6 -> data[row1Column2Index]
                7 -> data[row1Column3Index]

                8 -> data[row2Column0Index]
                9 -> data[row2Column1Index]
                10 -> data[row2Column2Index]
                11 -> data[row2Column3Index]

                12 -> data[row3Column0Index]
                13 -> data[row3Column1Index]
                14 -> data[row3Column2Index]
                15 -> data[row3Column3Index]
                else -> 0.0
            }
        }
        return Matrix4d(ds)
    }


    companion object : QuadMatrixBuilder<Matrix4d, Vector3d, QuaternionDouble> {
        /**
         * Each constant is row + column * 4, the column-major index. These constants name the
         * terms of determinant and the swaps in transpose.
         */
        private const val row0Column0Index = 0
        private const val row1Column0Index = 1
        private const val row2Column0Index = 2
        private const val row3Column0Index = 3

        private const val row0Column1Index = 4
        private const val row1Column1Index = 5
        private const val row2Column1Index = 6
        private const val row3Column1Index = 7

        private const val row0Column2Index = 8
        private const val row1Column2Index = 9
        private const val row2Column2Index = 10
        private const val row3Column2Index = 11

        private const val row0Column3Index = 12
        private const val row1Column3Index = 13
        private const val row2Column3Index = 14
        private const val row3Column3Index = 15


        /**
         * Indices 0, 5, 10 and 15 are the only ones divisible by 5 in 0..15, and they are the
         * diagonal slots. times recognizes this single shared instance by reference.
         */
        val IDENTITY: Matrix4d = byIndex {
            when (it % 5 == 0) {
                true -> 1.0
                else -> 0.0
            }
        }


        fun compose(
            scale: Vector3d = Vector3d.ONE,
            rotate: QuaternionDouble = QuaternionDouble.IDENTITY,
            translate: Vector3d = Vector3d.ZERO
        ): Matrix4d {
            // Because times applies its left operand first, this product scales, then rotates,
            // then translates a point. Overload resolution is by argument order: (Vector3d,
            // QuaternionDouble, Vector3d) picks this overload.
            return scale(scale) * rotate(rotate) * translate(translate)
        }

        fun byIndex(factory: (Int) -> Double): Matrix4d {
            // The factory is called once for each storage index from 0 to 15, in order.
            return Matrix4d(DoubleArray(16) {
                factory(it)
            })
        }

        /**
         * Values are taken in storage order, so each group of four written by the callers is one
         * column. Missing values become 0.0, and values past the sixteenth are ignored.
         */
        fun fromValues(vararg values: Double): Matrix4d {
            return byIndex {
                values.getOrNull(it) ?: 0.0
            }
        }

        override fun translate(value: Vector3d): Matrix4d {
            // The last group of four is column 3, so indices 12, 13 and 14 hold the offset that
            // transform adds to x, y and z.
            return fromValues(
                1.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0,
                value.x, value.y, value.z, 1.0,
            )
        }

        override fun scale(value: Vector3d): Matrix4d {
            // Places the scale factors on the diagonal and keeps 1 in the w slot, so transform
            // multiplies each coordinate by its own factor.
            return fromValues(
                value.x, 0.0, 0.0, 0.0,
                0.0, value.y, 0.0, 0.0,
                0.0, 0.0, value.z, 0.0,
                0.0, 0.0, 0.0, 1.0,
            )
        }

        /**
         * The diagonal form 1 − 2(...) is a rotation only for a unit quaternion. Other lengths
         * give a matrix that also distorts. Each group of four is one column of the rotation.
         */
        override fun rotate(value: QuaternionDouble): Matrix4d {
            val xx = value.x * value.x
            val yy = value.y * value.y
            val zz = value.z * value.z
            val xy = value.x * value.y
            val zw = value.z * value.w
            val zx = value.z * value.x
            val yw = value.y * value.w
            val yz = value.y * value.z
            val xw = value.x * value.w
            return Matrix4d(
                doubleArrayOf(
                    1.0 - 2.0 * (yy + zz),
                    2.0 * (xy + zw),
                    2.0 * (zx - yw),
                    0.0,

                    2.0 * (xy - zw),
                    1.0 - 2.0 * (zz + xx),
                    2.0 * (yz + xw),
                    0.0,

                    2.0 * (zx + yw),
                    2.0 * (yz - xw),
                    1.0 - 2.0 * (yy + xx),
                    0.0,

                    0.0,
                    0.0,
                    0.0,
                    1.0,
                )
            )
        }

        /**
         * Builds the same scale-then-rotate-then-translate matrix as the default-argument compose
         * without the two multiplications. Each rotation column j is multiplied by the matching
         * scale component, and the translation fills column 3. A call with the order (Vector3d,
         * Vector3d, QuaternionDouble) selects this overload.
         */
        fun compose(translate: Vector3d, scale: Vector3d, rotation: QuaternionDouble): Matrix4d {
            val xx = rotation.x * rotation.x
            val yy = rotation.y * rotation.y
            val zz = rotation.z * rotation.z
            val xy = rotation.x * rotation.y
            val zw = rotation.z * rotation.w
            val zx = rotation.z * rotation.x
            val yw = rotation.y * rotation.w
            val yz = rotation.y * rotation.z
            val xw = rotation.x * rotation.w
            return Matrix4d(
                doubleArrayOf(
                    (1.0 - 2.0 * (yy + zz)) * scale.x,
                    2.0 * (xy + zw) * scale.x,
                    2.0 * (zx - yw) * scale.x,
                    0.0,

                    2.0 * (xy - zw) * scale.y,
                    (1.0 - 2.0 * (zz + xx)) * scale.y,
                    2.0 * (yz + xw) * scale.y,
                    0.0,

                    2.0 * (zx + yw) * scale.z,
                    2.0 * (yz - xw) * scale.z,
                    (1.0 - 2.0 * (yy + xx)) * scale.z,
                    0.0,

                    translate.x,
                    translate.y,
                    translate.z,
                    1.0,
                )
            )
        }


        fun fromQuaternion(quaternion: QuaternionDouble): Matrix4d {
            val xx = quaternion.x * quaternion.x
            val yy = quaternion.y * quaternion.y
            val zz = quaternion.z * quaternion.z
            val xy = quaternion.x * quaternion.y
            val zw = quaternion.z * quaternion.w
            val zx = quaternion.z * quaternion.x
            val yw = quaternion.y * quaternion.w
            val yz = quaternion.y * quaternion.z
            val xw = quaternion.x * quaternion.w
            // Yields the same elements as rotate, built through fromValues instead of a literal
            // array.
            return fromValues(
                1.0 - 2.0 * (yy + zz), 2.0 * (xy + zw), 2.0 * (zx - yw), 0.0,
                2.0 * (xy - zw), 1.0 - 2.0 * (zz + xx), 2.0 * (yz + xw), 0.0,
                2.0 * (zx + yw), 2.0 * (yz - xw), 1.0 - 2.0 * (yy + xx), 0.0,
                0.0, 0.0, 0.0, 1.0
            )
        }


        /**
         * Maps x from [left, right] and y from [bottom, top] to [-1, 1]. z = -near maps to -1 and
         * z = -far maps to 1. For example, with left = 0 and right = 10, x = 10 becomes 2 / 10 *
         * 10 - 1 = 1. Equal bounds on any axis divide by zero and give infinite or NaN entries.
         */
        fun orthographic(left: Double, right: Double, bottom: Double, top: Double, near: Double, far: Double): Matrix4d {
            val tx = -(right + left) / (right - left)
            val ty = -(top + bottom) / (top - bottom)
            val tz = -(far + near) / (far - near)

            return Matrix4d(
                doubleArrayOf(
                    2.0 / (right - left), 0.0, 0.0, 0.0,
                    0.0, 2.0 / (top - bottom), 0.0, 0.0,
                    0.0, 0.0, -2.0 / (far - near), 0.0,
                    tx, ty, tz, 1.0
                )
            )
        }

        /**
         * The axes are stored as rows (xAxis at indices 0, 1, 2). Under transform, X, Y and Z
         * therefore map onto xAxis, yAxis and zAxis.
         */
        fun createByAxis(xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Matrix4d {
            // Each axis fills the first three slots of its group of four. As a result, get(0, 0),
            // get(1, 0) and get(2, 0) return xAxis.x, xAxis.y and xAxis.z. The last group keeps a
            // zero offset and w = 1.
            return fromValues(
                xAxis.x, xAxis.y, xAxis.z, 0.0,
                yAxis.x, yAxis.y, yAxis.z, 0.0,
                zAxis.x, zAxis.y, zAxis.z, 0.0,
                0.0, 0.0, 0.0, 1.0,
            )
        }
    }

}
