/*
 * Tests check the 2D and 3D orthographic cameras on an 800x600 viewport. unproject maps screen
 * pixels to world coordinates and project maps them back. With zoom 1, a centered camera and y up,
 * the screen center maps to the camera position and the top-left pixel maps to (-400, 300).
 * Changes to position, zoom or viewport show up the next time transform is read.
 * viewportInObjectSpace gives the visible world rectangle.
 */
package ru.fenrador.math.camera

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f

class CameraTest {
    private val viewport = Dimension2f(800f, 600f)

    /**
     * Compares by distance under 1e-3 because the results come from float arithmetic and are not
     * exact.
     */
    private fun near(expected: Vector2f, actual: Vector2f) =
        assertTrue((expected - actual).length() < 1e-3f, "expected $expected, got $actual")

    private fun near(expected: Vector3f, actual: Vector3f) =
        assertTrue((expected - actual).length() < 1e-3f, "expected $expected, got $actual")

    @Test
    fun camerasMapScreenAndWorld() {
        val camera = OrthographicCamera2f(1f, Vector2f.ZERO, viewport, centered = true)
        near(Vector2f(0f, 0f), camera.transform.unproject(Vector2f(400f, 300f)))
        // Screen y grows downward here while world y grows upward, so pixel (0,0) lands half a
        // width to the left and half a height up.
        near(Vector2f(-400f, 300f), camera.transform.unproject(Vector2f(0f, 0f)))
        near(Vector2f(0f, 0f), camera.transform.project(Vector2f(-400f, 300f)))
        camera.position = Vector2f(100f, 50f)
        // Moving the camera shifts the world point under the screen center by the same amount.
        near(Vector2f(100f, 50f), camera.transform.unproject(Vector2f(400f, 300f)))

        val camera3 = OrthographicCamera3f(1f, Vector3f.ZERO, viewport, 0f, 10f, centered = true)
        // For the 3D camera, a 2D screen point unprojects with world z equal to 0 in this setup.
        near(Vector3f(-400f, 300f, 0f), camera3.transform.unproject(Vector2f(0f, 0f)))
        near(Vector3f(0f, 0f, 0f), camera3.transform.project(Vector2f(-400f, 300f)))
        camera3.position = Vector3f(100f, 50f, 0f)
        near(Vector3f(100f, 50f, 0f), camera3.transform.unproject(Vector2f(400f, 300f)))
    }

    @Test
    fun projectUndoesUnprojectForEveryLayout() {
        val screen = Vector2f(123f, 456f)
        // All four combinations of yDown and centered, with zoom 2 and a position away from the
        // origin, must round-trip a screen point.
        for (yDown in listOf(false, true)) for (centered in listOf(false, true)) {
            val t = OrthographicCamera2f(2f, Vector2f(30f, -70f), viewport, yDown, centered).transform
            near(screen, t.project(t.unproject(screen)))
            val t3 = OrthographicCamera3f(2f, Vector3f(30f, -70f, 1f), viewport, 1f, 5f, yDown, centered).transform
            // The 3D round trip must also keep the depth component 0.25.
            near(Vector3f(123f, 456f, 0.25f), t3.project(t3.unproject(Vector3f(123f, 456f, 0.25f))))
        }
        // y grows downward with yDown, and an uncentered camera puts the world origin at the bottom left
        near(Vector2f(-400f, -300f), OrthographicCamera2f(1f, Vector2f.ZERO, viewport, yDown = true, centered = true).transform.unproject(Vector2f.ZERO))
        // An uncentered camera with y up puts the world origin at the bottom-left pixel (0, 600).
        near(Vector2f(0f, 0f), OrthographicCamera2f(1f, Vector2f.ZERO, viewport).transform.unproject(Vector2f(0f, 600f)))
        // An uncentered camera with yDown puts the world origin at the top-left pixel.
        near(Vector2f(0f, 0f), OrthographicCamera2f(1f, Vector2f.ZERO, viewport, yDown = true).transform.unproject(Vector2f.ZERO))
    }

    @Test
    fun viewportFollowsZoomAndSize() {
        val camera = OrthographicCamera2f(1f, Vector2f.ZERO, viewport, centered = true)
        // Zoom 2 halves the visible span: 800/2 = 400 wide and 600/2 = 300 tall, centered on the
        // origin.
        camera.zoom = 2f
        assertEquals(Box2f(Vector2f(-200f, -150f), Vector2f(200f, 150f)), camera.transform.viewportInObjectSpace)
        // A 400x200 viewport at zoom 2 shows 200x100 world units.
        camera.viewport = Dimension2f(400f, 200f)
        assertEquals(Box2f(Vector2f(-100f, -50f), Vector2f(100f, 50f)), camera.transform.viewportInObjectSpace)
        // An uncentered 3D camera at x 10 sees from its position to position plus viewport: x
        // 10..810 and y 0..600.
        val camera3 = OrthographicCamera3f(1f, Vector3f(10f, 0f, 0f), viewport, 0f, 10f)
        val box = camera3.transform.viewportInObjectSpace
        near(Vector2f(10f, 0f), box.min)
        near(Vector2f(810f, 600f), box.max)
    }
}
