package ru.fenrador.math.random

import kotlin.random.Random
import kotlin.random.nextInt
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i

/**
 * Each component is drawn on its own between the same components of [min] and [max].
 */
fun Random.nextVector2f(min: Vector2f, max: Vector2f): Vector2f {
    return Vector2f(nextFloat(min.x, max.x), nextFloat(min.y, max.y))
}

fun Random.nextVector2f(min: Float, max: Float): Vector2f {
    return Vector2f(nextFloat(min, max), nextFloat(min, max))
}

/**
 * Both components lie in [min, max], max included.
 */
fun Random.nextVector2i(min: Int, max: Int): Vector2i {
    // min..max includes max; an empty range makes nextInt throw IllegalArgumentException.
    return nextVector2i(min..max)
}

fun Random.nextVector2i(range: IntRange): Vector2i {
    // Two separate draws, x then y, so a seeded Random gives a repeatable pair.
    return Vector2i(nextInt(range), nextInt(range))
}
