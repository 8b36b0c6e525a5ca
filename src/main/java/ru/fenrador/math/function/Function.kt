/*
 * Builds new (Double, Double) -> Double functions by wrapping a receiver function in lambdas, so
 * nothing is evaluated until the result is called. Output modifiers receive only the computed
 * value. Argument modifiers receive the source function plus x and y, so they can remap inputs
 * before calling it. The scale and translate factories produce argument modifiers for use with
 * plus or addModifier.
 */
package ru.fenrador.math.function

import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.misc.clamp

fun ((Double, Double) -> Double).addModifier(modifier: (Double) -> Double): (Double, Double) -> Double {
    return { x, y ->
        modifier(this(x, y))
    }
}

/**
 * The modifier decides whether and with what arguments to call the wrapped function.
 */
fun ((Double, Double) -> Double).addModifier(modifier: ((Double, Double) -> Double, Double, Double) -> Double): (Double, Double) -> Double {
    return { x, y ->
        modifier(this, x, y)
    }
}

fun ((Double, Double) -> Double).clamp(min: Double, max: Double): (Double, Double) -> Double {
    return { x, y ->
        clamp(this(x, y), min, max)
    }
}

/**
 * Chained additions nest, so in (f + a) + b the outer modifier b runs first, and for argument
 * modifiers b remaps x and y before a sees them.
 */
operator fun ((Double, Double) -> Double).plus(modifier: (Double) -> Double): (Double, Double) -> Double {
    return addModifier(modifier)
}

operator fun ((Double, Double) -> Double).plus(modifier: ((Double, Double) -> Double, Double, Double) -> Double): (Double, Double) -> Double {
    return addModifier(modifier)
}

operator fun ((Double, Double) -> Double).times(value: Double): (Double, Double) -> Double {
    return { x, y ->
        value * this(x, y)
    }
}

operator fun ((Double, Double) -> Double).plus(value: Double): (Double, Double) -> Double {
    return { x, y ->
        value + this(x, y)
    }
}

fun scaleArguments(scale: Vector2d): ((Double, Double) -> Double, Double, Double) -> Double {
    return { source, x, y ->
        source.invoke(x * scale.x, y * scale.y)
    }
}

/**
 * The offset is added to the inputs, so the result equals the source shifted by minus offset in
 * the plane.
 */
fun translateArguments(offset: Vector2d): ((Double, Double) -> Double, Double, Double) -> Double {
    return { source, x, y ->
        source.invoke(x + offset.x, y + offset.y)
    }
}

/**
 * Each input is scaled before it is translated: with scale (2, 2), translate (1, 0) and x = 3, the
 * source receives 7.
 */
fun scaleAndTranslateArguments(scale: Vector2d, translate: Vector2d): ((Double, Double) -> Double, Double, Double) -> Double {
    return { source, x, y ->
        source.invoke(
            x * scale.x + translate.x,
            y * scale.y + translate.y,
        )
    }
}
