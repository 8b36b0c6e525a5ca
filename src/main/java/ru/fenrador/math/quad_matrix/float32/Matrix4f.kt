/*
 * Represents a 4×4 float matrix held as 16 values in column-major order, as the diagram below
 * shows, with the products, inverse, transpose and determinant used for 3D transforms. Instances
 * come either straight from an array or from the companion's factories (identity, translation,
 * scale, quaternion rotation, projections, axis bases), and each factory ends in a fresh
 * 16-element array. Matrices are chained with times, whose left operand is the transform applied
 * first. Points go through transform, which treats them as column vectors with w = 1 and divides
 * by the resulting w. Operations return new instances, except that times may hand back one of its
 * operands unchanged, and none writes into an existing data array.
 */
package ru.fenrador.math.quad_matrix.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.quad_matrix.QuadMatrix
import ru.fenrador.math.quad_matrix.QuadMatrixBuilder
import ru.fenrador.math.quad_matrix.float64.Matrix4d
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.vector.float32.Vector3f
import kotlin.math.PI
import kotlin.math.tan

/**
 *       [[0, 4, 8, 12]
 * m4d =  [1, 5, 9, 13]
 *        [2, 6, 10,14]
 *        [3, 7, 11,15]]
 *        ^ column
 */
@Serializable
data class Matrix4f(val data: FloatArray) : QuadMatrix<Matrix4f, Float> {

    /**
     * Runs on every construction, including data class copy(). The size check throws Error rather
     * than an Exception, so a catch of Exception will not stop it. The array is stored as given
     * and not copied, so later writes to it by the caller change this matrix.
     */
    init {
        if (data.size != 16)
            throw Error("Source expected 16 elements, but actual ${data.size}")
    }

    /**
     * Reads column 3 (indices 12–14), where translate() and both compose functions place the
     * offset. The w entry at index 15 is ignored.
     */
    val translate: Vector3f
        get() = Vector3f(data[12], data[13], data[14])

    /**
     * x picks the row and y the column, since index = x + y * 4 in column-major order; get(0, 3)
     * reads index 12, the X offset. There is no range check per axis, so get(4, 0) reads index 4
     * (row 0 of column 1), and only totals outside 0..15 throw from the array.
     */
    operator fun get(x: Int, y: Int): Float {
        return data[x + y * 4]
    }

    operator fun get(index: Int): Float {
        return data[index]
    }

    /**
     * Treats value as the column vector (x, y, z, 1). Each output is one matrix row dotted with
     * it, and the fourth row gives w, which divides all three results. For affine matrices w is 1:
     * with translate(1, 2, 3) the origin maps to (1, 2, 3). For perspective, w is -z. A w of
     * exactly 0 divides by zero in Float, giving infinite or NaN components instead of an
     * exception.
     */
    fun transform(value: Vector3f): Vector3f {
        val m = data
        val rx = value.x * m[0] + value.y * m[4] + value.z * m[8] + m[12]
        val ry = value.x * m[1] + value.y * m[5] + value.z * m[9] + m[13]
        val rz = value.x * m[2] + value.y * m[6] + value.z * m[10] + m[14]
        val rw = 1 / (value.x * m[3] + value.y * m[7] + value.z * m[11] + m[15])

        return Vector3f(rx * rw, ry * rw, rz * rw)
    }


