/*
 * Immutable record that bundles a curve with a parameter t and a position vector.
 */
package ru.fenrador.math.curve

import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.vector.float32.Vector2f

data class CurvePositionEntry(val curve: ParametricCurve2f, val t: Float, val position: Vector2f)
