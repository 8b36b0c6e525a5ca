/*
 * Covers the Int, UInt, Float and Double vector families of two to four components. The checks
 * span lengths and norms, dot and cross products, mod against remainder, rounding and conversions,
 * swizzles, planar and axis rotations, projections, and the exact strings of toString and format.
 * The near helpers compare Double vectors by distance within 1e-9. Other checks use exact equality
 * or a scalar tolerance.
 */
package ru.fenrador.math.vector

import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.float64.Vector4d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i
import ru.fenrador.math.vector.int32.Vector4i
import ru.fenrador.math.vector.uint32.Vector3u
import ru.fenrador.misc.format.FormatType

class VectorTest {
    private fun near(expected: Vector2d, actual: Vector2d) {
        assertTrue(expected.distTo(actual) < 1e-9, "$expected != $actual")
    }

    private fun near(expected: Vector3d, actual: Vector3d) {
        assertTrue(expected.distTo(actual) < 1e-9, "$expected != $actual")
    }

    @Test
    fun issueChecks() {
        // length is Euclidean, sqrt(1 + 4 + 4) = 3, while lengthOne sums the absolute values, 1 +
        // 2 + 2 = 5.
        assertEquals(3.0, Vector3d(1.0, -2.0, 2.0).length(), 1e-12)
        assertEquals(5.0, Vector3d(1.0, -2.0, 2.0).lengthOne(), 1e-12)
        assertEquals(Vector3d.Z, Vector3d.X cross Vector3d.Y)
        // mod gives a result with the divisor's sign, so -1 mod 3 is 2, while % keeps the
        // dividend's sign and gives -1.
        assertEquals(Vector2i(2, 2), Vector2i(-1, 5) mod Vector2i(3, 3))
        assertEquals(Vector2i(-1, 2), Vector2i(-1, 5) % Vector2i(3, 3))
        // Ceiling sends -1.7 up to -1 and 2.5 up to 3.
        assertEquals(Vector2i(-1, 3), Vector2f(-1.7f, 2.5f).ceilToVector2i())
        assertEquals("3x4", Vector2i(3, 4).format(FormatType.SHORT))
        // A positive angle turns counter-clockwise, taking X to Y.
        near(Vector2d(0.0, 1.0), Vector2d(1.0, 0.0).rotate(DegreeDouble(90.0)))
        // The angle ignores length, so (0, 2, 0) counts the same as Y.
        assertEquals(PI / 2, getAngle(Vector3d(1.0, 0.0, 0.0), Vector3d(0.0, 2.0, 0.0)), 1e-12)
        assertEquals(PI, getAngle(Vector3d(1.0, 0.0, 0.0), Vector3d(-1.0, 0.0, 0.0)), 1e-12)
    }

    @Test
    fun getAngleOfParallelOppositeAndZeroVectors() {
        assertEquals(PI, getAngle(Vector2d(1.0, 0.0), Vector2d(-2.0, 0.0)), 1e-12)
        assertEquals(PI.toFloat(), getAngle(Vector3f(0f, 1f, 0f), Vector3f(0f, -3f, 0f)), 1e-6f)
        assertEquals(PI, getAngle(Vector3d(1.0, 1.0, 0.0), Vector3d(-1.0, -1.0 - 1e-5, 0.0)), 1e-12)
        // Parallel vectors give exactly 0, with no tolerance.
        assertEquals(0.0, getAngle(Vector3d(1.0, 1.0, 1.0), Vector3d(2.0, 2.0, 2.0)))
        assertEquals(0f, getAngle(Vector3f.X, Vector3f(5f, 0f, 0f)))
        // (-1, 1) lies 135 degrees from +X.
        assertEquals(3 * PI / 4, getAngle(Vector2d(1.0, 0.0), Vector2d(-1.0, 1.0)), 1e-12)
        // A zero vector has no direction, so the angle is NaN.
        assertTrue(getAngle(Vector3d.ZERO, Vector3d.X).isNaN())
    }