    /**
     * The loop is unrolled so that result entry fs[r + 4c] is column c of this dotted with row r
     * of other, which is other·this in column-vector terms. So a * b applies a first and b second:
     * scale(s) * translate(t) scales a point and then moves it, and compose relies on this order.
     */
    override operator fun times(other: Matrix4f): Matrix4f {
        // The shortcuts compare by reference, so only the IDENTITY instance itself is skipped; an
        // equal matrix built elsewhere still goes through the full product. The operand returned
        // is the same instance and shares its array.
        if (this === IDENTITY) {
            return other
        }
        if (other === IDENTITY) {
            return this
        }
        val a = data
        val b = other.data

        val fs = FloatArray(16)

        // Row 0, column 0: this's column 0 (indices 0–3) times other's row 0 (indices 0, 4, 8,
        // 12).
        fs[0] =
            a[elementIndex00] * b[elementIndex00] + a[elementIndex10] * b[elementIndex01] + a[elementIndex20] * b[elementIndex02] + a[elementIndex30] * b[elementIndex03]
        fs[1] =
            a[elementIndex00] * b[elementIndex10] + a[elementIndex10] * b[elementIndex11] + a[elementIndex20] * b[elementIndex12] + a[elementIndex30] * b[elementIndex13]
        fs[2] =
            a[elementIndex00] * b[elementIndex20] + a[elementIndex10] * b[elementIndex21] + a[elementIndex20] * b[elementIndex22] + a[elementIndex30] * b[elementIndex23]
        fs[3] =
            a[elementIndex00] * b[elementIndex30] + a[elementIndex10] * b[elementIndex31] + a[elementIndex20] * b[elementIndex32] + a[elementIndex30] * b[elementIndex33]

        fs[4] =
            a[elementIndex01] * b[elementIndex00] + a[elementIndex11] * b[elementIndex01] + a[elementIndex21] * b[elementIndex02] + a[elementIndex31] * b[elementIndex03]
        fs[5] =
            a[elementIndex01] * b[elementIndex10] + a[elementIndex11] * b[elementIndex11] + a[elementIndex21] * b[elementIndex12] + a[elementIndex31] * b[elementIndex13]
        fs[6] =
            a[elementIndex01] * b[elementIndex20] + a[elementIndex11] * b[elementIndex21] + a[elementIndex21] * b[elementIndex22] + a[elementIndex31] * b[elementIndex23]
        fs[7] =
            a[elementIndex01] * b[elementIndex30] + a[elementIndex11] * b[elementIndex31] + a[elementIndex21] * b[elementIndex32] + a[elementIndex31] * b[elementIndex33]

        fs[8] =
            a[elementIndex02] * b[elementIndex00] + a[elementIndex12] * b[elementIndex01] + a[elementIndex22] * b[elementIndex02] + a[elementIndex32] * b[elementIndex03]
        fs[9] =
            a[elementIndex02] * b[elementIndex10] + a[elementIndex12] * b[elementIndex11] + a[elementIndex22] * b[elementIndex12] + a[elementIndex32] * b[elementIndex13]
        fs[10] =
            a[elementIndex02] * b[elementIndex20] + a[elementIndex12] * b[elementIndex21] + a[elementIndex22] * b[elementIndex22] + a[elementIndex32] * b[elementIndex23]
        fs[11] =
            a[elementIndex02] * b[elementIndex30] + a[elementIndex12] * b[elementIndex31] + a[elementIndex22] * b[elementIndex32] + a[elementIndex32] * b[elementIndex33]

        // Column 3 of the result comes from this's column 3. With this = translate(t) and other a
        // rotation, the offset itself is rotated.
        fs[12] =
            a[elementIndex03] * b[elementIndex00] + a[elementIndex13] * b[elementIndex01] + a[elementIndex23] * b[elementIndex02] + a[elementIndex33] * b[elementIndex03]
        fs[13] =
            a[elementIndex03] * b[elementIndex10] + a[elementIndex13] * b[elementIndex11] + a[elementIndex23] * b[elementIndex12] + a[elementIndex33] * b[elementIndex13]
        fs[14] =
            a[elementIndex03] * b[elementIndex20] + a[elementIndex13] * b[elementIndex21] + a[elementIndex23] * b[elementIndex22] + a[elementIndex33] * b[elementIndex23]
        fs[15] =
            a[elementIndex03] * b[elementIndex30] + a[elementIndex13] * b[elementIndex31] + a[elementIndex23] * b[elementIndex32] + a[elementIndex33] * b[elementIndex33]
        return Matrix4f(fs)
    }

    /**
     * Widens each element by index, so the column-major order carries over unchanged.
     */
    fun toMatrix4d(): Matrix4d {
        return Matrix4d(DoubleArray(16) { i ->
            get(i).toDouble()
        })
    }

