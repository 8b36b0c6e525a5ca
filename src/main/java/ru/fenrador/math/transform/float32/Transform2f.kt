package ru.fenrador.math.transform.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.vector.float32.Vector2f

@Serializable
data class Transform2f(
    val position: Vector2f,
    val scale: Vector2f = Vector2f.ONE,
    val rotation: DegreeFloat = DegreeFloat.ZERO,
) {
    companion object {
        /**
         * Unit scale and zero rotation, not all zeros.
         */
        val ZERO = Transform2f(Vector2f.ZERO)
    }

    /**
     * Computed once at construction; the left factor applies first, so a point is scaled, then
     * rotated, then moved by position, which itself is neither scaled nor rotated.
     */
    val matrix = Matrix3f.scale(scale) * Matrix3f.rotate(rotation) * Matrix3f.translate(position)

    fun rotate(delta: DegreeFloat): Transform2f = copy(rotation = rotation + delta)
    fun translate(delta: Vector2f): Transform2f = copy(position = position + delta)
    /**
     * Adds to scale rather than multiplying: delta (1,1) turns scale (2,3) into (3,4).
     */
    fun scale(delta: Vector2f): Transform2f = copy(scale = scale + delta)
}