    @Test
    fun modTakesTheDivisorSignAndRemTheDividendSign() {
        // -1 mod 3 = 2 and 1 mod -3 = -2, while % gives -1 and 1.
        assertEquals(Vector2f(2f, -2f), Vector2f(-1f, 1f) mod Vector2f(3f, -3f))
        assertEquals(Vector2f(-1f, 1f), Vector2f(-1f, 1f) % Vector2f(3f, -3f))
        assertEquals(Vector2d(2.0, 1.0), Vector2d(-1.0, 7.0).mod(Vector2d(3.0, 3.0)))
        assertEquals(Vector2d(-1.0, 1.0), Vector2d(-1.0, 7.0) % 3.0)
        assertEquals(Vector3f(2f, -2f, 1f), Vector3f(-1f, 1f, 4f).mod(Vector3f(3f, -3f, 3f)))
        assertEquals(Vector3f(-1f, 1f, 1f), Vector3f(-1f, 1f, 4f) % Vector3f(3f, -3f, 3f))
        assertEquals(Vector3d(2.0, 2.0, 1.0), Vector3d(-1.0, 5.0, 7.0) mod Vector3d(3.0))
        assertEquals(Vector3d(-1.0, 2.0, 1.0), Vector3d(-1.0, 5.0, 7.0) % Vector3d(3.0))
        // -1 mod 4 = 3 and 1 mod -4 = -3, and an exact multiple gives 0.
        assertEquals(Vector3i(3, -3, 0), Vector3i(-1, 1, 8).mod(Vector3i(4, -4, 4)))
        assertEquals(Vector3i(-1, 1, 0), Vector3i(-1, 1, 8) % Vector3i(4, -4, 4))
        assertEquals(Vector4f(2f, -2f, 1f, 0.5f), Vector4f(-1f, 1f, 4f, 2.5f).mod(Vector4f(3f, -3f, 3f, 1f)))
        assertEquals(Vector4f(-1f, 1f, 1f, 0.5f), Vector4f(-1f, 1f, 4f, 2.5f) % Vector4f(3f, -3f, 3f, 1f))
        assertEquals(Vector4d(2.0, -2.0, 1.0, 0.0), Vector4d(-1.0, 1.0, 4.0, 3.0).mod(Vector4d(3.0, -3.0, 3.0, 3.0)))
        assertEquals(Vector4d(-1.0, 1.0, 1.0, 0.0), Vector4d(-1.0, 1.0, 4.0, 3.0) % Vector4d(3.0, -3.0, 3.0, 3.0))
        // -3 mod 4 = 1, 3 mod -4 = -1, -4 mod 4 = 0 and 7 mod 4 = 3.
        assertEquals(Vector4i(1, -1, 0, 3), Vector4i(-3, 3, -4, 7).mod(Vector4i(4, -4, 4, 4)))
        assertEquals(Vector4i(-3, 3, 0, 3), Vector4i(-3, 3, -4, 7) % Vector4i(4, -4, 4, 4))
        // Unsigned values have no sign, so mod and % agree.
        assertEquals(Vector3u(2u, 1u, 0u), Vector3u(5u, 7u, 9u) % Vector3u(3u))
        assertEquals(Vector3u(2u, 1u, 0u), Vector3u(5u, 7u, 9u) mod Vector3u(3u))
        // A zero Int divisor in any component throws ArithmeticException.
        assertFailsWith<ArithmeticException> { Vector2i(1, 1) mod Vector2i(0, 1) }
    }