    /**
     * Compares the sixteen values instead of array identity, which a data class would otherwise
     * use for an array property. hashCode hashes the same contents, so equal matrices get equal
     * hashes. On the JVM each float is compared by its bits, so NaN matches NaN while 0f and -0f
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Matrix4f

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    /**
     * Each target index takes the element with row and column swapped: index 1 (row 1, column 0)
     * receives index 4 (row 0, column 1).
     */
    override fun transpose(): Matrix4f {
        val fs = FloatArray(16)
        fs[0] = data[elementIndex00]
        fs[1] = data[elementIndex01]
        fs[2] = data[elementIndex02]
        fs[3] = data[elementIndex03]
        fs[4] = data[elementIndex10]
        fs[5] = data[elementIndex11]
        fs[6] = data[elementIndex12]
        fs[7] = data[elementIndex13]
        fs[8] = data[elementIndex20]
        fs[9] = data[elementIndex21]
        fs[10] = data[elementIndex22]
        fs[11] = data[elementIndex23]
        fs[12] = data[elementIndex30]
        fs[13] = data[elementIndex31]
        fs[14] = data[elementIndex32]
        fs[15] = data[elementIndex33]
        return Matrix4f(fs)
    }

    /**
     * Full 24-term expansion over all permutations. Each term multiplies one element from every
     * row and column and carries the permutation's sign. No division is involved, so nothing
     * throws here, and a singular matrix gives 0f or a value near it after rounding.
     */
    override fun determinant(): Float {
        return data[elementIndex30] * data[elementIndex21] * data[elementIndex12] * data[elementIndex03] - data[elementIndex20] * data[elementIndex31] * data[elementIndex12] * data[elementIndex03] - data[elementIndex30] * data[elementIndex11] * data[elementIndex22] * data[elementIndex03] + data[elementIndex10] * data[elementIndex31] * data[elementIndex22] * data[elementIndex03] + data[elementIndex20] * data[elementIndex11] * data[elementIndex32] * data[elementIndex03] - data[elementIndex10] * data[elementIndex21] * data[elementIndex32] * data[elementIndex03] - data[elementIndex30] * data[elementIndex21] * data[elementIndex02] * data[elementIndex13] + data[elementIndex20] * data[elementIndex31] * data[elementIndex02] * data[elementIndex13] + data[elementIndex30] * data[elementIndex01] * data[elementIndex22] * data[elementIndex13] - data[elementIndex00] * data[elementIndex31] * data[elementIndex22] * data[elementIndex13] - data[elementIndex20] * data[elementIndex01] * data[elementIndex32] * data[elementIndex13] + data[elementIndex00] * data[elementIndex21] * data[elementIndex32] * data[elementIndex13] + data[elementIndex30] * data[elementIndex11] * data[elementIndex02] * data[elementIndex23] - data[elementIndex10] * data[elementIndex31] * data[elementIndex02] * data[elementIndex23] - data[elementIndex30] * data[elementIndex01] * data[elementIndex12] * data[elementIndex23] + data[elementIndex00] * data[elementIndex31] * data[elementIndex12] * data[elementIndex23] + data[elementIndex10] * data[elementIndex01] * data[elementIndex32] * data[elementIndex23] - data[elementIndex00] * data[elementIndex11] * data[elementIndex32] * data[elementIndex23] - data[elementIndex20] * data[elementIndex11] * data[elementIndex02] * data[elementIndex33] + data[elementIndex10] * data[elementIndex21] * data[elementIndex02] * data[elementIndex33] + data[elementIndex20] * data[elementIndex01] * data[elementIndex12] * data[elementIndex33] - data[elementIndex00] * data[elementIndex21] * data[elementIndex12] * data[elementIndex33] - data[elementIndex10] * data[elementIndex01] * data[elementIndex22] * data[elementIndex33] + data[elementIndex00] * data[elementIndex11] * data[elementIndex22] * data[elementIndex33]
    }

    /**
     * Copies the array first so this matrix keeps its values, then overwrites only indices 12–14.
     * Rotation, scale and the bottom row stay as they were.
     */
    fun setTranslate(value: Vector3f): Matrix4f {
        return data.clone().let { output ->
            output[12] = value.x
            output[13] = value.y
            output[14] = value.z
            Matrix4f(output)
        }
    }

