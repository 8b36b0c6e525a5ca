/*
 * A double-precision quaternion with vector part x, y, z and scalar w, used to represent and apply
 * 3D rotations. Every operator returns a new instance. The Hamilton product in times(other)
 * underlies transform, which rotates a vector as q times v times inverse(). Companion factories
 * build quaternions from an axis and angle, Euler angles, a pair of vectors, or a frame of axes
 * turned into a Matrix4d and read back by fromMatrix. toEuler converts the other way.
 */
package ru.fenrador.math.quaternion.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.geometry.HPI
import ru.fenrador.math.quad_matrix.float64.Matrix4d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.getAngle
import ru.fenrador.misc.toPrecision
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

@Serializable
data class QuaternionDouble(val x: Double = 0.0, val y: Double = 0.0, val z: Double = 0.0, val w: Double = 1.0) {

    fun magnitude(): Double {
        return sqrt(x * x + y * y + z * z + w * w)
    }

    fun length(): Double {
        return magnitude()
    }

    fun lengthSquared(): Double {
        return x * x + y * y + z * z + w * w
    }

    /**
     * This returns the squared length, not the magnitude. inverse depends on that, since the
     * inverse is the conjugate divided by the squared length.
     */
    fun norm(): Double {
        return lengthSquared()
    }

    fun conjugate(): QuaternionDouble {
        return QuaternionDouble(-x, -y, -z, w)
    }

    operator fun plus(other: QuaternionDouble): QuaternionDouble {
        return QuaternionDouble(x + other.x, y + other.y, z + other.z, w + other.w)
    }

    operator fun minus(other: QuaternionDouble): QuaternionDouble {
        return QuaternionDouble(x - other.x, y - other.y, z - other.z, w - other.w)
    }

    operator fun div(value: Double): QuaternionDouble {
        return QuaternionDouble(x / value, y / value, z / value, w / value)
    }

    operator fun times(value: Double): QuaternionDouble {
        return QuaternionDouble(x * value, y * value, z * value, w * value)
    }

    /**
     * This computes the Hamilton product: the vector part is v1 × v2 + w1·v2 + w2·v1 and the
     * scalar is w1·w2 − v1·v2, so the order of the operands matters. For example, i times j (x=1
     * times y=1) gives crossZ=1, which is (0,0,1,0), while j times i gives (0,0,-1,0).
     */
    operator fun times(other: QuaternionDouble): QuaternionDouble {
        val dot = x * other.x + y * other.y + z * other.z
        val crossX = y * other.z - z * other.y
        val crossY = z * other.x - x * other.z
        val crossZ = x * other.y - y * other.x
        val addX = w * other.x + other.w * x
        val addY = w * other.y + other.w * y
        val addZ = w * other.z + other.w * z
        val W = w * other.w - dot
        return QuaternionDouble(crossX + addX, crossY + addY, crossZ + addZ, W)
    }

    override fun toString(): String {
        return "Q(x=" + toPrecision(x, 2) + ", y=" + toPrecision(y, 2) + ", z=" + toPrecision(z, 2) + ", W=" + toPrecision(w, 2) + ")"
    }

    fun getVector3d(): Vector3d {
        return Vector3d(x, y, z)
    }

    operator fun unaryMinus(): QuaternionDouble {
        return times(-1.0)
    }

    fun toPrecision(precision: Int): String {
        return toPrecision(x, precision) + "; " + toPrecision(y, precision) + "; " + toPrecision(z, precision) + "; s=" + toPrecision(w, precision)
    }

    /**
     * Using inverse instead of conjugate means a non-unit quaternion still rotates without
     * scaling, because its squared length cancels out. A zero quaternion makes the norm 0, so the
     * division yields NaN.
     */
    fun transform(value: Vector3d): Vector3d {
        return this.times(value.quaternion).times(inverse()).getVector3d()
    }

