package ru.fenrador.math.quaternion.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.geometry.FHPI
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.getAngle
import ru.fenrador.misc.toPrecision
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

/**
 *     This class is for the storage and computation rotation without gimbal lock.  Rotations can be combined with the * operator.
 */
@Serializable
data class QuaternionFloat(val x: Float, val y: Float, val z: Float, val w: Float) {
    /**
     * No-argument form is the identity rotation.
     */
    constructor() : this(0f, 0f, 0f, 1f)

    companion object {
        val IDENTITY = QuaternionFloat(0f, 0f, 0f, 1f)

        // The axis must be unit length for a unit result; angle π about (0,0,1) gives about
        // (0,0,1,0).
        fun fromAxisAnge(axis: Vector3f, angle: Float): QuaternionFloat {
            val sin = sin(angle / 2)
            return QuaternionFloat(axis.x * sin, axis.y * sin, axis.z * sin, cos(angle / 2))
        }

        // Result lies in [0, π]; q and -q give π though they rotate identically. Zero magnitude
        // yields NaN.
        fun getAngle(q1: QuaternionFloat, q2: QuaternionFloat): Float {
            val cos = q1.dot(q2) / q1.magnitude() / q2.magnitude()
            return kotlin.math.acos(cos)
        }

        fun getRotation2(source: Vector3f, target: Vector3f): QuaternionFloat {
            val angle = getAngle(source, target)
            // Near-parallel vectors give a cross product too short to normalize; angle zero yields
            // identity whatever the axis.
            if (angle < 0.00001f) {
                return fromAxisAnge(source, 0.0f)
            }
            // Opposite vectors have no cross product either: take getRotation's half turn.
            if (angle > FPI - 0.00001f) {
                return getRotation(source, target).normalize()
            }
            return fromAxisAnge(source.cross(target).normalize(), angle)
        }

        // Half-angle form: (v1×v2, |v1||v2| + v1·v2) points halfway, so no trig is needed. The
        // result is not unit length; e.g. (1,0,0)→(0,1,0) gives (0,0,1,1), which is 90° about z
        // once normalized.
        fun getRotation(v1: Vector3f, v2: Vector3f): QuaternionFloat {
            val d = v1.dot(v2)
            val axis = v1.cross(v2)
            val qw = sqrt(v1.lengthSquared() * v2.lengthSquared()) + d

            // qw = |v1||v2|(1 + cosθ), which tends to zero only when the vectors are opposite.
            return if (qw < 0.001f) {
                // vectors are 180 degrees apart: a half turn about an axis perpendicular to v1
                if (abs(v1.x) > abs(v1.z)) QuaternionFloat(-v1.y, v1.x, 0f, 0f) else QuaternionFloat(0f, -v1.z, v1.y, 0f)
            } else {

                QuaternionFloat(axis.x, axis.y, axis.z, qw)
            }
        }

        fun fromEulerAngles(xyz: Vector3f): QuaternionFloat {
            // Reads z as yaw and x as roll, the reverse of the parameter order, matching toEuler's
            // (roll, pitch, yaw).
            return fromEulerAngles(xyz.z, xyz.y, xyz.x)
        }

        fun fromEulerAngles(yaw: Float, pitch: Float, roll: Float): QuaternionFloat {
            val rollOver2 = roll * 0.5f
            val sinRollOver2 = sin(rollOver2)
            val cosRollOver2 = cos(rollOver2)

            val pitchOver2 = pitch * 0.5f
            val sinPitchOver2 = sin(pitchOver2)
            val cosPitchOver2 = cos(pitchOver2)

            val yawOver2 = yaw * 0.5f
            val sinYawOver2 = sin(yawOver2)
            val cosYawOver2 = cos(yawOver2)

            return QuaternionFloat(
                sinRollOver2 * cosPitchOver2 * cosYawOver2 - cosRollOver2 * sinPitchOver2 * sinYawOver2,
                cosRollOver2 * sinPitchOver2 * cosYawOver2 + sinRollOver2 * cosPitchOver2 * sinYawOver2,
                cosRollOver2 * cosPitchOver2 * sinYawOver2 - sinRollOver2 * sinPitchOver2 * cosYawOver2,
                cosRollOver2 * cosPitchOver2 * cosYawOver2 + sinRollOver2 * sinPitchOver2 * sinYawOver2
            )
        }

        fun fromXZ(xAxis: Vector3f, zAxis: Vector3f): QuaternionFloat {
            // Completes the basis as z × x, so a right-handed orthonormal input stays
            // right-handed.
            val yAxis = zAxis.cross(xAxis)
            val matrix = Matrix4f.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }

        fun fromYZ(yAxis: Vector3f, zAxis: Vector3f): QuaternionFloat {
            val xAxis = yAxis.cross(zAxis)
            val matrix = Matrix4f.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }

        fun fromAxis(xAxis: Vector3f, yAxis: Vector3f, zAxis: Vector3f): QuaternionFloat {
            val matrix = Matrix4f.createByAxis(xAxis, yAxis, zAxis)
            return fromMatrix(matrix)
        }


        /**
         * Create a QuaternionFloat out of a Matrix4f
         *
         * @param m : The Matrix4f
         * @return - The output quaternion
         */
        fun fromMatrix(m: Matrix4f): QuaternionFloat {
            val q = mutableListOf(0.0f, 0.0f, 0.0f, 0.0f)
            // the trace is the sum of the diagonal elements
            val nxt = arrayOf(1, 2, 0)
            // Identity gives tr=3, s=2, w=1, t=0.25 and x=y=z=0.
            val tr = m.get(0, 0) + m.get(1, 1) + m.get(2, 2)
            if (tr > 0f) {
                val s = sqrt(tr + 1f)
                val t = 0.5f / s
                return QuaternionFloat(
                    (m.get(2, 1) - m.get(1, 2)) * t, (m.get(0, 2) - m.get(2, 0)) * t,
                    (m.get(1, 0) - m.get(0, 1)) * t, s / 2f
                )

            } else {
                // diagonal is negative
                var i = 0
                // Picks the largest diagonal entry so the sqrt argument, and the divisor s, stay
                // as large as possible.
                if (m.get(1, 1) > m.get(0, 0)) i = 1
                if (m.get(2, 2) > m.get(i, i)) i = 2
                val j = nxt[i]
                val k = nxt[j]
                var s = sqrt((m.get(i, i) - (m.get(j, j) + m.get(k, k))) + 1f)
                q[i] = s * 0.5f
                // Guards division by zero for a degenerate matrix; the other components then
                // become zero.
                if (s != 0.0f) s = 0.5f / s
                q[3] = (m.get(k, j) - m.get(j, k)) * s
                q[j] = (m.get(i, j) + m.get(j, i)) * s
                q[k] = (m.get(i, k) + m.get(k, i)) * s
                return QuaternionFloat(q[0], q[1], q[2], q[3])
            }

        }

    }

