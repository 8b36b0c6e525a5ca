/*
 * Keeps a 2D orthographic camera's projection and view matrices in step with its zoom, position
 * and viewport. Each setter ignores a value equal to the current one and otherwise rebuilds the
 * whole transform through the companion's calculate. This means transform is current after every
 * write. yDown and centered are fixed at construction.
 */
package ru.fenrador.math.camera

import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.vector.float32.Vector2f

class OrthographicCamera2f(initialZoom: Float, initialPosition: Vector2f, initialViewport: Dimension2f, val yDown: Boolean = false, val centered: Boolean = false) {
    var transform: CameraTransform2f = calculate(initialViewport, initialZoom, initialPosition, yDown, centered)
        private set

    var zoom: Float = initialZoom
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var position: Vector2f = initialPosition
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
        transform = calculate(viewport, zoom, position, yDown, centered)
    }

    companion object {
        fun calculate(viewport: Dimension2f, zoom: Float, position: Vector2f, yDown: Boolean = false, centered: Boolean = true): CameraTransform2f {
            // yFactor is only used by the centered branch; the uncentered branch swaps its y
            // bounds instead.
            val yFactor = if (yDown) -1f else 1f

            // Centered bounds span half the viewport on each side, divided by zoom: 800x600 at
            // zoom 2 gives x -200..200 and y -150..150, or y 150..-150 when yDown.
            val projection = if (centered) {
                Matrix3f.orthographic(
                    -viewport.width / 2f / zoom, viewport.width / 2f / zoom, -viewport.height / 2f / zoom * yFactor, viewport.height / 2f / zoom * yFactor
                )
            } else {
                // Uncentered bounds start at zero, and yDown passes the height first: 800x600 at
                // zoom 2 gives y 300..0 rather than 0..300.
                if (yDown) {
                    Matrix3f.orthographic(
                        0f, viewport.width / zoom, viewport.height / zoom, 0f
                    )
                } else {
                    Matrix3f.orthographic(
                        0f, viewport.width / zoom, 0f, viewport.height / zoom
                    )
                }
            }

            // The view is a translation by the negated position, so the camera position ends up at
            // the projection's origin.
            val view = Matrix3f.translate(-position)
            return CameraTransform2f(
                projection = projection,
                view = view,
                viewport = viewport
            )
        }
    }
}
