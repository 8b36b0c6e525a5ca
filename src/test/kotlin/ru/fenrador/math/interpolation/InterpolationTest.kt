/*
 * Checks interpolateOf for numbers, vectors, angles, quaternions and colours, and the easing
 * functions called as f(a, b, t), in both Double and Float forms. Expectations are worked values:
 * endpoints, midpoints, mirror symmetry, and short-way wrapping for angles and quaternions. near
 * compares component lists pairwise within a tolerance.
 */
package ru.fenrador.math.interpolation

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.color.Color
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.interpolation.float32.*
import ru.fenrador.math.interpolation.float64.*
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector4d

class InterpolationTest {
    /**
     * zip stops at the shorter list, so only as many components as both lists hold are compared.
     */
    private fun near(expected: List<Float>, actual: List<Float>, tolerance: Float = 1e-4f) {
        expected.zip(actual) { e, a -> assertEquals(e, a, tolerance, "$actual") }
    }

    @Test
    fun interpolateOfScalarsVectorsAnglesQuaternionsColours() {
        // 2 + (6 − 2)·0.25 = 3.
        assertEquals(3.0, interpolateOf(2.0, 6.0, 0.25), 1e-12)
        val v = interpolateOf(Vector3f(0f), Vector3f(10f, 20f, 30f), 0.5f)
        near(listOf(5f, 10f, 15f), listOf(v.x, v.y, v.z))
        // The short way from 6.2 to 0.1 crosses 2π. The gap is 0.1 + 2π − 6.2 ≈ 0.1832, half of it
        // is 0.0916, and 6.2 + 0.0916 − 2π ≈ 0.0084.
        assertEquals(0.0084f, interpolateOf(RadianFloat(6.2f), RadianFloat(0.1f), 0.5f).value, 1e-4f)
        // 350° to 10° is 20° the short way, and the midpoint 360° comes back as 0.
        assertEquals(0.0, interpolateOf(DegreeDouble(350.0), DegreeDouble(10.0), 0.5).value, 1e-9)
        val z90 = QuaternionFloat.fromAxisAnge(Vector3f(0f, 0f, 1f), FPI / 2)
        val q = interpolateOf(QuaternionFloat.IDENTITY, z90, 0.5f)
        // Half of 90° about z is 45°, so z = sin 22.5° ≈ 0.3827 and w = cos 22.5° ≈ 0.9239.
        near(listOf(0f, 0f, 0.3827f, 0.9239f), listOf(q.x, q.y, q.z, q.w))
        val grey = interpolateOf(RgbColor3f(0f), RgbColor3f(1f), 0.5f) as RgbColor3f
        near(listOf(0.5f, 0.5f, 0.5f), listOf(grey.red, grey.green, grey.blue))
        // 3t² − 2t³ at 0.25: 0.1875 − 0.03125 = 0.15625.
        assertEquals(0.15625, hermiteInterpolate(0.0, 1.0, 0.25), 1e-12)
        // With equal ends, the result is that value whatever the elastic shape.
        assertEquals(3.0, easeInOutElastic(3.0, 3.0, 0.3), 1e-12)
        assertEquals(3f, easeInOutElasticf(3f, 3f, 0.3f), 1e-6f)
    }

    @Test
    fun anglesTakeTheShortWayBothDirections() {
        // Backwards across zero: 0.1 − 0.1832·0.25 ≈ 0.0542.
        assertEquals(0.0542f, interpolateOf(RadianFloat(0.1f), RadianFloat(6.2f), 0.25f).value, 1e-4f)
        // Without wrapping, both directions give the plain midpoint.
        assertEquals(1.5f, interpolateOf(RadianFloat(1f), RadianFloat(2f), 0.5f).value, 1e-6f)
        assertEquals(1.5f, interpolateOf(RadianFloat(2f), RadianFloat(1f), 0.5f).value, 1e-6f)
        assertEquals(0.0084, interpolateOf(RadianDouble(6.2), RadianDouble(0.1), 0.5).value, 1e-4)
        assertEquals(0.0542, interpolateOf(RadianDouble(0.1), RadianDouble(6.2), 0.25).value, 1e-4)
        assertEquals(0f, interpolateOf(DegreeFloat(350f), DegreeFloat(10f), 0.5f).value, 1e-3f)
        // 340° to 10° is 30° the short way. The midpoint comes back as −5 rather than 355, so this
        // call can return negative degrees.
        assertEquals(-5f, InterpolationFloat.angle(DegreeFloat(340f), DegreeFloat(10f), 0.5f).value, 1e-3f)
        assertEquals(45.0, interpolateOf(DegreeDouble(30.0), DegreeDouble(60.0), 0.5).value, 1e-9)
    }

