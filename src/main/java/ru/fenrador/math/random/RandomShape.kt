/*
 * Extension functions on Random that build random 2D shapes by drawing each point independently
 * through the nextVector2f or nextVector2i helpers and passing those points to the shape
 * constructors. Functions with a convexOnly flag use rejection sampling: they redraw every vertex
 * until isConvex() accepts the shape. Circles and arcs draw a center point and a radius from a
 * float range. No state is shared between calls, so the result depends only on the Random instance
 * and the bounds passed in.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import kotlin.random.nextInt
import kotlin.ranges.ClosedRange
import kotlin.ranges.IntRange
import ru.fenrador.math.curve.float32.Arc2f
import ru.fenrador.math.curve.float32.BezierCubic2f
import ru.fenrador.math.curve.float32.BezierQuadratic2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.float32.isConvex
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i

/**
 * The two endpoints are drawn independently, so they can coincide when the bounds allow it.
 */
fun Random.nextLine2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE): Line<Vector2f> {
    return Line(nextVector2f(minOffset, maxOffset), nextVector2f(minOffset, maxOffset))
}

fun Random.nextLineSegment2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE): LineSegment2f {
    return LineSegment2f(nextVector2f(minOffset, maxOffset), nextVector2f(minOffset, maxOffset))
}

/**
 * Scalar bounds overload: the same min and max apply to both coordinates of every vertex, unlike
 * the Vector2f-bounded overload below.
 */
fun Random.nextTriangle2f(min: Float, max: Float): Triangle<Vector2f> {
    return Triangle(nextVector2f(min, max), nextVector2f(min, max), nextVector2f(min, max))
}

fun Random.nextTriangle2i(min: Int, max: Int): Triangle<Vector2i> {
    return Triangle(nextVector2i(min, max), nextVector2i(min, max), nextVector2i(min, max))
}

fun Random.nextPolygon2i(vertexRange: IntRange, vertexAmountRange: IntRange): Polygon<Vector2i> {
    // Kotlin's nextInt(IntRange) includes both ends and throws on an empty range, so 3..5 yields
    // 3, 4 or 5 vertices.
    val vertexAmount = nextInt(vertexAmountRange)
    val list = (0 until vertexAmount).map {
        nextVector2i(vertexRange)
    }
    return CustomPolygon(list)
}

//Float
fun Random.nextTriangle2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE): Triangle<Vector2f> {
    return Triangle(nextVector2f(minOffset, maxOffset), nextVector2f(minOffset, maxOffset), nextVector2f(minOffset, maxOffset))
}

fun Random.nextQuad2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE, convexOnly: Boolean = true): Quad<Vector2f> {
    var next: Quad<Vector2f>
    // With convexOnly false the body runs once; otherwise all four vertices are redrawn on each
    // rejection, not just one.
    do {
        next = Quad(
            nextVector2f(minOffset, maxOffset),
            nextVector2f(minOffset, maxOffset),
            nextVector2f(minOffset, maxOffset),
            nextVector2f(minOffset, maxOffset),
        )
    } while (convexOnly && !next.isConvex())
    return Quad(next.v0, next.v1, next.v2, next.v3)
}


fun Random.nextPolygon2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE, vertexAmountRange: IntRange = 5..8, convexOnly: Boolean = true): Polygon<Vector2f> {
    // The vertex count is drawn once before the loop, so every retry keeps that same count.
    val vertexAmount = nextInt(vertexAmountRange)
    var next: CustomPolygon<Vector2f>
    // Convex rejection gets rarer to pass as the count grows, so an 8-vertex request usually loops
    // more often than a 5-vertex one.
    do {
        val vertices = (0 until vertexAmount).map {
            nextVector2f(minOffset, maxOffset)
        }
        next = CustomPolygon(vertices)
    } while (convexOnly && !next.isConvex())
    return next
}

fun Random.nextBezierCubic2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE): BezierCubic2f {
    return BezierCubic2f(
        nextVector2f(minOffset, maxOffset),
        nextVector2f(minOffset, maxOffset),
        nextVector2f(minOffset, maxOffset),
        nextVector2f(minOffset, maxOffset),
    )
}

fun Random.nextBezierQuadratic2f(minOffset: Vector2f = Vector2f.ZERO, maxOffset: Vector2f = Vector2f.ONE): BezierQuadratic2f {
    return BezierQuadratic2f(
        nextVector2f(minOffset, maxOffset),
        nextVector2f(minOffset, maxOffset),
        nextVector2f(minOffset, maxOffset),
    )
}

fun Random.nextCircle2f(
    minCenter: Vector2f = Vector2f.ZERO, maxCenter: Vector2f = Vector2f.ONE, range: ClosedRange<Float> = 0.5f..1.5f
): Circle2f {
    // The radius comes from nextFloat(range), independent of the center bounds.
    return Circle2f(nextVector2f(minCenter, maxCenter), nextFloat(range))
}
fun Random.nextArc2f(
    minCenter: Vector2f = Vector2f.ZERO, maxCenter: Vector2f = Vector2f.ONE, range: ClosedRange<Float> = 0.5f..1.5f
): Arc2f {
    // The second angle is drawn between 0f and FPI, while the first uses nextRadianFloat's
    // defaults; the radius is passed by the parameter name range.
    return Arc2f(nextVector2f(minCenter, maxCenter), nextRadianFloat(), nextRadianFloat(0f, FPI), range = nextFloat(range))
}
