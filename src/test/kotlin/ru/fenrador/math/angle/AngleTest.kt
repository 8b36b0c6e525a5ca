/*
 * Checks the float and double angle types in degrees and radians. The tests cover folding into one
 * turn, angles from direction vectors, shortest and directed distances, short-arc interpolation,
 * printing, and raw comparison.
 */
package ru.fenrador.math.angle

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble

class AngleTest {
    @Test
    fun normalisesAndMeasuresAngles() {
        // 450 folds to 450 − 360 = 90.
        assertEquals(90f, DegreeFloat(450f).normalize().value)
        // The direction (0, −1) is reported as 3π/2, inside one positive turn, not as −π/2.
        assertEquals(3 * PI / 2, RadianDouble.byDirection(0.0, -1.0).value, 1e-9)
        // The short way between 10 and 350 crosses zero, so the result is 20, not 340.
        assertEquals(20f, DegreeFloat.betweenAngles(DegreeFloat(10f), DegreeFloat(350f)).value, 1e-4f)
    }

    @Test
    fun issueChecks() {
        assertEquals(PI, DegreeDouble(180.0).toRadian().value, 1e-12)
        assertEquals(20.0, DegreeDouble(350.0).distTo(DegreeDouble(10.0)).value, 1e-9)
        assertEquals("90.0°", DegreeFloat(90f).toString())
        // Degrees print with a degree sign, and radians print rounded to three decimals.
        assertEquals("3.142", RadianDouble(PI).toString())
        assertEquals(DegreeDouble(30.0), degreeOf(30.0))
        assertEquals(RadianFloat(1f), radianOf(1f))
    }

    @Test
    fun radianDoubleKeepsDoublePrecisionAcrossZero() {
        // The short way from 0.1 to 6.2 crosses zero; a Float 2π would be off by about 1.7e-7.
        val short = 0.1 + 2 * PI - 6.2
        assertEquals(short, RadianDouble(0.1).distTo(RadianDouble(6.2)).value, 1e-12)
        assertEquals(short, RadianDouble(6.2).distTo(RadianDouble(0.1)).value, 1e-12)
        // The midpoint of a short arc of about 0.1832 is about 0.1 − 0.0916 = 0.0084, which stays
        // above zero.
        assertEquals(0.1 - short / 2, RadianDouble.interpolateAngular(RadianDouble(0.1), RadianDouble(6.2), 0.5).value, 1e-12)
        // Just past a half turn the short way is the other one, below π.
        assertEquals(PI - 1e-8, RadianDouble(0.0).distTo(RadianDouble(PI + 1e-8)).value, 1e-12)
    }

    @Test
    fun normalizeFoldsNegativesIntoOneTurn() {
        assertEquals(330.0, DegreeDouble(-30.0).normalize().value, 1e-9)
        // Exact equality: a whole negative turn must give 0, not 360.
        assertEquals(0.0, DegreeDouble(-360.0).normalize().value)
        assertEquals(0f, DegreeFloat(-360f).normalize().value)
        assertEquals(0.0, RadianDouble(-2 * PI).normalize().value)
        assertEquals(2 * PI - 1, RadianDouble(-1.0).normalize().value, 1e-12)
        assertEquals((2 * PI - 1).toFloat(), RadianFloat(-1f).normalize().value, 1e-5f)
        assertTrue(DegreeFloat(Float.NaN).normalize().value.isNaN())
    }

    @Test
    fun directionsAndDirectedDistances() {
        assertEquals(180.0, DegreeDouble.byDirection(-1.0, 0.0).value, 1e-9)
        assertEquals(270f, DegreeFloat.byDirection(0f, -1f).value, 1e-3f)
        assertEquals(PI.toFloat(), RadianFloat.byDirection(-1f, 0f).value, 1e-6f)
        val d = DegreeDouble(90.0).toDirection()
        assertEquals(0.0, d.x, 1e-12)
        assertEquals(1.0, d.y, 1e-12)
        // A directed distance runs one way round, so 350 → 10 is 20 while 10 → 350 is 340.
        assertEquals(20f, DegreeFloat.betweenAnglesDirected(DegreeFloat(350f), DegreeFloat(10f)).value, 1e-4f)
        assertEquals(340f, DegreeFloat.betweenAnglesDirected(DegreeFloat(10f), DegreeFloat(350f)).value, 1e-4f)
        // The directed distance from π/2 to 0 goes the long way, 2π − π/2 = 3π/2.
        assertEquals(3 * PI.toFloat() / 2, RadianFloat.betweenAnglesDirected(RadianFloat.HPI, RadianFloat.ZERO).value, 1e-5f)
        assertEquals(PI.toFloat(), RadianFloat(0f).distTo(RadianFloat(PI.toFloat())).value, 1e-6f)
    }

    @Test
    fun interpolationTakesTheShortArc() {
        assertEquals(0f, DegreeFloat.interpolateAngular(DegreeFloat(350f), DegreeFloat(10f), 0.5f).value, 1e-3f)
        // The short way from 10 to 350 is −20 degrees, and a quarter of it gives 10 − 5 = 5.
        assertEquals(5.0, DegreeDouble.interpolateAngular(DegreeDouble(10.0), DegreeDouble(350.0), 0.25).value, 1e-9)
        // For an exact half turn the expected midpoint is 90.
        assertEquals(90.0, DegreeDouble.interpolateAngular(DegreeDouble(0.0), DegreeDouble(180.0), 0.5).value, 1e-9)
        val r = RadianFloat.interpolateAngular(RadianFloat(6.2f), RadianFloat(0.2f), 0.5f).value
        // (6.2 + 0.2 + 2π) / 2 is about 6.342, which wraps to about 0.058, just past zero.
        assertEquals(((6.2 + 0.2 + 2 * PI) / 2 % (2 * PI)).toFloat(), r, 1e-5f)
    }

    @Test
    fun printingAndRawComparison() {
        assertEquals("-45.25°", DegreeDouble(-45.25).format(2))
        assertEquals("1.571", RadianFloat.HPI.toString())
        // The comparison uses raw values, so 370 exceeds 10 even though both point the same way.
        assertTrue(DegreeFloat(370f) > DegreeFloat(10f))
        assertTrue(RadianDouble(-1.0) < 0.0)
    }
}