    @Test
    fun easingEndsHalvesAndMirrors() {
        val inOutD = listOf(linearInterpolate, cosineInterpolate, hermiteInterpolate, easeInOutQuad, easeInOutCubic,
            easeInOutQuartic, easeInOutQuintic, easeInOutElastic)
        val inOutF = listOf(linearInterpolatef, cosineInterpolatef, hermiteInterpolatef, easeInOutQuadf, easeInOutCubicf,
            easeInOutQuarticf, easeInOutQuinticf, easeInOutElasticf)
        // Each in-out function must give a at 0, b at 1 and their mean at 0.5. It must also
        // satisfy f(0.3) + f(0.7) = a + b and match its Float twin within 1e-4.
        inOutD.forEachIndexed { i, f ->
            assertEquals(2.0, f(2.0, 12.0, 0.0), 1e-9, "double $i at 0")
            assertEquals(12.0, f(2.0, 12.0, 1.0), 1e-9, "double $i at 1")
            assertEquals(7.0, f(2.0, 12.0, 0.5), 1e-9, "double $i at 0.5")
            assertEquals(14.0, f(2.0, 12.0, 0.3) + f(2.0, 12.0, 0.7), 1e-9, "double $i mirrored")
            assertEquals(inOutF[i](2f, 12f, 0.3f).toDouble(), f(2.0, 12.0, 0.3), 1e-4, "float twin $i")
        }
        val pairsD = listOf(easeInQuad to easeOutQuad, easeInCubic to easeOutCubic, easeInQuartic to easeOutQuartic,
            easeInQuintic to easeOutQuintic)
        val pairsF = listOf(easeInQuadf to easeOutQuadf, easeInCubicf to easeOutCubicf, easeInQuarticf to easeOutQuarticf,
            easeInQuinticf to easeOutQuinticf)
        // Each ease-in mirrors its ease-out: easeIn(t) + easeOut(1 − t) = a + b.
        pairsD.forEachIndexed { i, (easeIn, easeOut) ->
            assertEquals(2.0, easeIn(2.0, 12.0, 0.0), 1e-9)
            assertEquals(12.0, easeOut(2.0, 12.0, 1.0), 1e-9)
            assertEquals(14.0, easeIn(2.0, 12.0, 0.2) + easeOut(2.0, 12.0, 0.8), 1e-9, "pair $i mirrored")
            assertEquals(pairsF[i].first(2f, 12f, 0.2f).toDouble(), easeIn(2.0, 12.0, 0.2), 1e-4)
            assertEquals(pairsF[i].second(2f, 12f, 0.2f).toDouble(), easeOut(2.0, 12.0, 0.2), 1e-4)
        }
        // t² at 0.5 is 0.25 of the range 10.
        assertEquals(2.5, easeInQuad(0.0, 10.0, 0.5), 1e-9)
        // The first half of in-out cubic is 4t³, and 4·0.25³ = 0.0625 of 10.
        assertEquals(0.625, easeInOutCubic(0.0, 10.0, 0.25), 1e-9)
        // b is a peak offset: a at the ends, a + b in the middle, a + b/2 at 0.125
        assertEquals(3.0, parabolaABAInterpolate(1.0, 2.0, 0.5), 1e-9)
        assertEquals(1.0, parabolaABAInterpolate(1.0, 2.0, 1.0), 1e-9)
        assertEquals(2f, parabolaABAInterpolatef(1f, 2f, 0.125f), 1e-6f)
    }

    @Test
    fun slerpEndsAndShortArc() {
        val z90 = QuaternionFloat.fromAxisAnge(Vector3f(0f, 0f, 1f), FPI / 2)
        // At t = 0 and t = 1 the slerp returns the ends. Only z and w are compared at 1, since x
        // and y of a z-axis turn are zero.
        val start = interpolateOf(QuaternionFloat.IDENTITY, z90, 0f)
        near(listOf(0f, 0f, 0f, 1f), listOf(start.x, start.y, start.z, start.w))
        val end = interpolateOf(QuaternionFloat.IDENTITY, z90, 1f)
        near(listOf(z90.z, z90.w), listOf(end.z, end.w))
        // -q is the same turn, so the slerp still takes the short arc
        val short = interpolateOf(QuaternionFloat.IDENTITY, -z90, 0.5f)
        near(listOf(0.3827f, 0.9239f), listOf(short.z, short.w))
        // The Double form starting from QuaternionDouble() gives the same 22.5° half-angle values
        // as the Float case.
        val d = interpolateOf(QuaternionDouble(), QuaternionDouble.fromAxisAnge(
            ru.fenrador.math.vector.float64.Vector3d(0.0, 0.0, 1.0), PI / 2), 0.5)
        assertEquals(0.382683, d.z, 1e-6)
        assertEquals(0.923880, d.w, 1e-6)
    }

    @Test
    fun vectorsAndColoursWithInterpolators() {
        // The hermite factor at 0.25 is 0.15625, which scales both components to 0.15625 and
        // 1.5625.
        val v = interpolateOf(Vector2f(0f, 0f), Vector2f(1f, 10f), 0.25f, hermiteInterpolatef)
        near(listOf(0.15625f, 1.5625f), listOf(v.x, v.y))
        // Each component moves a quarter of the way: 4·0.25 = 1, 8·0.25 = 2, and so on.
        val w = interpolateOf(Vector4d(0.0), Vector4d(4.0, 8.0, 12.0, 16.0), 0.25)
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0), listOf(w.x, w.y, w.z, w.w))
        val rgba = interpolateOf(RgbaColor4f(0f, 0f, 0f, 0f), RgbaColor4f(1f, 0.5f, 0f, 1f), 0.5f) as RgbaColor4f
        near(listOf(0.5f, 0.25f, 0f, 0.5f), listOf(rgba.red, rgba.green, rgba.blue, rgba.alpha))
        // An RGB start with an RGBA end yields RgbaColor4f. Alpha 0.75 = 1 + (0 − 1)·0.25 shows
        // the RGB side counts as alpha 1.
        val mixed = interpolateOf(RgbColor3f(1f) as Color, RgbaColor4f(0f, 0f, 0f, 0f), 0.25f)
        assertIs<RgbaColor4f>(mixed)
        near(listOf(0.75f, 0.75f, 0.75f, 0.75f), listOf(mixed.red, mixed.green, mixed.blue, mixed.alpha))
    }
}
