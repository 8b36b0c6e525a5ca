/*
 * Prints one sample result from each of several parts of the library. The steps are a vector sum,
 * a quaternion quarter turn applied to the X axis, a cubic Bezier sampled at its midpoint, a unit
 * square cut into triangles, and an orange colour written as hex.
 */
import kotlin.math.PI
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.curve.float32.BezierCubic2f
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.builder.Triangulator
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f

fun main() {
    val sum = Vector3f(1f, 2f, 3f) + Vector3f(4f, 5f, 6f)
    println("vector sum: $sum")

    // The quarter turn is computed in Double as PI / 2 radians and narrowed to Float for the
    // quaternion.
    val turn = QuaternionFloat.fromAxisAnge(Vector3f.Z, (PI / 2).toFloat())
    println("X turned 90 degrees about Z: ${turn.transform(Vector3f.X)}")

    val curve = BezierCubic2f(Vector2f(0f, 0f), Vector2f(0f, 1f), Vector2f(1f, 1f), Vector2f(1f, 0f))
    println("cubic Bezier at t = 0.5: ${curve.getPosition(0.5f)}")

    val square = Quad(Vector2f(0f, 0f), Vector2f(1f, 0f), Vector2f(1f, 1f), Vector2f(0f, 1f))
    println("unit square triangulated: ${Triangulator.polygon(square)}")

    println("orange as hex: ${RgbColor3f(1f, 0.5f, 0f).toHexString()}")
}