    @Test
    fun toStringAndFormatLabels() {
        // Each type has its own toString layout, so these strings are checked exactly.
        assertEquals("V4f(x=1.00, y=2.00, z=3.00, w=4.50)", Vector4f(1f, 2f, 3f, 4.5f).toString())
        assertEquals("V4d(x=1.00, y=2.00, z=3.00, w=4.50)", Vector4d(1.0, 2.0, 3.0, 4.5).toString())
        assertEquals("V3u(1,2,3)", Vector3u(1u, 2u, 3u).toString())
        assertEquals("V4i(1, 2, 3, 4)", Vector4i(1, 2, 3, 4).toString())
        // 0.125 prints as 0.13, so a tie rounds up at two decimals.
        assertEquals("V3d(x=1.00, y=-2.00, z=0.13)", Vector3d(1.0, -2.0, 0.125).toString())
        // Vector2d prints one decimal place, unlike Vector3d and Vector4d.
        assertEquals("V2d(x=1.5, y=2.0)", Vector2d(1.5, 2.0).toString())
        assertEquals("V2i(3, 4)", Vector2i(3, 4).toString())
        assertEquals("Vector2i(x=3, y=4)", Vector2i(3, 4).format(FormatType.DETAIL))
        assertEquals("V2f(1.23, 5.00)", Vector2f(1.234f, 5f).toString())
        // The second argument of format sets the number of decimals.
        assertEquals("Vector2f(x=1.2, y=5.0)", Vector2f(1.234f, 5f).format(FormatType.DETAIL, 1))
        assertEquals("1.23x5.00", Vector2f(1.234f, 5f).format(FormatType.SHORT))
        assertEquals("(1.00,2.00,3.00)", Vector3f(1f, 2f, 3f).format(FormatType.SHORT))
        assertEquals("Vector3f(x=1.0, y=2.0, z=3.0)", Vector3f(1f, 2f, 3f).format(FormatType.DETAIL, 1))
        assertEquals("V3i(1, 2, 3)", Vector3i(1, 2, 3).toString())
        assertEquals("(1,2,3)", Vector3i(1, 2, 3).format(FormatType.SHORT))
    }

    @Test
    fun arithmeticAndNorms() {
        // Componentwise, (-2, 8, 3) + (0, 0, 1) = (-2, 8, 4), and halving gives (-1, 4, 2).
        assertEquals(Vector3i(-1, 4, 2), (Vector3i(1, 2, 3) * Vector3i(-2, 4, 1) + Vector3i.Z) / 2)
        assertEquals(Vector4d(0.5, -1.0, 2.0, -0.5), -(Vector4d(-1.0, 2.0, -4.0, 1.0) / 2.0))
        // -3 halves to -1, so Int halving truncates toward zero.
        assertEquals(Vector2i(-1, 1), Vector2i(-3, 3).half())
        // Int lengths round the Euclidean length.
        assertEquals(1, Vector2i(1, 1).length())
        // sqrt(3) ≈ 1.73 rounds to 2.
        assertEquals(2, Vector3i(1, 1, 1).length())
        // A 3-4-5 triangle gives a distance of 5.
        assertEquals(5, Vector2i(0, 0).distTo(Vector2i(3, -4)))
        // lengthInf is the largest absolute component, 4, while lengthOne sums them, 1 + 4 + 2 + 0
        // = 7.
        assertEquals(4, Vector4i(1, -4, 2, 0).lengthInf())
        assertEquals(7, Vector4i(1, -4, 2, 0).lengthOne())
        assertEquals(5f, Vector2f(3f, -4f).length(), 1e-6f)
        // volume multiplies the components: 1 × -2 × 3 = -6.
        assertEquals(-6.0, Vector3d(1.0, -2.0, 3.0).volume(), 1e-12)
        assertEquals(6.0, Vector2d(-2.0, 3.0).volume(), 1e-12)
        // lengthSquared is 1 + 4 + 9 + 16 = 30, with no square root.
        assertEquals(30f, Vector4f(1f, 2f, 3f, 4f).lengthSquared())
        // UInt subtraction 1 - 2 wraps around to 2^32 - 1.
        assertEquals(Vector3u(4294967295u, 0u, 0u), Vector3u(1u, 0u, 0u) - Vector3u(2u, 0u, 0u))
        // sign maps each component to -1, 0 or 1.
        assertEquals(Vector3d(-1.0, 0.0, 1.0), Vector3d(-2.0, 0.0, 5.0).sign)
    }

