/*
 * Checks conversion between Cartesian vectors and spherical coordinates in both directions, fixing
 * which axis each angle is measured from and how the zero vector and Float narrowing behave.
 */
package ru.fenrador.math.spherical

import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.geometry.HPI
import ru.fenrador.math.spherical.float64.SphericalCoordinateDouble
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.toSpherical

class SphericalTest {
    @Test
    fun convertsBothWays() {
        // Range 2, vertical angle π/2 and horizontal angle 0 land on +X, so the vertical angle is
        // measured from the Z axis.
        val v = SphericalCoordinateDouble(2.0, HPI, 0.0).fromSpherical()
        assertEquals(2.0, v.x, 1e-12)
        assertEquals(0.0, v.y, 1e-12)
        assertEquals(0.0, v.z, 1e-12)
        assertEquals(2.0, Vector3d(0.0, 0.0, 2.0).toSpherical().range, 1e-12)
    }

    @Test
    fun anglesFollowTheirAxes() {
        // For (0, -1, -1) the range is sqrt(2) and the angle from +Z is 3π/4. The horizontal angle
        // of (x, y) = (0, -1) is -π/2.
        val s = Vector3d(0.0, -1.0, -1.0).toSpherical()
        assertEquals(sqrt(2.0), s.range, 1e-12)
        assertEquals(3 * PI / 4, s.verticalAngle, 1e-12)
        assertEquals(-PI / 2, s.horizontalAngle, 1e-12)
        val back = s.fromSpherical()
        assertEquals(0.0, back.x, 1e-12)
        assertEquals(-1.0, back.y, 1e-12)
        assertEquals(-1.0, back.z, 1e-12)

        val f = Vector3f(1f, 2f, 3f).toSpherical().fromSpherical()
        assertEquals(1f, f.x, 1e-5f)
        assertEquals(2f, f.y, 1e-5f)
        assertEquals(3f, f.z, 1e-5f)
        // Narrowing to Float keeps each component as written.
        assertEquals(sphericalCoordinateOf(1f, 0.5f, 0.25f), sphericalCoordinateOf(1.0, 0.5, 0.25).toSphericalCoordinatef())
        // The zero vector has no direction, so its vertical angle comes out NaN.
        assertTrue(Vector3d.ZERO.toSpherical().verticalAngle.isNaN())
    }
}
