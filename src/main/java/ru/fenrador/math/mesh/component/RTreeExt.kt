/*
 * Converts this library's float 2D shapes to and from the R-tree library's geometries. This lets
 * the R-tree maps index and query using Box2f, Circle2f, Vector2f and LineSegment2f.
 */
package ru.fenrador.math.mesh.component

import com.github.davidmoten.rtree2.geometry.Circle
import com.github.davidmoten.rtree2.geometry.Geometries
import com.github.davidmoten.rtree2.geometry.Line
import com.github.davidmoten.rtree2.geometry.Point
import com.github.davidmoten.rtree2.geometry.Rectangle

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

fun Circle2f.toRCircle(): Circle {
    // The circle's range becomes its radius.
    return Geometries.circle(center.x, center.y, range)
}

fun Box2f.toRRectangle(): Rectangle {
    // The min corner supplies the first pair of coordinates and the max corner the second.
    return Geometries.rectangle(min.x, min.y, max.x, max.y)
}

fun Vector2f.toRPoint(): Point {
    return Geometries.point(x, y)
}

/**
 * The start point maps to the line's first endpoint and the finish point to its second.
 */
fun LineSegment2f.toRLine(): Line {
    return Geometries.line(
        start.x,
        start.y,
        finish.x,
        finish.y,
    )
}


/**
 * Reverses toRRectangle: the first corner becomes min and the second becomes max, with each
 * coordinate converted to Float.
 */
fun Rectangle.toBox2f(): Box2f {
    return Box2f(
        Vector2f(x1().toFloat(), y1().toFloat()),
        Vector2f(x2().toFloat(), y2().toFloat()),
    )
}

fun Point.toVector2f(): Vector2f {
    return Vector2f(x().toFloat(), y().toFloat())
}

fun Line.toLineSegment2f(): LineSegment2f {
    return LineSegment2f(
        Vector2f(x1().toFloat(), y1().toFloat()),
        Vector2f(x2().toFloat(), y2().toFloat()),
    )
}
