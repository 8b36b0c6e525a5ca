/*
 * Extension helpers that derive measures and variants of a Line: its length, direction, unit
 * direction, a copy scaled about its midpoint, and a float 2D segment.
 */
package ru.fenrador.math.geometry

import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.VectorArithmetic
import ru.fenrador.math.vector.api.AbstractVectorN
import ru.fenrador.math.vector.float32.Vector2f

fun <CustomPoint : VectorArithmetic<CustomPoint, Item>, Item : Number> Line<CustomPoint>.length(): Item {
    return v1.distTo(v0)
}

fun <CustomPoint : VectorArithmetic<CustomPoint, Item>, Item : Number> Line<CustomPoint>.delta(): CustomPoint {
    return v1 - v0
}

fun <CustomPoint : AbstractVectorN<CustomPoint, Item>, Item : Number> Line<CustomPoint>.tangent(): CustomPoint {
    return delta().normalize()
}

fun <CustomPoint : AbstractVectorN<CustomPoint, Item>, Item : Number> Line<CustomPoint>.scale(scale: Item): Line<CustomPoint> {
    // Each endpoint keeps its offset direction from the midpoint and is stretched by scale. For
    // example, endpoints 0 and 4 on one axis with scale 0.5 give 1 and 3, and scale -1 swaps the
    // ends.
    val center = (v0 + v1).half()
    return Line(center + (v0 - center) * scale, center + (v1 - center) * scale)
}

fun Line<Vector2f>.toSegment(): LineSegment2f {
    return LineSegment2f(v0, v1)
}
