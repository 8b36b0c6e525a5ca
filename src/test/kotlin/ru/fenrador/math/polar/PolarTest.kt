/*
 * Checks conversion between polar and Cartesian coordinates in float and double, including the
 * degree and radian factories and a negative range.
 */
package ru.fenrador.math.polar

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.polar.float64.PolarCoordinateDouble
import ru.fenrador.math.vector.float64.Vector2d

class PolarTest {
    @Test
    fun byDegreeToDecart() {
        // A range of 1 at 180° lands on (-1,0).
        val v = PolarCoordinateDouble.byDegree(1.0, 180.0).toDecart()
        assertEquals(-1.0, v.x, 1e-12)
        assertEquals(0.0, v.y, 1e-12)
    }

    @Test
    fun roundTripsAndFactories() {
        val polar = Vector2d(-3.0, -4.0).toPolar()
        assertEquals(5.0, polar.range, 1e-12)
        // (-3,-4) has range 5. Its expected angle is π plus atan(4/3), about 4.07, which is above
        // π rather than negative.
        assertEquals(PI + 0.9272952180016122, polar.angle.value, 1e-12)
        val back = polar.toDecart()
        assertEquals(-3.0, back.x, 1e-12)
        assertEquals(-4.0, back.y, 1e-12)

        val f = PolarCoordinateFloat.byDegree(2f, 90f).toDecart()
        assertEquals(0f, f.x, 1e-6f)
        assertEquals(2f, f.y, 1e-6f)
        // Degree inputs are stored as radians: 90° becomes π/2.
        assertEquals(PI.toFloat() / 2, polarCoordinateOf(1f, DegreeFloat(90f)).angle.value, 1e-6f)
        assertEquals(PI, polarCoordinateOf(1.0, DegreeDouble(180.0)).angle.value, 1e-12)
        // A negative range points the other way.
        assertEquals(-1f, PolarCoordinateFloat.byRadian(-1f, 0f).toDecart().x)
    }
}
