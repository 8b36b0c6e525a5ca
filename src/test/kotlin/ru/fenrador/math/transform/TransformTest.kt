/*
 * Tests 2D and 3D transforms made of a position, a scale and a rotation. Covers the matrices they
 * build, the local axes given by the rotation, construction from axis directions, and
 * interpolation between two transforms. The expected values trace the matrix step by step: scale
 * first, then rotation, then translation.
 */
package ru.fenrador.math.transform

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.transform.float32.Transform2f
import ru.fenrador.math.transform.float32.Transform3f
import ru.fenrador.math.transform.float64.Transform3d
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d

class TransformTest {
    private fun near(expected: Vector3d, actual: Vector3d) =
        assertTrue((expected - actual).length() < 1e-9, "expected $expected, got $actual")

    private fun near(expected: Vector3f, actual: Vector3f) =
        assertTrue((expected - actual).length() < 1e-4f, "expected $expected, got $actual")

    private fun near(expected: Vector2f, actual: Vector2f) =
        assertTrue((expected - actual).length() < 1e-4f, "expected $expected, got $actual")

    @Test
    fun transformsGiveMatricesAndAxes() {
        // (1, 1, 1) scaled by 2 is (2, 2, 2), and adding position (1, 2, 3) gives (3, 4, 5).
        near(Vector3f(3f, 4f, 5f), Transform3f(Vector3f(1f, 2f, 3f), Vector3f(2f)).matrix.transform(Vector3f(1f)))
        // The origin maps to the position whatever the scale.
        near(Vector2f(1f, 0f), Transform2f(Vector2f(1f, 0f), Vector2f(2f)).matrix.transform(Vector2f.ZERO))
        // localX is X turned by the rotation, and a quarter turn about Z gives Y.
        near(Vector3d(0.0, 1.0, 0.0), Transform3d(rotation = QuaternionDouble.fromAxisAnge(Vector3d.Z, PI / 2)).localX)
    }

    @Test
    fun matricesScaleThenRotateThenMove() {
        // Matrix3f turns clockwise: (2, 0) becomes (0, -2)
        val t2 = Transform2f(Vector2f(1f, 0f), Vector2f(2f, 1f), DegreeFloat(90f))
        // Scale is applied first, then the turn, and then position (1, 0) is added, giving (1,
        // -2).
        near(Vector2f(1f, -2f), t2.matrix.transform(Vector2f(1f, 0f)))
        // translate adds (1, 0) to the position, so the origin now maps to (2, 0).
        near(Vector2f(2f, 0f), t2.translate(Vector2f(1f, 0f)).matrix.transform(Vector2f.ZERO))

        val q = QuaternionDouble.fromAxisAnge(Vector3d.Z, PI / 2)
        // X is scaled to (2, 0, 0), turned about Z to (0, 2, 0), and then moved by X to (1, 2, 0).
        near(Vector3d(1.0, 2.0, 0.0), Transform3d(Vector3d.X, Vector3d(2.0, 3.0, 4.0), q).matrix.transform(Vector3d.X))
        // ONE scales to (2, 3, 4), and the quarter turn about Z maps (x, y) to (-y, x), giving
        // (-3, 2, 4).
        near(Vector3d(-3.0, 2.0, 4.0), transformOf(Vector3d.ZERO, Vector3d(2.0, 3.0, 4.0), q).matrix.transform(Vector3d.ONE))
        val qf = QuaternionFloat.fromAxisAnge(Vector3f.X, PI.toFloat() / 2)
        val t3 = transformOf(Vector3f(0f, 0f, 1f), Vector3f(2f), qf)
        // Y scales to (0, 2, 0), a quarter turn about X lifts it to (0, 0, 2), and position (0, 0,
        // 1) makes (0, 0, 3).
        near(Vector3f(0f, 0f, 3f), t3.matrix.transform(Vector3f.Y))
        near(Vector3f.Z, t3.localY)
        near(-Vector3f.Y, t3.localZ)
    }

    @Test
    fun axesBuildTheirRotation() {
        // the second axis need not be perpendicular; only its plane counts
        for (t in listOf(
            Transform3d.fromXAxis(Vector3d.ZERO, Vector3d.Y, Vector3d(0.0, 1.0, 1.0)),
            Transform3d.fromYAxis(Vector3d.ZERO, -Vector3d.X, Vector3d(-1.0, 0.0, 2.0)),
            Transform3d.fromZAxis(Vector3d.ZERO, Vector3d.Z * 3.0, Vector3d(-1.0, 0.0, 0.5)),
        )) {
            // The second vector becomes local Z for fromXAxis and fromYAxis and local Y for
            // fromZAxis. For example, (0, 1, 1) loses its Y part to become Z, and (-1, 0, 0.5)
            // loses its Z part to become -X. Axis lengths such as 3Z do not matter.
            near(Vector3d.Y, t.localX)
            near(-Vector3d.X, t.localY)
            near(Vector3d.Z, t.localZ)
        }
        for (t in listOf(
            Transform3f.fromXAxis(Vector3f.ONE, Vector3f.Z, Vector3f(-1f, 0f, 1f)),
            Transform3f.fromYAxis(Vector3f.ONE, Vector3f.Y * 2f, Vector3f(-1f, 1f, 0f)),
            Transform3f.fromZAxis(Vector3f.ONE, -Vector3f.X, Vector3f(1f, 1f, 0f)),
        )) {
            near(Vector3f.Z, t.localX)
            near(Vector3f.Y, t.localY)
            near(-Vector3f.X, t.localZ)
            // Position ONE plus localX = Z gives (1, 1, 2), so these transforms keep a unit scale.
            near(Vector3f(1f, 1f, 2f), t.matrix.transform(Vector3f.X))
        }
    }

    @Test
    fun interpolationBlendsEachPart() {
        val b = Transform3f(Vector3f(2f, 0f, 0f), Vector3f(3f), QuaternionFloat.fromAxisAnge(Vector3f.Z, PI.toFloat() / 2))
        // Halfway from IDENTITY blends each part on its own: position and scale average, and the
        // rotation is half the quarter turn.
        val half = Transform3f.interpolate(Transform3f.IDENTITY, b, 0.5f)
        near(Vector3f(1f, 0f, 0f), half.position)
        // (1 + 3) / 2 = 2 per component, which shows that IDENTITY has a scale of 1.
        near(Vector3f(2f), half.scale)
        // An eighth turn about Z sends X to (cos 45°, sin 45°, 0).
        near(Vector3f(0.70710677f, 0.70710677f, 0f), half.localX)
        val bd = Transform3d(Vector3d.ONE, Vector3d.ONE, QuaternionDouble.fromAxisAnge(Vector3d.X, PI / 2))
        val halfD = Transform3d.interpolate(Transform3d.IDENTITY, bd, 0.5)
        near(Vector3d(0.5, 0.5, 0.5), halfD.position)
        // An eighth turn about X tips Z toward -Y, giving (0, -sin 45°, cos 45°).
        near(Vector3d(0.0, -0.7071067811865476, 0.7071067811865476), halfD.localZ)
    }
}
