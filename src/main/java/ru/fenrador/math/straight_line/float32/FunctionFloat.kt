/*
 * Specializes the numeric function contract to Float arguments and results.
 */
package ru.fenrador.math.straight_line.float32

import ru.fenrador.math.straight_line.AbstractFunction

interface FunctionFloat: AbstractFunction<Float>
