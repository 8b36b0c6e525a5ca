/*
 * Maps one nextFloat() draw in [0, 1) linearly onto a span, with no bound checks.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import kotlin.ranges.ClosedRange

fun Random.nextFloat(from: Float, to: Float): Float {
    // For example, with from 2 and to 6, a draw of 0.5 gives 4.
    return nextFloat() * (to - from) + from
}

fun Random.nextFloat(until: Float): Float {
    return nextFloat() * until
}

fun Random.nextFloat(range: ClosedRange<Float>): Float {
    return nextFloat(range.start, range.endInclusive)
}