    /**
     * Takes the upper-left 3×3 block column by column. It skips row 3 (indices 3, 7, 11) and all
     * of column 3, so translation and projection terms are dropped.
     */
    fun toMatrix3f(): Matrix3f {
        val fs = FloatArray(9)
        fs[0] = data[0]
        fs[1] = data[1]
        fs[2] = data[2]
        fs[3] = data[4]
        fs[4] = data[5]
        fs[5] = data[6]
        fs[6] = data[8]
        fs[7] = data[9]
        fs[8] = data[10]
        return Matrix3f(fs)
    }


    /**
     * Adjugate method. lDet is the same 24-term sum as determinant(), written with raw indices.
     * Each m_i is the cofactor of the transposed position, so fs ends up as the adjugate divided
     * by the determinant.
     */
    override fun inverse(): Matrix4f {
        val lDet =
            data[3] * data[6] * data[9] * data[12] - data[2] * data[7] * data[9] * data[12] - data[3] * data[5] * data[10] * data[12] + data[1] * data[7] * data[10] * data[12] + data[2] * data[5] * data[11] * data[12] - data[1] * data[6] * data[11] * data[12] - data[3] * data[6] * data[8] * data[13] + data[2] * data[7] * data[8] * data[13] + data[3] * data[4] * data[10] * data[13] - data[0] * data[7] * data[10] * data[13] - data[2] * data[4] * data[11] * data[13] + data[0] * data[6] * data[11] * data[13] + data[3] * data[5] * data[8] * data[14] - data[1] * data[7] * data[8] * data[14] - data[3] * data[4] * data[9] * data[14] + data[0] * data[7] * data[9] * data[14] + data[1] * data[4] * data[11] * data[14] - data[0] * data[5] * data[11] * data[14] - data[2] * data[5] * data[8] * data[15] + data[1] * data[6] * data[8] * data[15] + data[2] * data[4] * data[9] * data[15] - data[0] * data[6] * data[9] * data[15] - data[1] * data[4] * data[10] * data[15] + data[0] * data[5] * data[10] * data[15]

        // Only an exact 0f is rejected. A nearly singular matrix passes and yields very large
        // entries, and a NaN determinant also passes, since NaN never equals 0f.
        if (lDet == 0f) {
            throw RuntimeException("non-indataertible matrix")
        }

        // m0 is the minor of rows 1–3 and columns 1–3 (indices 5, 6, 7, 9, 10, 11, 13, 14, 15),
        // which is the cofactor of element 0.
        val m0 =
            data[9] * data[14] * data[7] - data[13] * data[10] * data[7] + data[13] * data[6] * data[11] - data[5] * data[14] * data[11] - data[9] * data[6] * data[15] + data[5] * data[10] * data[15]
        // m4 lands at index 4 (row 0, column 1) but is the cofactor of element 1 (row 1, column
        // 0). It is the negated minor of rows 0, 2, 3 and columns 1–3, and this swap is the
        // transposition the adjugate needs.
        val m4 =
            data[12] * data[10] * data[7] - data[8] * data[14] * data[7] - data[12] * data[6] * data[11] + data[4] * data[14] * data[11] + data[8] * data[6] * data[15] - data[4] * data[10] * data[15]
        val m8 =
            data[8] * data[13] * data[7] - data[12] * data[9] * data[7] + data[12] * data[5] * data[11] - data[4] * data[13] * data[11] - data[8] * data[5] * data[15] + data[4] * data[9] * data[15]
        val m12 =
            data[12] * data[9] * data[6] - data[8] * data[13] * data[6] - data[12] * data[5] * data[10] + data[4] * data[13] * data[10] + data[8] * data[5] * data[14] - data[4] * data[9] * data[14]
        val m1 =
            data[13] * data[10] * data[3] - data[9] * data[14] * data[3] - data[13] * data[2] * data[11] + data[1] * data[14] * data[11] + data[9] * data[2] * data[15] - data[1] * data[10] * data[15]
        val m5 =
            data[8] * data[14] * data[3] - data[12] * data[10] * data[3] + data[12] * data[2] * data[11] - data[0] * data[14] * data[11] - data[8] * data[2] * data[15] + data[0] * data[10] * data[15]
        val m9 =
            data[12] * data[9] * data[3] - data[8] * data[13] * data[3] - data[12] * data[1] * data[11] + data[0] * data[13] * data[11] + data[8] * data[1] * data[15] - data[0] * data[9] * data[15]
        val m13 =
            data[8] * data[13] * data[2] - data[12] * data[9] * data[2] + data[12] * data[1] * data[10] - data[0] * data[13] * data[10] - data[8] * data[1] * data[14] + data[0] * data[9] * data[14]
        val m2 =
            data[5] * data[14] * data[3] - data[13] * data[6] * data[3] + data[13] * data[2] * data[7] - data[1] * data[14] * data[7] - data[5] * data[2] * data[15] + data[1] * data[6] * data[15]
        val m6 =
            data[12] * data[6] * data[3] - data[4] * data[14] * data[3] - data[12] * data[2] * data[7] + data[0] * data[14] * data[7] + data[4] * data[2] * data[15] - data[0] * data[6] * data[15]
        val m10 =
            data[4] * data[13] * data[3] - data[12] * data[5] * data[3] + data[12] * data[1] * data[7] - data[0] * data[13] * data[7] - data[4] * data[1] * data[15] + data[0] * data[5] * data[15]
        val m14 =
            data[12] * data[5] * data[2] - data[4] * data[13] * data[2] - data[12] * data[1] * data[6] + data[0] * data[13] * data[6] + data[4] * data[1] * data[14] - data[0] * data[5] * data[14]
        val m3 =
            data[9] * data[6] * data[3] - data[5] * data[10] * data[3] - data[9] * data[2] * data[7] + data[1] * data[10] * data[7] + data[5] * data[2] * data[11] - data[1] * data[6] * data[11]
        val m7 =
            data[4] * data[10] * data[3] - data[8] * data[6] * data[3] + data[8] * data[2] * data[7] - data[0] * data[10] * data[7] - data[4] * data[2] * data[11] + data[0] * data[6] * data[11]
        val m11 =
            data[8] * data[5] * data[3] - data[4] * data[9] * data[3] - data[8] * data[1] * data[7] + data[0] * data[9] * data[7] + data[4] * data[1] * data[11] - data[0] * data[5] * data[11]
        val m15 =
            data[4] * data[9] * data[2] - data[8] * data[5] * data[2] + data[8] * data[1] * data[6] - data[0] * data[9] * data[6] - data[4] * data[1] * data[10] + data[0] * data[5] * data[10]

        // One reciprocal is then used for all sixteen entries.
        val  invDet = 1f / lDet
        val fs = FloatArray(16)
        fs[0] = m0 * invDet
        fs[1] = m1 * invDet
        fs[2] = m2 * invDet
        fs[3] = m3 * invDet
        fs[4] = m4 * invDet
        fs[5] = m5 * invDet
        fs[6] = m6 * invDet
        fs[7] = m7 * invDet
        fs[8] = m8 * invDet
        fs[9] = m9 * invDet
        fs[10] = m10 * invDet
        fs[11] = m11 * invDet
        fs[12] = m12 * invDet
        fs[13] = m13 * invDet
        fs[14] = m14 * invDet
        fs[15] = m15 * invDet
        return Matrix4f(fs)
    }

