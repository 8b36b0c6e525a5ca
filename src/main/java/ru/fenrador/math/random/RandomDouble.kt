/*
 * Samples a ClosedRange through the library's nextDouble, which excludes endInclusive and throws
 * unless endInclusive exceeds start.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import kotlin.ranges.ClosedRange

fun Random.nextDouble(range: ClosedRange<Double>): Double {
    return nextDouble(range.start, range.endInclusive)

}
