/*
 * Extension helpers for 2D float lines and segments that lift them to 3D or double precision,
 * reverse them, take their midpoint, tangent-based normal or unit direction, and scale or shift
 * segments by working on both endpoints.
 */
package ru.fenrador.math.geometry.float32

import ru.fenrador.math.curve.float32.LineCurve2f
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.geometry.tangent
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.float32.Vector2f

fun Line<Vector2f>.addDimension(z0: Float, z1: Float) = Line(v0.addDimension(z0), v1.addDimension(z1))

fun Line<Vector2f>.normal() = tangent().rotateCCW()

fun Line<Vector2f>.toLine2d() = Line(v0.toVector2d(), v1.toVector2d())

fun Line<Vector2f>.median() = (v0 + v1) / 2f

fun Line<Vector2f>.invert() = Line(v1, v0)

/**
 * Both endpoints are multiplied, so scaling is about the origin, not the segment's midpoint:
 * (1,1)-(3,1) times 2 gives (2,2)-(6,2).
 */
fun LineSegment2f.scale(factor: Float) = LineSegment2f(start * factor, finish * factor)

fun LineCurve2f.line() = Line(start, finish)

fun Line<Vector2f>.direction() = delta().normalize()

fun LineSegment2f.translate(offset: Vector2f) = LineSegment2f(start + offset, finish + offset)
