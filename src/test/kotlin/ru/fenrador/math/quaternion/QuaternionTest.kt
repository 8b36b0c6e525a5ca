/*
 * Checks the Double and Float quaternion types against rotations that can be worked by hand:
 * axis-angle construction, turning basis vectors, shortest-arc rotations between vectors, matrix
 * round trips, construction from basis axes, composition order, inversion and Euler conversion.
 * The near helpers compare vectors by the length of their difference. sameRotation compares
 * quaternions by the absolute dot product of their normalized forms, so q and -q pass as equal.
 * Every test builds its inputs from named unit vectors and simple angles.
 */
package ru.fenrador.math.quaternion

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.quad_matrix.float64.Matrix4d
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d

class QuaternionTest {
    /**
     * Double vectors must agree to within 1e-6 in Euclidean distance; the Float overload below
     * allows the looser 1e-4.
     */
    private fun near(expected: Vector3d, actual: Vector3d) =
        assertTrue((expected - actual).length() < 1e-6, "expected $expected, got $actual")

    private fun near(expected: Vector3f, actual: Vector3f) =
        assertTrue((expected - actual).length() < 1e-4f, "expected $expected, got $actual")

    // q and -q are the same rotation
    private fun sameRotation(expected: QuaternionDouble, actual: QuaternionDouble) =
        assertEquals(1.0, abs(expected.normalize().dot(actual.normalize())), 1e-9, "$expected vs $actual")

    @Test
    fun quaternionsBuildTurnAndPrint() {
        val q = QuaternionDouble.fromAxisAnge(Vector3d.Z, PI / 2)
        val h = sqrt(0.5)
        // A quarter turn about Z has half-angle π/4, so z and W both equal sin(π/4) = cos(π/4) =
        // sqrt(0.5) ≈ 0.7071, and getAngle between this literal and q is expected to be zero.
        assertEquals(0.0, QuaternionDouble.getAngle(QuaternionDouble(0.0, 0.0, h, h), q), 1e-6)
        near(Vector3d.Y, q.transform(Vector3d.X))
        // The result of getRotation is normalized before the comparison, so the test does not
        // require it to return a unit quaternion.
        assertEquals(0.0, QuaternionDouble.getAngle(q, QuaternionDouble.getRotation(Vector3d.X, Vector3d.Y).normalize()), 1e-6)
        // Opposite vectors have no unique rotation axis, but each of these helpers must still
        // produce a half turn that sends the vector to its negation.
        near(-Vector3d.Y, QuaternionDouble.getRotation(Vector3d.Y, -Vector3d.Y).transform(Vector3d.Y))
        near(-Vector3d.X, QuaternionDouble.getRotation2(Vector3d.X, -Vector3d.X).transform(Vector3d.X))
        near(-Vector3f.Z, QuaternionFloat.getRotation2(Vector3f.Z, -Vector3f.Z).transform(Vector3f.Z))
        // Converting to a 4x4 rotation matrix and back must give the same rotation up to sign.
        sameRotation(q, QuaternionDouble.fromMatrix(Matrix4d.rotate(q)))
        val qf = QuaternionFloat.fromAxisAnge(Vector3f.Z, PI.toFloat() / 2)
        // In single precision, a getAngle near zero within 1e-3 serves as the equality check.
        assertEquals(0f, QuaternionFloat.getAngle(qf, QuaternionFloat.fromMatrix(Matrix4f.rotate(qf))), 1e-3f)
        // Yaw alone comes back in the z component of toEuler.
        assertEquals(PI / 2, QuaternionDouble.fromEulerAngles(yaw = PI / 2, pitch = 0.0, roll = 0.0).toEuler().z, 1e-9)
        // toString prints two decimals, so sqrt(0.5) shows as 0.71, and the Float type must print
        // the same text.
        assertEquals("Q(x=0.00, y=0.00, z=0.71, W=0.71)", q.toString())
        assertEquals("Q(x=0.00, y=0.00, z=0.71, W=0.71)", qf.toString())
    }

    @Test
    fun halfTurnFallbackAxisIsPerpendicular() {
        // Besides the basis axes, two skewed vectors check that a half turn's axis is
        // perpendicular to inputs in general position.
        val axes = listOf(Vector3d.X, Vector3d.Y, Vector3d.Z, Vector3d(1.0, 2.0, 3.0), Vector3d(0.0, -3.0, 0.5))
        for (v in axes) {
            near(-v, QuaternionDouble.getRotation(v, -v).transform(v))
            val f = Vector3f(v.x.toFloat(), v.y.toFloat(), v.z.toFloat())
            near(-f, QuaternionFloat.getRotation(f, -f).transform(f))
        }
    }

