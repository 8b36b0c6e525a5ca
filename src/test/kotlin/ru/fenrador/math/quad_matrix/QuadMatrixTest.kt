/*
 * Checks 3x3 and 4x4 matrices in float and double: translate, scale, rotate, compose, products,
 * determinant, inverse, transpose and projections, plus agreement with quaternion rotation. The
 * near helpers compare vectors by the length of their difference, using 1e-9 for doubles and 1e-4
 * for floats. nearIdentity checks each element of data against IDENTITY.
 */
package ru.fenrador.math.quad_matrix

import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.quad_matrix.float64.Matrix3d
import ru.fenrador.math.quad_matrix.float64.Matrix4d
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d

class QuadMatrixTest {
    private fun near(expected: Vector3d, actual: Vector3d) =
        assertTrue((expected - actual).length() < 1e-9, "expected $expected, got $actual")

    private fun near(expected: Vector3f, actual: Vector3f) =
        assertTrue((expected - actual).length() < 1e-4f, "expected $expected, got $actual")

    private fun near(expected: Vector2f, actual: Vector2f) =
        assertTrue((expected - actual).length() < 1e-4f, "expected $expected, got $actual")

    private fun nearIdentity(m: Matrix4d, tolerance: Double = 1e-9) =
        m.data.forEachIndexed { i, v -> assertEquals(Matrix4d.IDENTITY[i], v, tolerance) }

    @Test
    fun matricesTransformInvertAndProject() {
        val t = Matrix3d.translate(5.0, 7.0)
        // (1,2) moved by (5,7) gives (6,9). The 3-component form with w = 1 keeps w at 1.
        assertEquals(Vector2d(6.0, 9.0), t.transform(Vector2d(1.0, 2.0)))
        assertEquals(Vector3d(6.0, 9.0, 1.0), t.transform(Vector3d(1.0, 2.0, 1.0)))
        val s = Matrix3d.scale(2.0, 4.0)
        // The determinant is 2*4 = 8, and the inverse scales by the reciprocals 0.5 and 0.25.
        assertEquals(8.0, s.determinant())
        assertEquals(Matrix3d.scale(0.5, 0.25), s.inverse())
        assertEquals(Vector3d(1.0, 2.0, 3.0), Matrix4d.translate(Vector3d(1.0, 2.0, 3.0)).transform(Vector3d.ZERO))
        // The far corner (800,600) of the 0..800 by 0..600 area maps to (1,1). z = 0 lies midway
        // between near -1 and far 1, so it maps to 0.
        near(Vector3f(1f, 1f, 0f), Matrix4f.orthographic(0f, 800f, 0f, 600f, -1f, 1f).transform(Vector3f(800f, 600f, 0f)))
        assertEquals(Matrix3d.IDENTITY, matrix3x3(1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0))
    }

    @Test
    fun matrix3TransformsVector3LikeVector2() {
        val m = Matrix3f.compose(Vector2f(2f, 3f), DegreeFloat(30f), Vector2f(5f, -1f))
        val p = m.transform(Vector2f(1.5f, -2f))
        // Transforming a Vector2 must equal transforming the same point as a Vector3 with z = 1.
        near(Vector3f(p.x, p.y, 1f), m.transform(Vector3f(1.5f, -2f, 1f)))
        assertEquals(Vector3f(6f, 9f, 1f), Matrix3f.translate(5f, 7f).transform(Vector3f(1f, 2f, 1f)))
        // Matrix3 turns clockwise under transform(Vector2), as documented
        val r = Matrix3d.rotate(DegreeDouble(90.0)).transform(Vector2d(1.0, 0.0))
        assertEquals(0.0, r.x, 1e-9)
        assertEquals(-1.0, r.y, 1e-9)
    }