    @Test
    fun dotAndCrossProducts() {
        // -1 - 2 + 0 = -3.
        assertEquals(-3.0, Vector3d(1.0, 2.0, 3.0) dot Vector3d(-1.0, -1.0, 0.0), 1e-12)
        // 4 + 6 + 6 + 4 = 20.
        assertEquals(20, Vector4i(1, 2, 3, 4).dot(Vector4i(4, 3, 2, 1)))
        // (2·6 - 3·5, 3·4 - 1·6, 1·5 - 2·4) = (-3, 6, -3).
        assertEquals(Vector3f(-3f, 6f, -3f), Vector3f(1f, 2f, 3f).cross(Vector3f(4f, 5f, 6f)))
        // Swapping the operands negates the cross product.
        assertEquals(Vector3d(0.0, 0.0, -1.0), Vector3d.Y cross Vector3d.X)
        // The 2D cross product is the scalar x1·y2 - y1·x2, which is +1 for X × Y.
        assertEquals(1.0, Vector2d.X.cross(Vector2d.Y))
        assertEquals(-1f, Vector2f.Y cross Vector2f.X)
    }

    @Test
    fun normalizeClampUpperLower() {
        // (3, 0, -4) has length 5, so it normalizes to (0.6, 0, -0.8).
        near(Vector3d(0.6, 0.0, -0.8), Vector3d(3.0, 0.0, -4.0).normalize())
        // A zero vector normalizes to NaN components, not to zero.
        assertTrue(Vector2d.ZERO.normalize().x.isNaN())
        // Int normalizing rounds, so (0.6, 0.8) becomes (1, 1).
        assertEquals(Vector2i(1, 1), Vector2i(3, 4).normalize())
        // (3, 1, 0) / sqrt(10) ≈ (0.95, 0.32, 0), which rounds to (1, 0, 0).
        assertEquals(Vector3i(1, 0, 0), Vector3i(3, 1, 0).normalize())
        assertEquals(Vector3u(1u, 1u, 0u), Vector3u(3u, 4u, 0u).normalize())
        assertEquals(Vector2f(0f, 4f), Vector2f(-1f, 5f).clamp(Vector2f(0f), Vector2f(4f)))
        // Where min exceeds max, max wins.
        assertEquals(Vector3i(3, 1, 1), Vector3i(5, 1, 1).clamp(Vector3i(8, 0, 0), Vector3i(3, 2, 2)))
        assertEquals(Vector4d(2.0, 1.0, 1.0, 1.0), Vector4d(5.0, 1.0, 1.0, 1.0).clamp(Vector4d(4.0, 0.0, 0.0, 0.0), Vector4d(2.0)))
        // upper takes the larger value of each pair, and lower takes the smaller.
        assertEquals(Vector3i(2, 5, 3), Vector3i(1, 5, 3) upper Vector3i(2, 0, 3))
        assertEquals(Vector4f(1f, 0f, 3f, -1f), Vector4f(1f, 5f, 3f, -1f).lower(Vector4f(2f, 0f, 3f, 0f)))
    }

    @Test
    fun conversionAndRounding() {
        // toVector2i truncates toward zero, taking -1.7 to -1 and 2.5 to 2, while roundToVector2i
        // below gives -2 and 3.
        assertEquals(Vector2i(-1, 2), Vector2f(-1.7f, 2.5f).toVector2i())
        assertEquals(Vector2i(-2, 3), Vector2f(-1.7f, 2.5f).roundToVector2i())
        // Ties go toward positive infinity: 2.5 becomes 3 and -2.5 becomes -2.
        assertEquals(Vector3d(3.0, -2.0, 0.0), Vector3d(2.5, -2.5, 0.2).round())
        assertEquals(Vector3i(-1, 3, 1), Vector3d(-1.7, 2.5, 0.2).ceilToVector3i())
        assertEquals(Vector4i(-1, 3, 1, 0), Vector4f(-1.7f, 2.5f, 0.2f, -0.2f).ceilToVector4i())
        // -3.5 becomes 0, and 3.9 truncates to 3.
        assertEquals(Vector3u(0u, 2u, 3u), Vector3d(-3.5, 2.0, 3.9).toVector3u())
        // Converting Int -1 to UInt keeps the bits, giving 4294967295.
        assertEquals(Vector3u(4294967295u, 2u, 3u), Vector3i(-1, 2, 3).toVector3u())
        assertEquals(Vector4d(1.0, 2.0, 3.0, 4.0), Vector4i(1, 2, 3, 4).toVector4f().toVector4d())
        assertEquals(Vector3i(1, 2, 3), Vector3u(1u, 2u, 3u).toVector3f().toVector3d().toVector3i())
        // NaN has no integer value, so rounding it throws.
        assertFailsWith<IllegalArgumentException> { Vector2d(Double.NaN, 0.0).roundToVector2i() }
    }