    fun toEuler(): Vector3d {
        // roll (x-axis rotation)
        val sinr_cosp = 2 * (w * x + y * z)
        val cosr_cosp = 1 - 2 * (x * x + y * y)
        val roll = atan2(sinr_cosp, cosr_cosp)

        // pitch (y-axis rotation)
        val sinp = 2 * (w * y - z * x)
        val pitch: Double
        // asin is NaN outside [-1, 1], and rounding can push sinp slightly past ±1 near gimbal
        // lock.
        pitch = if (abs(sinp) >= 1) Math.copySign(HPI, sinp) // use 90 degrees if out of range
        else asin(sinp)

        // yaw (z-axis rotation)
        val siny_cosp = 2 * (w * z + x * y)
        val cosy_cosp = 1 - 2 * (y * y + z * z)
        val yaw = atan2(siny_cosp, cosy_cosp)

        // The roll, pitch, yaw order matches fromEulerAngles(xyz), which reads z as yaw and x as
        // roll, so the two convert back and forth.
        return Vector3d(roll, pitch, yaw)
    }

    fun dot(other: QuaternionDouble): Double {
        return x * other.x + y * other.y + z * other.z + w * other.w
    }

    fun inverse(): QuaternionDouble {
        return conjugate().div(norm())
    }

    fun normalize(): QuaternionDouble {
        val len = length()
        // A zero quaternion is returned unchanged, which avoids a 0/0 division that would produce
        // NaN components.
        return if (len == 0.0) this else this / len
    }

    fun isFinite(): Boolean {
        return x.isFinite() && y.isFinite() && z.isFinite() && w.isFinite()
    }