    @Test
    fun productsApplyTheLeftMatrixFirst() {
        // translate then scale, so the offset is scaled
        assertEquals(Vector2d(4.0, 2.0), (Matrix3d.translate(1.0, 0.0) * Matrix3d.scale(2.0, 2.0)).transform(Vector2d(1.0, 1.0)))
        // Compose scales by its first argument and then adds its third: (1,1)*2+(1,0) = (3,2).
        assertEquals(Vector2d(3.0, 2.0), Matrix3d.compose(Vector2d(2.0, 2.0), DegreeDouble(0.0), Vector2d(1.0, 0.0)).transform(Vector2d(1.0, 1.0)))
        // an identity built apart from IDENTITY takes the full product and gives the same result
        val copy = matrix3x3(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)
        assertEquals(Matrix3f.translate(2f, 3f), copy * Matrix3f.translate(2f, 3f))

        // The axis (1,2,2)/3 has length 1.
        val q = QuaternionDouble.fromAxisAnge(Vector3d(1.0, 2.0, 2.0) / 3.0, 1.1)
        val v = Vector3d(0.3, -2.0, 1.5)
        near(q.transform(v), Matrix4d.rotate(q).transform(v))
        // The expected value is the quaternion applied to 2v, plus X, so compose scales, then
        // rotates, then translates.
        near(q.transform(v * 2.0) + Vector3d.X, Matrix4d.compose(Vector3d(2.0, 2.0, 2.0), q, Vector3d.X).transform(v))
        // The overload that takes the translation first must build the same transform.
        near(Matrix4d.compose(Vector3d(2.0, 3.0, 4.0), q, Vector3d.X).transform(v), Matrix4d.compose(Vector3d.X, Vector3d(2.0, 3.0, 4.0), q).transform(v))
        // The axis (0,0.6,0.8) has length 1.
        val qf = QuaternionFloat.fromAxisAnge(Vector3f(0f, 0.6f, 0.8f), 2f)
        val vf = Vector3f(1f, 2f, 3f)
        near(qf.transform(vf), Matrix4f.rotate(qf).transform(vf))
        near(Matrix4f.compose(Vector3f(2f, 3f, 4f), qf, Vector3f.Y).transform(vf), Matrix4f.compose(Vector3f.Y, Vector3f(2f, 3f, 4f), qf).transform(vf))
    }

    @Test
    fun createByAxisMapsTheBasisOntoTheAxes() {
        // The unit X axis maps to the first argument and the unit Y axis to the second.
        val m = Matrix4d.createByAxis(Vector3d.Y, -Vector3d.X, Vector3d.Z)
        near(Vector3d.Y, m.transform(Vector3d.X))
        near(-Vector3d.X, m.transform(Vector3d.Y))
        val f = Matrix4f.createByAxis(Vector3f.Z, Vector3f.X, Vector3f.Y)
        near(Vector3f.Z, f.transform(Vector3f.X))
        near(Vector3f.X, f.transform(Vector3f.Y))
        near(Vector3f.Y, f.transform(Vector3f.Z))
    }