    /**
     * Access x, y, z as a Vector3f
     *
     * @return The Vector3f of x, y, z
     */
    val vector3f: Vector3f
        get() = Vector3f(x, y, z)

    override fun toString(): String {
        // Two decimals only, so equal-looking strings may differ in value.
        return "Q(x=${x.toPrecision(2)}, y=${y.toPrecision(2)}, z=${z.toPrecision(2)}, W=${w.toPrecision(2)})"
    }


    /**
     * Get the magnitude of this quaternion.
     *
     * @return The magnitude of this quaternion
     */
    fun magnitude(): Float {
        return sqrt(x * x + y * y + z * z + w * w)
    }

    /**
     * Get the length of this quaternion, which is the same as the magnitude
     *
     * @return The magnitude of this quaternion
     */
    fun length(): Float {
        return magnitude()
    }

    /**
     * Get the squared length of this quaternion, which is just the magnitude without the sqrt() call
     *
     * @return The squared magnitude of this quaternion
     */
    fun lengthSquared(): Float {
        return x * x + y * y + z * z + w * w
    }

    /**
     * Returns the norm of this quaternion, which is the same as the squared length
     *
     * @return The norm of this quaternion
     */
    fun norm(): Float {
        return lengthSquared()
    }

    /**
     * Get the conjugate of this quaternion, which results in (w, -x, -y, -z)
     *
     * @return Quaternion conjugate
     */
    fun conjugate(): QuaternionFloat {
        return QuaternionFloat(-x, -y, -z, w)
    }