    /**
     * The constants name positions as elementIndexXY = X + 4 * Y, matching get(x, y), so X is the
     * row and Y the column. Being const, each use is inlined as a literal.
     */
    companion object : QuadMatrixBuilder<Matrix4f, Vector3f, QuaternionFloat> {
        private const val elementIndex00 = 0
        private const val elementIndex10 = 1
        private const val elementIndex20 = 2
        private const val elementIndex30 = 3
        private const val elementIndex01 = 4
        private const val elementIndex11 = 5
        private const val elementIndex21 = 6
        private const val elementIndex31 = 7
        private const val elementIndex02 = 8
        private const val elementIndex12 = 9
        private const val elementIndex22 = 10
        private const val elementIndex32 = 11
        private const val elementIndex03 = 12
        private const val elementIndex13 = 13
        private const val elementIndex23 = 14
        private const val elementIndex33 = 15


        /**
         * Index i is on the diagonal when i % 5 == 0, because a step of 5 moves one column (4) and
         * one row (1). Indices 0, 5, 10 and 15 therefore get 1f. times checks for this exact
         * instance to skip work.
         */
        val IDENTITY = byIndex { if (it % 5 == 0) 1f else 0f }

        /**
         * Since times applies its left operand first, a point is scaled, then rotated, then
         * translated. The chain allocates intermediate matrices, and its default arguments are
         * built by the factories rather than being IDENTITY, so no product is skipped. The
         * parameter order differs from the three-argument compose below; positional calls are told
         * apart only by argument types.
         */
        fun compose(
            scale: Vector3f = Vector3f.ONE,
            rotate: QuaternionFloat = QuaternionFloat.IDENTITY,
            translate: Vector3f = Vector3f.ZERO
        ): Matrix4f {
            return scale(scale) * rotate(rotate) * translate(translate)
        }

        /**
         * Calls factory once for each index from 0 to 15 in ascending order, so index-based
         * formulas see column-major positions.
         */
        fun byIndex(factory: (Int) -> Float): Matrix4f {
            val fs = FloatArray(16)
            for (i in 0..15) {
                fs[i] = factory(i)
            }
            return Matrix4f(fs)
        }

        /**
         * Missing trailing values become 0f, and values past the sixteenth are ignored.
         * fromValues(1f, 2f) gives data[0] = 1 and data[1] = 2 with the rest 0, and fromValues()
         * gives the zero matrix, not the identity.
         */
        fun fromValues(vararg values: Float): Matrix4f {
            return byIndex {
                values.getOrNull(it) ?: 0f
            }
        }

        /**
         * Identity with the offset in column 3, so transform adds value to any point with w = 1.
         */
        override fun translate(value: Vector3f): Matrix4f {
            val fs = FloatArray(16)
            fs[0] = 1.0f
            fs[1] = 0f
            fs[2] = 0f
            fs[3] = 0f
            fs[4] = 0f
            fs[5] = 1.0f
            fs[6] = 0f
            fs[7] = 0f
            fs[8] = 0f
            fs[9] = 0f
            fs[10] = 1.0f
            fs[11] = 0f
            fs[12] = value.x
            fs[13] = value.y
            fs[14] = value.z
            fs[15] = 1.0f
            return fromValues(*fs)
        }

        /**
         * Diagonal matrix with 1 at index 15. Its determinant is x·y·z, so any zero component
         * makes inverse throw.
         */
        override fun scale(value: Vector3f): Matrix4f {
            val fs = FloatArray(16)
            fs[0] = value.x
            fs[1] = 0f
            fs[2] = 0f
            fs[3] = 0f
            fs[4] = 0f
            fs[5] = value.y
            fs[6] = 0f
            fs[7] = 0f
            fs[8] = 0f
            fs[9] = 0f
            fs[10] = value.z
            fs[11] = 0f
            fs[12] = 0f
            fs[13] = 0f
            fs[14] = 0f
            fs[15] = 1.0f
            return fromValues(*fs)
        }

        /**
         * Unit-quaternion to rotation conversion, written column by column. Nothing normalises the
         * input, so the result is a pure rotation only when x² + y² + z² + w² = 1. Example: x = y
         * = 0 and z = w = √½ give zz = zw = 0.5, so column 0 becomes (0, 1, 0) and column 1
         * becomes (-1, 0, 0): a 90° turn about Z that takes X to Y.
         */
        override fun rotate(angle: QuaternionFloat): Matrix4f {
            val xx = angle.x * angle.x
            val yy = angle.y * angle.y
            val zz = angle.z * angle.z
            val xy = angle.x * angle.y
            val zw = angle.z * angle.w
            val zx = angle.z * angle.x
            val yw = angle.y * angle.w
            val yz = angle.y * angle.z
            val xw = angle.x * angle.w
            val fs = FloatArray(16)
            fs[0] = 1.0f - 2.0f * (yy + zz)
            fs[1] = 2.0f * (xy + zw)
            fs[2] = 2.0f * (zx - yw)
            fs[3] = 0.0f
            fs[4] = 2.0f * (xy - zw)
            fs[5] = 1.0f - 2.0f * (zz + xx)
            fs[6] = 2.0f * (yz + xw)
            fs[7] = 0.0f
            fs[8] = 2.0f * (zx + yw)
            fs[9] = 2.0f * (yz - xw)
            fs[10] = 1.0f - 2.0f * (yy + xx)
            fs[11] = 0.0f
            fs[12] = 0.0f
            fs[13] = 0.0f
            fs[14] = 0.0f
            fs[15] = 1.0f
            return Matrix4f(fs)
        }

        /**
         * Builds translation·rotation·scale in one pass. Each rotation column is multiplied by its
         * scale component (column 0 by scale.x, and so on), which is what multiplying by a
         * diagonal scale on the right does. The offset goes straight into column 3. The terms
         * repeat rotate(), so the same unit-length precondition holds.
         */
        fun compose(translate: Vector3f, scale: Vector3f, rotation: QuaternionFloat): Matrix4f {


            val xx = rotation.x * rotation.x
            val yy = rotation.y * rotation.y
            val zz = rotation.z * rotation.z
            val xy = rotation.x * rotation.y
            val zw = rotation.z * rotation.w
            val zx = rotation.z * rotation.x
            val yw = rotation.y * rotation.w
            val yz = rotation.y * rotation.z
            val xw = rotation.x * rotation.w
            val fs = FloatArray(16)
            fs[0] = (1.0f - 2.0f * (yy + zz)) * scale.x
            fs[1] = 2.0f * (xy + zw) * scale.x
            fs[2] = 2.0f * (zx - yw) * scale.x
            fs[3] = 0.0f
            fs[4] = 2.0f * (xy - zw) * scale.y
            fs[5] = (1.0f - 2.0f * (zz + xx)) * scale.y
            fs[6] = 2.0f * (yz + xw) * scale.y
            fs[7] = 0.0f
            fs[8] = 2.0f * (zx + yw) * scale.z
            fs[9] = 2.0f * (yz - xw) * scale.z
            fs[10] = (1.0f - 2.0f * (yy + xx)) * scale.z
            fs[11] = 0.0f
            fs[12] = translate.x
            fs[13] = translate.y
            fs[14] = translate.z
            fs[15] = 1.0f
            return Matrix4f(fs)
        }

        /**
         * Maps x from left..right, y from bottom..top and z from -near..-far linearly onto -1..1.
         * The z scale is negative, so the view looks down -z. Example: left = 0 and right = 800
         * give fs[0] = 0.0025 and tx = -1, so x = 0 maps to -1 and x = 800 to 1. Equal bounds on
         * any axis divide by zero and give infinite or NaN entries.
         */
        fun orthographic(left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float): Matrix4f {
            val tx = -(right + left) / (right - left)
            val ty = -(top + bottom) / (top - bottom)
            val tz = -(far + near) / (far - near)
            val fs = FloatArray(16)
            fs[0] = 2f / (right - left)
            fs[1] = 0f
            fs[2] = 0f
            fs[3] = 0f
            fs[4] = 0f
            fs[5] = 2f / (top - bottom)
            fs[6] = 0f
            fs[7] = 0f
            fs[8] = 0f
            fs[9] = 0f
            fs[10] = -2f / (far - near)
            fs[11] = 0f
            fs[12] = tx
            fs[13] = ty
            fs[14] = tz
            fs[15] = 1f
            return Matrix4f(fs)
        }

        /**
         * Perspective projection for a near-plane rectangle that may be off-centre. Index 11 = -1
         * puts -z into w, so transform divides by depth. c and d then place z = -near at -1 and z
         * = -far at +1. Example: near = 1 and far = 3 give c = -2 and d = -3, so z = -1 yields -1
         * / 1 and z = -3 yields 3 / 3.
         */
        fun frustum(left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float): Matrix4f {
            val a = (right + left) / (right - left)
            val b = (top + bottom) / (top - bottom)
            val c = -(far + near) / (far - near)
            val d = -(2f * far * near) / (far - near)
            val fs = FloatArray(16)
            fs[0] = 2f * near / (right - left)
            fs[1] = 0f
            fs[2] = 0f
            fs[3] = 0f
            fs[4] = 0f
            fs[5] = 2f * near / (top - bottom)
            fs[6] = 0f
            fs[7] = 0f
            // a and b sit in column 2, so they are multiplied by z, and after the divide by w = -z
            // they become constant offsets -a and -b. Both are 0 when left = -right and bottom =
            // -top.
            fs[8] = a
            fs[9] = b
            fs[10] = c
            fs[11] = -1f
            fs[12] = 0f
            fs[13] = 0f
            fs[14] = d
            fs[15] = 0f
            return Matrix4f(fs)
        }

        /**
         * Symmetric form of frustum. fovy is the full vertical angle in degrees, and f = 1 /
         * tan(fovy / 2) is computed in Double after conversion to radians, then narrowed to Float.
         * Example: fovy = 90 gives tan 45° = 1, so f = 1, and aspect = 16/9 gives fs[0] = 0.5625.
         * The depth terms equal frustum's c and d, since dividing by near - far flips the sign.
         */
        fun perspective(fovy: Float, aspect: Float, near: Float, far: Float): Matrix4f {
            val f = (1f / tan((fovy * PI / 180f) / 2f)).toFloat()
            val fs = FloatArray(16)
            fs[0] = f / aspect
            fs[1] = 0f
            fs[2] = 0f
            fs[3] = 0f
            fs[4] = 0f
            fs[5] = f
            fs[6] = 0f
            fs[7] = 0f
            fs[8] = 0f
            fs[9] = 0f
            fs[10] = (far + near) / (near - far)
            fs[11] = -1f
            fs[12] = 0f
            fs[13] = 0f
            fs[14] = (2f * far * near) / (near - far)
            fs[15] = 0f
            return Matrix4f(fs)
        }

        /**
         * Each axis is written down one column (per the layout above). For orthonormal axes this
         * makes the matrix the basis itself, so transform maps X, Y and Z onto the three axes.
         */
        fun createByAxis(xAxis: Vector3f, yAxis: Vector3f, zAxis: Vector3f): Matrix4f {
            val fs = FloatArray(16)
            fs[0] = xAxis.x
            fs[1] = xAxis.y
            fs[2] = xAxis.z
            fs[3] = 0f
            fs[4] = yAxis.x
            fs[5] = yAxis.y
            fs[6] = yAxis.z
            fs[7] = 0f
            fs[8] = zAxis.x
            fs[9] = zAxis.y
            fs[10] = zAxis.z
            fs[11] = 0f
            // Column 3 stays (0, 0, 0, 1), so the basis adds no offset and transform divides by w
            // = 1.
            fs[12] = 0f
            fs[13] = 0f
            fs[14] = 0f
            fs[15] = 1.0f
            return fromValues(*fs)
        }

        /**
         * Gives the same values as rotate for the same quaternion, but goes through fromValues,
         * which builds a fresh array from fs. The same unit-length precondition applies.
         */
        fun fromQuaternion(quaternion: QuaternionFloat): Matrix4f {
            val xx = quaternion.x * quaternion.x
            val yy = quaternion.y * quaternion.y
            val zz = quaternion.z * quaternion.z
            val xy = quaternion.x * quaternion.y
            val zw = quaternion.z * quaternion.w
            val zx = quaternion.z * quaternion.x
            val yw = quaternion.y * quaternion.w
            val yz = quaternion.y * quaternion.z
            val xw = quaternion.x * quaternion.w
            val fs = FloatArray(16)
            fs[0] = 1.0f - 2.0f * (yy + zz)
            fs[1] = 2.0f * (xy + zw)
            fs[2] = 2.0f * (zx - yw)
            fs[3] = 0.0f
            fs[4] = 2.0f * (xy - zw)
            fs[5] = 1.0f - 2.0f * (zz + xx)
            fs[6] = 2.0f * (yz + xw)
            fs[7] = 0.0f
            fs[8] = 2.0f * (zx + yw)
            fs[9] = 2.0f * (yz - xw)
            fs[10] = 1.0f - 2.0f * (yy + xx)
            fs[11] = 0.0f
            fs[12] = 0.0f
            fs[13] = 0.0f
            fs[14] = 0.0f
            fs[15] = 1.0f
            return fromValues(*fs)
        }
    }
}