    @Test
    fun swizzlesAndComponents() {
        assertEquals(Vector2d(1.0, 3.0), Vector3d(1.0, 2.0, 3.0).xz)
        assertEquals(Vector2f(2f, 3f), Vector3f(1f, 2f, 3f).yz)
        assertEquals(Vector2i(1, 2), Vector3i(1, 2, 3).xy)
        // Capitalized properties such as XYW are swizzles too.
        assertEquals(Vector3f(1f, 2f, 4f), Vector4f(1f, 2f, 3f, 4f).XYW)
        assertEquals(Vector3f(2f, 3f, 4f), Vector4f(1f, 2f, 3f, 4f).YZW)
        assertEquals(Vector3d(1.0, 3.0, 4.0), Vector4d(1.0, 2.0, 3.0, 4.0).getXZW())
        assertEquals(Vector3i(1, 2, 3), Vector4i(1, 2, 3, 4).getXYZ())
        // component indices start at 0, so index 3 is w.
        assertEquals(4.0, Vector4d(1.0, 2.0, 3.0, 4.0).component(3))
        assertEquals(3u, Vector3u(1u, 2u, 3u).component(2))
        // Index 2 is past the end of a 2D vector and throws an Error.
        assertFailsWith<Error> { Vector2i(1, 2).component(2) }
    }

    @Test
    fun turnsAndRotations() {
        // Counter-clockwise maps (x, y) to (-y, x), and clockwise maps it to (y, -x).
        assertEquals(Vector2i(-2, 1), Vector2i(1, 2).rotateCCW())
        assertEquals(Vector2i(2, -1), Vector2i(1, 2).rotateCW())
        // rotateBy90 on Vector2d turns clockwise.
        assertEquals(Vector2d(2.0, -1.0), Vector2d(1.0, 2.0).rotateBy90())
        assertEquals(Vector2f(-2f, 1f), Vector2f(1f, 2f).rotateCCW())
        assertEquals(Vector2f(1f, 2f), Vector2f(1f, 2f).rotateCW().rotateCCW())
        // A negative angle turns clockwise, taking (2, 0) to (0, -2).
        val r = Vector2f(2f, 0f).rotate(RadianFloat(-PI.toFloat() / 2))
        assertEquals(0f, r.x, 1e-6f)
        assertEquals(-2f, r.y, 1e-6f)
        near(Vector2d(-3.0, 4.0), Vector2d(3.0, -4.0).rotate(DegreeDouble(180.0)))
        near(Vector3d(0.0, 1.0, 0.0), Vector3d.X.rotateByAxis(Vector3d.Z, PI / 2))
        // Turning a vector about its own direction leaves it unchanged.
        near(Vector3d(1.0, 0.0, 2.0), Vector3d(1.0, 0.0, 2.0).rotateByAxis(Vector3d(1.0, 0.0, 2.0) / sqrt(5.0), 1.0))
    }

    @Test
    fun projections() {
        // The second vector is projected onto the direction of the first, so (3, 4, 0) onto Y
        // keeps (0, 4, 0).
        near(Vector3d(0.0, 4.0, 0.0), getProjection(Vector3d(0.0, 2.0, 0.0), Vector3d(3.0, 4.0, 0.0)))
        // Documented: onto the normal of the plane spanned by the bases.
        near(Vector3d(0.0, 0.0, 3.0), getProjectionOnPlane(Vector3d.X, Vector3d.Y, Vector3d(1.0, 2.0, 3.0)))
    }
}