    @Test
    fun determinantInverseAndTranspose() {
        val m = Matrix4d.compose(Vector3d(2.0, 3.0, 4.0), QuaternionDouble.fromAxisAnge(Vector3d.Y, 0.4), Vector3d(1.0, -2.0, 5.0))
        // Rotation and translation leave the determinant at the product of the scales: 2*3*4 = 24.
        assertEquals(24.0, m.determinant(), 1e-9)
        nearIdentity(m * m.inverse())
        // The float inverse is only trusted to 1e-5 once it is widened back to double.
        nearIdentity(m.toMatrix4f().inverse().toMatrix4d() * m, 1e-5)
        assertEquals(24f, m.toMatrix4f().determinant(), 1e-4f)
        // The upper 3x3 block [[1,2,0],[0,1,3],[4,0,1]] has determinant 1*1 - 2*(0-12) = 25.
        val skew = matrix4x4(1.0, 2.0, 0.0, 0.0, 0.0, 1.0, 3.0, 0.0, 4.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0)
        assertEquals(25.0, skew.determinant(), 1e-9)
        assertEquals(25.0, skew.transpose().determinant(), 1e-9)
        nearIdentity(skew.inverse() * skew)
        assertEquals(skew, skew.transpose().transpose())
        // Transposing moves element 1 of the flat data, which is 2, to element 4.
        assertEquals(2.0, skew.transpose()[4])
        assertEquals(skew.toMatrix4f().transpose(), skew.transpose().toMatrix4f())

        val m3 = Matrix3d.compose(Vector2d(2.0, 5.0), DegreeDouble(40.0), Vector2d(3.0, 1.0))
        // The scales give 2*5 = 10, and the rotation does not change it.
        assertEquals(10.0, m3.determinant(), 1e-9)
        val back = (m3 * m3.inverse()).data
        back.forEachIndexed { i, v -> assertEquals(Matrix3d.IDENTITY[i], v, 1e-9) }
        assertEquals(m3.transpose().determinant(), m3.determinant(), 1e-9)
        // The inverse subtracts the offset: 0.5-1 = -0.5 and -1.75+2 = 0.25.
        assertEquals(Vector2f(-0.5f, 0.25f), Matrix3f.translate(1f, -2f).inverse().transform(Vector2f(0.5f, -1.75f)))

        // A zero scale makes the matrix singular. The 3x3 inverses are expected to throw an Error
        // and the 4x4 ones a RuntimeException.
        assertFailsWith<Error> { Matrix3d.scale(0.0, 1.0).inverse() }
        assertFailsWith<Error> { Matrix3f.scale(1f, 0f).inverse() }
        assertFailsWith<RuntimeException> { Matrix4d.scale(Vector3d(1.0, 0.0, 1.0)).inverse() }
        assertFailsWith<RuntimeException> { Matrix4f.scale(Vector3f(0f, 1f, 1f)).inverse() }
        // Two values are too few for a 3x3 matrix.
        assertFailsWith<Error> { matrix3x3(1.0, 2.0) }
    }

    @Test
    fun projectionsMapTheirVolumeOntoTheCube() {
        // At near distance 1, the point (2,1) maps to the corner, which fits half-height 1 and
        // half-width 2 for aspect 2. z = -10 on the far plane maps to depth 1.
        val p = Matrix4f.perspective(90f, 2f, 1f, 10f)
        near(Vector3f(1f, 1f, -1f), p.transform(Vector3f(2f, 1f, -1f)))
        near(Vector3f(0f, 0f, 1f), p.transform(Vector3f(0f, 0f, -10f)))
        val f = Matrix4f.frustum(-2f, 2f, -1f, 1f, 1f, 10f)
        near(Vector3f(1f, 1f, -1f), f.transform(Vector3f(2f, 1f, -1f)))
        // At the far distance 10, the frustum's -2..-1 corner grows tenfold to (-20,-10).
        near(Vector3f(-1f, -1f, 1f), f.transform(Vector3f(-20f, -10f, -10f)))
        // z = -3 lies on the far plane 3, so it maps to depth 1.
        near(Vector3f(-1f, -1f, 1f), Matrix4d.orthographic(0.0, 10.0, 0.0, 5.0, 1.0, 3.0).toMatrix4f().transform(Vector3f(0f, 0f, -3f)))

        near(Vector2f(-1f, 1f), Matrix3f.orthographic(0f, 800f, 0f, 600f).transform(Vector2f(0f, 600f)))
        // With true, the origin maps to the top-left (-1,1), so y is flipped.
        near(Vector2f(-1f, 1f), Matrix3f.orthographic(Dimension2f(800f, 600f), true).transform(Vector2f(0f, 0f)))
        // odd sizes put the extra unit on the negative side
        val c = Matrix3f.orthographic(Dimension2i(5, 4), false, true)
        // A width of 5 spans -3 to 2 and a height of 4 spans -2 to 2.
        near(Vector2f(-1f, -1f), c.transform(Vector2f(-3f, -2f)))
        near(Vector2f(1f, 1f), c.transform(Vector2f(2f, 2f)))
        // Setting the middle flag to true flips y, so (-3,2) lands at (-1,-1).
        near(Vector2f(-1f, -1f), Matrix3f.orthographic(Dimension2i(5, 4), true, true).transform(Vector2f(-3f, 2f)))
    }
}
