/*
 * Describes a segment by its start and finish points in vector space.
 */
package ru.fenrador.math.straight_line

import ru.fenrador.math.vector.api.AbstractVectorN

interface LineSegment<Point : AbstractVectorN<Point, *>> {
    val start:Point
    val finish:Point
}