    operator fun plus(other: QuaternionFloat): QuaternionFloat {
        return QuaternionFloat(x + other.x, y + other.y, z + other.z, w + other.w)
    }


    operator fun minus(other: QuaternionFloat): QuaternionFloat {
        return QuaternionFloat(x - other.x, y - other.y, z - other.z, w - other.w)
    }

    operator fun div(value: Float): QuaternionFloat {
        return QuaternionFloat(x / value, y / value, z / value, w / value)
    }

    operator fun times(value: Float): QuaternionFloat {
        return QuaternionFloat(x * value, y * value, z * value, w * value)
    }

    /**
     * Hamilton product: w = w1w2 − v1·v2, v = w1v2 + w2v1 + v1×v2. Not commutative: (a *
     * b).transform(v) applies b first, then a.
     */
    operator fun times(other: QuaternionFloat): QuaternionFloat {
        val dot = x * other.x + y * other.y + z * other.z
        val crossX = y * other.z - z * other.y
        val crossY = z * other.x - x * other.z
        val crossZ = x * other.y - y * other.x
        val addX = w * other.x + other.w * x
        val addY = w * other.y + other.w * y
        val addZ = w * other.z + other.w * z
        val W = w * other.w - dot
        return QuaternionFloat(crossX + addX, crossY + addY, crossZ + addZ, W)
    }

    operator fun unaryMinus(): QuaternionFloat {
        // -q stands for the same rotation as q.
        return times(-1f)
    }

    fun toPrecision(precision: Int): String {
        return "${x.toPrecision(precision)}; ${y.toPrecision(precision)}; ${z.toPrecision(precision)}; s=${w.toPrecision(precision)}"
    }

    fun transform(value: Vector3f): Vector3f {
        // Uses the inverse instead of the conjugate, so a non-unit quaternion still rotates
        // without scaling the vector.
        return (this * value.quaternion * this.inverse()).vector3f
    }

    fun toEuler(): Vector3f {
        // roll (x-axis rotation)
        val sinr_cosp = 2 * (w * x + y * z);
        val cosr_cosp = 1 - 2 * (x * x + y * y);
        val roll = atan2(sinr_cosp, cosr_cosp);

        // pitch (y-axis rotation)
        val sinp = 2 * (w * y - z * x);
        // Rounding can push sinp past ±1, where asin returns NaN; the pitch is clamped to ±π/2
        // instead.
        val pitch = if (abs(sinp) >= 1) {
            FHPI * sinp.sign // use 90 degrees if out of range
        } else {
            asin(sinp);
        }


        // yaw (z-axis rotation)
        val siny_cosp = 2 * (w * z + x * y);
        val cosy_cosp = 1 - 2 * (y * y + z * z);
        val yaw = atan2(siny_cosp, cosy_cosp);

        return Vector3f(roll, pitch, yaw)
    }

    /**
     * Calculates the dot product for this quaternion
     *
     * @param other The other quaternion for the calculation
     * @return The float value of the dot product
     */
    fun dot(other: QuaternionFloat): Float {
        return x * other.x + y * other.y + z * other.z + w * other.w
    }


    /**
     * Converts the quaternion into a new quaternion that is a conjugate divided by the norm
     *
     * @return The inversion
     */
    fun inverse(): QuaternionFloat {
        // A zero quaternion divides 0 by 0 and gives NaN components.
        return conjugate().div(norm())
    }

    fun normalize(): QuaternionFloat {
        val len = length()

        // A zero quaternion is returned unchanged so no division by zero occurs.
        return if (len == 0f) {
            this
        } else {
            this / len
        }
    }


    fun isFinite(): Boolean {
        return !x.isInfinite() && !x.isNaN() && !y.isInfinite() && !y.isNaN() && !z.isInfinite() && !z.isNaN() && !w.isInfinite() && !w.isNaN()
    }


}
