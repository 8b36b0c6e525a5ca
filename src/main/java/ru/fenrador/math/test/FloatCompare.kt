/*
 * Approximate equality for float scalars and for the library's vectors, lines, angles and
 * matrices, with each composite overload reducing to the scalar check per component under one
 * shared tolerance. Two list extensions reuse that tolerance to drop duplicate 2D vertices, either
 * anywhere in the collection or only between neighbours.
 */
package ru.fenrador.math.test

import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.collection.getLooped
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.misc.mapping

object FloatCompare {
    /**
     * Mutable tolerance used whenever error is omitted; changing it affects every later default
     * call.
     */
    var defaultError = 1e-4f

    fun isLike(a: Float, b: Float, error: Float = defaultError): Boolean {
        // Infinite or NaN inputs must match exactly, and since == on Float follows IEEE rules, two
        // NaNs never count as alike.
        return if (a.isInfinite() || a.isNaN() || b.isInfinite() || b.isNaN()) {
            a == b
        } else {
            // The bound is strict: with 1e-4, the values 1.0 and 1.00005 match, while an error of
            // 0 rejects even equal values.
            kotlin.math.abs(a - b) < error
        }
    }

    fun isLike(a: Vector2f, b: Vector2f, error: Float = defaultError): Boolean {
        return isLike(a.x, b.x, error) && isLike(a.y, b.y, error)
    }

    fun isLike(a: Line<Vector2f>, b: Line<Vector2f>, error: Float = defaultError): Boolean {
        return isLike(a.v0, b.v0, error) && isLike(a.v1, b.v1, error)
    }

    fun isLike(a: LineSegment2f, b: LineSegment2f, error: Float = defaultError): Boolean {
        return isLike(a.start, b.start, error) && isLike(a.finish, b.finish, error)
    }

    fun isLike(a: Vector3f, b: Vector3f, error: Float = defaultError): Boolean {
        return isLike(a.x, b.x, error) && isLike(a.y, b.y, error) && isLike(a.z, b.z, error)
    }

    fun isLike(a: Vector4f, b: Vector4f, error: Float = defaultError): Boolean {
        return isLike(a.x, b.x, error) && isLike(a.y, b.y, error) && isLike(a.z, b.z, error) && isLike(a.w, b.w, error)
    }

    fun isLike(a: DegreeFloat, b: DegreeFloat, error: Float = defaultError): Boolean {
        return isLike(a.value, b.value, error)
    }

    fun isLike(a: RadianFloat, b: RadianFloat, error: Float = defaultError): Boolean {
        return isLike(a.value, b.value, error)
    }

    fun isLike(a: Matrix3f, b: Matrix3f, error: Float = defaultError): Boolean {
        // The return inside forEach exits isLike itself at the first mismatching element among a's
        // data indices.
        a.data.indices.forEach { index ->
            if (!isLike(a.get(index), b.get(index), error)) {
                return false
            }
        }
        return true
    }

    fun isLike(a: Matrix4f, b: Matrix4f, error: Float = defaultError): Boolean {
        a.data.indices.forEach { index ->
            if (!isLike(a.get(index), b.get(index), error)) {
                return false
            }
        }
        return true
    }

    /** Удалить вершины, являющиеся дубликатами */
    fun Collection<Vector2f>.unique(error: Float = defaultError): Collection<Vector2f> {
        // Vertices are grouped by roundToVector2i of their coordinates divided by error, so
        // grouping follows grid keys rather than pairwise distance.
        return mapping { it.div(error).roundToVector2i() to it }.values
    }

    /** Удалить последовательно идущие вершины, являющиеся дубликатами */
    fun List<Vector2f>.uniqueOrdered(error: Float = defaultError): List<Vector2f> {
        // Each vertex is compared with its original predecessor, fetched by getLooped at index -
        // 1, so the drift A, A+0.6e, A+1.2e drops both later points.
        return mapIndexedNotNull { index, v1 ->
            val v2 = getLooped(index - 1)

            if (isLike(v2, v1, error)) {
                null
            } else {
                v1
            }
        }
    }
}
