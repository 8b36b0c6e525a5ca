/*
 * Declares the common query contract for 2D spatial indexes. Implementations store elements and
 * answer area queries given a box, circle, polygon or line segment. The bulk add and remove
 * methods and the center-plus-range search are built here on top of the single-element methods.
 */
package ru.fenrador.math.mesh

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

/**
 * 2-dimensional spatial map
 * */
interface SpatialMap<Element> {
    fun clear()
    fun all(): List<Element>
    fun add(element: Element)
    fun remove(element: Element)
    fun has(element: Element):Boolean

    fun search(area: Box2f): Collection<Element>
    fun search(area: Circle2f): Collection<Element>
    fun search(area: Polygon<Vector2f>): Collection<Element>
    fun search(area: LineSegment2f): Collection<Element>
    /**
     * The range becomes the circle's radius.
     */
    fun search(center: Vector2f, range: Float): Collection<Element> {
        return search(Circle2f(center, range))
    }

    fun addAll(elements: Collection<Element>) {
        elements.forEach {
            add(it)
        }
    }

    fun removeAll(elements: Collection<Element>) {
        elements.forEach {
            remove(it)
        }
    }
}