    companion object {

        val IDENTITY = QuaternionDouble(0.0, 0.0, 0.0, 1.0)

        /**
         * The angle is in radians and is halved. The result has unit length only when the axis
         * does: axis (0,0,1) with angle π gives about (0,0,1,0).
         */
        fun fromAxisAnge(axis: Vector3d, angle: Double): QuaternionDouble {
            val s = sin(angle / 2)
            return QuaternionDouble(axis.x * s, axis.y * s, axis.z * s, cos(angle / 2))
        }


        fun getAngle(q1: QuaternionDouble, q2: QuaternionDouble): Double {
            // Dividing by both magnitudes makes the result independent of scale, and acos keeps it
            // within [0, π].
            val cos = q1.dot(q2) / q1.magnitude() / q2.magnitude()
            return acos(cos)
        }


        fun getRotation2(source: Vector3d, target: Vector3d): QuaternionDouble {
            val angle = getAngle(source, target)
            // With a zero angle, sin(0)=0 and cos(0)=1, so the result is the identity whatever
            // source is.
            if (angle < 1e-6) {
                return fromAxisAnge(source, 0.0)
            } else if (angle > PI - 1e-6) {
                // Opposite directions have no cross product either: take getRotation's half turn.
                return getRotation(source, target).normalize()
            } else {
                // The cross product is normalized so that fromAxisAnge produces a unit quaternion.
                return fromAxisAnge(source.cross(target).normalize(), angle)
            }
        }

        fun getRotation(v1: Vector3d, v2: Vector3d): QuaternionDouble {
            val d = v1.dot(v2)
            val axis = v1.cross(v2)

            // qw = |v1||v2|(1+cosθ) and the axis is |v1||v2|sinθ·n, which together give the
            // half-angle rotation scaled by a positive factor, so the result is not normalized.
            // For v1=(1,0,0) and v2=(0,1,0): d=0, axis=(0,0,1), qw=1, giving (0,0,1,1), a 90° turn
            // about z once normalized.
            val qw = sqrt(v1.lengthSquared() * v2.lengthSquared()) + d
            // For nearly opposite vectors the cross product vanishes, so a fallback with w = 0 (a
            // half turn about an axis perpendicular to v1) is returned.
            if (qw < 0.0001) {
                // Both candidates have a zero dot product with v1. Picking by the larger of |x|
                // and |z| keeps the chosen one nonzero for any nonzero v1, but it is not
                // normalized.
                return if (abs(v1.x) > abs(v1.z)) QuaternionDouble(-v1.y, v1.x, 0.0, 0.0) else QuaternionDouble(0.0, -v1.z, v1.y, 0.0)
            } else {
                return QuaternionDouble(axis.x, axis.y, axis.z, qw)
            }
        }

        fun fromEulerAngles(xyz: Vector3d): QuaternionDouble {
            return fromEulerAngles(xyz.z, xyz.y, xyz.x)
        }

        /**
         * Yaw turns about z, pitch about y and roll about x. The expanded products combine the
         * three half-angle rotations in the same convention that toEuler inverts.
         */
        fun fromEulerAngles(yaw: Double, pitch: Double, roll: Double): QuaternionDouble {
            val sinYaw = sin(yaw * 0.5)
            val cosYaw = cos(yaw * 0.5)
            val sinPitch = sin(pitch * 0.5)
            val cosPitch = cos(pitch * 0.5)
            val sinRoll = sin(roll * 0.5)
            val cosRoll = cos(roll * 0.5)

            return QuaternionDouble(
                    sinRoll * cosPitch * cosYaw - cosRoll * sinPitch * sinYaw,
                    cosRoll * sinPitch * cosYaw + sinRoll * cosPitch * sinYaw,
                    cosRoll * cosPitch * sinYaw - sinRoll * sinPitch * cosYaw,
                    cosRoll * cosPitch * cosYaw + sinRoll * sinPitch * sinYaw
            )
        }

        fun fromXZ(xAxis: Vector3d, zAxis: Vector3d): QuaternionDouble {
            // z × x gives a y axis that completes a right-handed frame. The result is a rotation
            // only if xAxis and zAxis are orthonormal.
            val yAxis = zAxis.cross(xAxis)
            val matrix = Matrix4d.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }

        fun fromYZ(yAxis: Vector3d, zAxis: Vector3d): QuaternionDouble {
            val xAxis = yAxis.cross(zAxis)
            val matrix = Matrix4d.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }

        fun fromAxis(xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): QuaternionDouble {
            val matrix = Matrix4d.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }


        fun fromMatrix(m: Matrix4d): QuaternionDouble {
            var i: Int
            var j: Int
            var k: Int
            val q = mutableListOf(0.0, 0.0, 0.0, 0.0)
            val nxt = arrayOf(1, 2, 0)
            var s: Double

            // When the trace is positive, w is sqrt(tr+1)/2 and is safely away from zero. For the
            // identity matrix: tr=3, s=2, w=1, and the off-diagonal differences are all 0.
            val tr = m[0, 0] + m[1, 1] + m[2, 2]
            if (tr > 0.0) {
                s = sqrt(tr + 1.0)
                val t = 0.5 / s
                return QuaternionDouble((m[2, 1] - m[1, 2]) * t, (m[0, 2] - m[2, 0]) * t, (m[1, 0] - m[0, 1]) * t, s / 2)
            }
            // Otherwise the largest diagonal entry is chosen so the sqrt argument stays large, and
            // nxt cycles i to j to k. For a 180° turn about x, the diagonal is (1,-1,-1): i=0,
            // s=sqrt(4)=2, q[0]=1 and w=0.
            i = 0
            if (m[1, 1] > m[i, i]) i = 1
            if (m[2, 2] > m[i, i]) i = 2
            j = nxt[i]
            k = nxt[j]
            s = sqrt(m[i, i] - (m[j, j] + m[k, k]) + 1.0)
            q[i] = s * 0.5
            // If s is zero, it stays zero, so the remaining components become 0 instead of
            // dividing by zero.
            if (s != 0.0) s = 0.5 / s
            q[3] = (m[k, j] - m[j, k]) * s
            q[j] = (m[i, j] + m[j, i]) * s
            q[k] = (m[i, k] + m[k, i]) * s
            return QuaternionDouble(q[0], q[1], q[2], q[3])
        }
    }


}
