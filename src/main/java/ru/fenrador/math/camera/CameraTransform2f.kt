/*
 * Converts 2D points between screen pixels and world coordinates by way of normalized coordinates
 * from -1 to 1. The combined view and projection matrix and its inverse are computed once at
 * construction. project uses the forward matrix and unproject uses the inverse, and both go
 * through the private projection helper. Screen y grows downward while normalized y grows upward,
 * so both directions flip y. Any non-finite result is replaced by the zero vector.
 */
package ru.fenrador.math.camera

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.vector.float32.Vector2f

data class CameraTransform2f(
    val projection: Matrix3f,
    val view: Matrix3f,
    val viewport: Dimension2f,
) {
    private val projectionView = view * projection
    private val projectionViewInversed = projectionView.inverse()

    fun unproject(screenPosition: Vector2f): Vector2f {
        // In an 800x600 viewport, pixel (400, 300) becomes (0, 0) and pixel (0, 0) becomes (-1,
        // 1).
        val screenPositionNormalized = Vector2f(
            2f * screenPosition.x / viewport.width - 1f,
            2f * (viewport.height - screenPosition.y)
                    / viewport.height - 1f
        )
        val worldPosition = screenPositionNormalized.projection(projectionViewInversed)
        // A zero viewport size or a zero divisor in the projection gives NaN or infinity, and such
        // a result falls through to the zero vector.
        if (worldPosition.isFinite()) {
            return worldPosition
        }
        return Vector2f.ZERO
    }

    fun project(worldPosition: Vector2f): Vector2f {
        val screenPositionNormalized = worldPosition.projection(projectionView)
        val screenPosition = Vector2f(
            viewport.width * (screenPositionNormalized.x + 1f) / 2f,
            viewport.height * (1f - screenPositionNormalized.y) / 2f,
        )
        if (screenPosition.isFinite()) {
            return screenPosition
        }

        return Vector2f.ZERO
    }

    /**
     * Spans the world-space box between the unprojected top-left and bottom-right screen corners.
     */
    val viewportInObjectSpace: Box2f
        get() {
            val start = unproject(Vector2f.ZERO)
            val finish = unproject(viewport.toVector2f())
            return Box2f.byCorners(start, finish)
        }

    val viewport_2: Box2f
        get() {
            val start = Vector2f.ZERO
            val finish = viewport.toVector2f()
            return Box2f.byCorners(start, finish)
        }

    val translate: Vector2f
        get() = view.translate

    // Transforms the point by the matrix with a perspective divide
    private fun Vector2f.projection(matrix: Matrix3f): Vector2f {
        val table = matrix.data
        // Indices 2, 5 and 8 give the homogeneous w; when they hold 0, 0 and 1 the factor is 1 and
        // the divide changes nothing.
        val factor = 1f / (x * table[2] + y * table[5] + table[8])
        return Vector2f(
            (x * table[0] + y * table[3] + table[6]) * factor,
            (x * table[1] + y * table[4] + table[7]) * factor,
        )
    }
}
