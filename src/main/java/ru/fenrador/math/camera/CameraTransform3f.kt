/*
 * Converts 3D points between screen space and world space, as CameraTransform2f does in 2D. Screen
 * space is pixel x and y with y pointing down, plus a depth z from 0 to 1; these map to normalized
 * coordinates from -1 to 1 on every axis. The view-projection product and its inverse are built
 * once at construction. project applies the forward matrix and unproject the inverse, each with a
 * perspective divide, and non-finite results become the zero vector.
 */
package ru.fenrador.math.camera

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f

data class CameraTransform3f(
    val projection: Matrix4f,
    val view: Matrix4f,
    val viewport: Dimension2f,
    val near: Float,
    val far: Float,
) {
    private val projectionView = view * projection
    private val projectionViewInversed = projectionView.inverse()

    fun unproject(screenPosition: Vector2f): Vector3f {
        // Depth 0 unprojects the point onto the plane at normalized depth -1.
        return unproject(screenPosition.expand(0f))
    }

    fun unproject(screenPosition: Vector3f): Vector3f {
        // Depth z 0 maps to -1 and z 1 maps to 1; x and y use the same pixel mapping as the 2D
        // camera, including the y flip.
        val screenPositionNormalized = Vector3f(
            2f * screenPosition.x / viewport.width - 1f,
            2f * (viewport.height - screenPosition.y) / viewport.height - 1f,
            2f * (screenPosition.z) - 1f,
        )
        val worldPosition = screenPositionNormalized.projection(projectionViewInversed)
        if (worldPosition.isFinite()) {
            return worldPosition
        }
        return Vector3f.ZERO
    }

    fun project(worldPosition: Vector2f): Vector3f {
        return project(worldPosition.expand(0f))
    }

    fun project(worldPosition: Vector3f): Vector3f {
        val screenPositionNormalized = worldPosition.projection(projectionView)
        // Reverses the mapping in unproject, so a point that is projected and then unprojected
        // returns to itself, up to float rounding, while the results stay finite.
        val screenPosition = Vector3f(
            viewport.width * (screenPositionNormalized.x + 1f) / 2f,
            viewport.height * (1f - screenPositionNormalized.y) / 2f,
            (screenPositionNormalized.z + 1f) / 2f,
        )
        if (screenPosition.isFinite()) {
            return screenPosition
        }

        return Vector3f.ZERO
    }

    val viewportInObjectSpace: Box2f
        get() {
            val start = unproject(Vector3f.ZERO)
            val finish = unproject(viewport.toVector2f().expand(0f))
            // Both corners are unprojected at depth 0, and only their x and y are kept.
            return Box2f.byCorners(start.xy, finish.xy)
        }

    val viewport_2: Box2f
        get() {
            val start = Vector2f.ZERO
            val finish = viewport.toVector2f()
            return Box2f.byCorners(start, finish)
        }

    val translate: Vector3f
        get() = view.translate

    // Transforms the point by the matrix with a perspective divide
    private fun Vector3f.projection(matrix: Matrix4f): Vector3f {
        val table = matrix.data
        // Indices 3, 7, 11 and 15 give the homogeneous w, so under a perspective projection the
        // divisor depends on the point's depth.
        val factor = 1f / (x * table[3] + y * table[7] + z * table[11] + table[15])
        return Vector3f(
            (x * table[0] + y * table[4] + z * table[8] + table[12]) * factor,
            (x * table[1] + y * table[5] + z * table[9] + table[13]) * factor,
            (x * table[2] + y * table[6] + z * table[10] + table[14]) * factor,
        )
    }
}