    @Test
    fun fromMatrixInvertsRotateOnEveryBranch() {
        // angles past 120 degrees give a non-positive trace; each axis picks another largest diagonal
        val axes = listOf(Vector3d.X, Vector3d.Y, Vector3d.Z, Vector3d(1.0, 2.0, 3.0).normalize(), Vector3d(-2.0, 1.0, 0.5).normalize())
        // Each of the five axes is tried at three angles, giving fifteen round trips per
        // precision.
        for (axis in axes) for (angle in listOf(0.7, 2.5, PI)) {
            val q = QuaternionDouble.fromAxisAnge(axis, angle)
            sameRotation(q, QuaternionDouble.fromMatrix(Matrix4d.rotate(q)))
            val qf = QuaternionFloat.fromAxisAnge(Vector3f(axis.x.toFloat(), axis.y.toFloat(), axis.z.toFloat()), angle.toFloat())
            val back = QuaternionFloat.fromMatrix(Matrix4f.rotate(qf))
            // Taking abs of the dot product ignores the sign flip between q and -q.
            assertEquals(1f, abs(qf.dot(back)), 1e-4f, "$qf vs $back")
        }
    }

    @Test
    fun basisAxesGiveTheirRotation() {
        // x -> Y, y -> -X, z -> Z is a quarter turn about Z
        val quarter = QuaternionDouble.fromAxisAnge(Vector3d.Z, PI / 2)
        // fromAxis takes the images of x, y and z in that order.
        sameRotation(quarter, QuaternionDouble.fromAxis(Vector3d.Y, -Vector3d.X, Vector3d.Z))
        // fromXZ and fromYZ derive the missing axis from the two given, so they must match the
        // three-axis version.
        sameRotation(quarter, QuaternionDouble.fromXZ(Vector3d.Y, Vector3d.Z))
        sameRotation(quarter, QuaternionDouble.fromYZ(-Vector3d.X, Vector3d.Z))
        // Sending x to Z and z to -X leaves y fixed, since (-X) × Z = Y.
        val q = QuaternionFloat.fromXZ(Vector3f.Z, -Vector3f.X)
        near(Vector3f.Z, q.transform(Vector3f.X))
        near(Vector3f.Y, q.transform(Vector3f.Y))
        // fromYZ sends y to X while keeping z, so Y must come out as X.
        near(Vector3f.X, QuaternionFloat.fromYZ(Vector3f.X, Vector3f.Z).transform(Vector3f.Y))
        near(-Vector3f.X, QuaternionFloat.fromAxis(Vector3f.Y, -Vector3f.Z, -Vector3f.X).transform(Vector3f.Z))
    }

    @Test
    fun composeInvertAndEuler() {
        val a = QuaternionDouble.fromAxisAnge(Vector3d.Z, PI / 2)
        val b = QuaternionDouble.fromAxisAnge(Vector3d.X, PI / 2)
        // (a * b) applies b first
        near(Vector3d.Y, (a * b).transform(Vector3d.X))
        // Reversed, a first turns X to Y, and then b's quarter turn about X lifts Y to Z.
        near(Vector3d.Z, (b * a).transform(Vector3d.X))
        // a non-unit quaternion still rotates without scaling, and inverse undoes it
        val scaled = a * 3.0
        near(Vector3d.Y, scaled.transform(Vector3d.X))
        // The product with the inverse is compared to IDENTITY through sameRotation, so only its
        // direction counts, not its length.
        sameRotation(QuaternionDouble.IDENTITY, scaled * scaled.inverse())
        assertEquals(1.0, scaled.normalize().length(), 1e-12)
        // Normalizing the zero quaternion is expected to return zero rather than NaN components.
        assertEquals(QuaternionDouble(0.0, 0.0, 0.0, 0.0), QuaternionDouble(0.0, 0.0, 0.0, 0.0).normalize())
        assertEquals(QuaternionFloat(0f, 0f, 0f, 0f), QuaternionFloat(0f, 0f, 0f, 0f).normalize())

        // Positional arguments run yaw, pitch, roll, while toEuler returns roll in x, pitch in y
        // and yaw in z, so 0.3, 0.2, 0.1 comes back as (0.1, 0.2, 0.3).
        near(Vector3d(0.1, 0.2, 0.3), QuaternionDouble.fromEulerAngles(0.3, 0.2, 0.1).toEuler())
        // The vector overload takes the same (x, y, z) layout that toEuler returns.
        near(Vector3d(0.1, 0.2, 0.3), QuaternionDouble.fromEulerAngles(Vector3d(0.1, 0.2, 0.3)).toEuler())
        near(Vector3f(0.1f, 0.2f, 0.3f), QuaternionFloat.fromEulerAngles(Vector3f(0.1f, 0.2f, 0.3f)).toEuler())
        // pitch at the pole is clamped, not NaN
        assertEquals(PI / 2, QuaternionDouble.fromEulerAngles(0.0, PI / 2, 0.0).toEuler().y, 1e-6)
        // The Float version must reach the pole to within 1e-3.
        assertEquals(PI.toFloat() / 2, QuaternionFloat.fromEulerAngles(0f, PI.toFloat() / 2, 0f).toEuler().y, 1e-3f)
    }
}
