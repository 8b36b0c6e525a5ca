/*
 * Keeps a 3D orthographic camera's projection and view matrices in step with its zoom, position
 * and viewport. The near and far depth bounds, yDown and centered are fixed at construction. Each
 * setter skips values equal to the current one and otherwise recomputes the whole transform
 * through the companion's calculate. The transform can only change this way.
 */
package ru.fenrador.math.camera

import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.vector.float32.Vector3f

class OrthographicCamera3f(initialZoom: Float, initialPosition: Vector3f, initialViewport: Dimension2f, val near: Float, val far: Float, val yDown: Boolean = false, val centered: Boolean = false) {
    var transform: CameraTransform3f = calculate(initialViewport, initialZoom, initialPosition, near, far, yDown, centered)
        private set

    var zoom: Float = initialZoom
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var position: Vector3f = initialPosition
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var viewport: Dimension2f = initialViewport
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    private fun invalidate() {
        transform = calculate(viewport, zoom, position, near, far, yDown, centered)
    }

    companion object {
        fun calculate(viewport: Dimension2f, zoom: Float, position: Vector3f, near: Float, far: Float, yDown: Boolean = false, centered: Boolean = true): CameraTransform3f {
            // Near and far go to every projection unchanged; only the x and y bounds depend on
            // zoom, viewport and the flags.
            val yFactor = if (yDown) -1f else 1f

            // Centered bounds are half the viewport divided by zoom on each side: 1024x768 at zoom
            // 4 gives x -128..128 and y -96..96, flipped to 96..-96 when yDown.
            val projection = if (centered) {
                Matrix4f.orthographic(
                    -viewport.width / 2f / zoom, viewport.width / 2f / zoom, -viewport.height / 2f / zoom * yFactor, viewport.height / 2f / zoom * yFactor, near, far
                )
            } else {
                // With yDown the height bound is passed first and zero second, so y runs from
                // viewport.height / zoom down to 0.
                if (yDown) {
                    Matrix4f.orthographic(
                        0f, viewport.width / zoom, viewport.height / zoom, 0f, near, far
                    )
                } else {
                    Matrix4f.orthographic(
                        0f, viewport.width / zoom, 0f, viewport.height / zoom, near, far
                    )
                }
            }

            // The translation moves all three axes, so position.z shifts the scene in depth
            // against the near and far bounds.
            val view = Matrix4f.translate(-position)
            return CameraTransform3f(
                projection = projection,
                view = view,
                viewport = viewport,
                near = near,
                far = far
            )
        }
    }
}
