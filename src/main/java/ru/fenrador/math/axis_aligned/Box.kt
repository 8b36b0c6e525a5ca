/*
 * Describes an axis-aligned box by its corners, its derived measures and point containment, where
 * outside is simply inside negated.
 */
package ru.fenrador.math.axis_aligned

interface Box<Vertex, Type> {
    val min: Vertex
    val max: Vertex
    val center: Vertex
    val dimension: Vertex
    val volume: Type

    fun isInside(point: Vertex): Boolean
    fun isOutside(point: Vertex): Boolean {
        return !isInside(point)
    }
}
