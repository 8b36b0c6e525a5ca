/*
 * Segment intersection against a triangle, a quad and an axis-aligned box. The triangle test
 * solves for barycentric coordinates and the segment parameter. The quad test tries its two
 * triangle faces, and the box test tries the quad side for each Axis3i direction, collecting the
 * points where the segment crosses.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.vector.float64.Vector3d

fun intersectionLineWithTriangle(ray: Line<Vector3d>, triangle: Triangle<Vector3d>): Vector3d? {
    /* vectors for two edges sharing vertex */
    val edge1 = triangle.v1 - triangle.v0
    // Solves ray.v0 + t·direction = v0 + u·edge1 + v·edge2 using cross products, with determinant
    // as the shared denominator.
    val edge2 = triangle.v2 - triangle.v0

    val direction = ray.delta()
    val pVec = direction.cross(edge2)
    val determinant = edge1.dot(pVec)
    // A zero determinant means the segment is parallel to the triangle's plane. Only an exact zero
    // is rejected here; the non-finite check below catches results that blow up.
    if (determinant == 0.0) return null

    val tVec = ray.v0 - triangle.v0
    val bv = tVec.dot(pVec) / determinant
    if (bv < 0.0 || bv > 1.0) return null

    val qVec = tVec.cross(edge1)
    val bw = direction.dot(qVec) / determinant
    // Both barycentric weights must be non-negative and sum to at most 1 for the point to lie
    // inside the triangle.
    if (bw < 0.0 || bv + bw > 1.0) return null

    val distance = edge2.dot(qVec) / determinant

    // Restricting t to [0,1] limits the hit to the part between v0 and v0 + direction.
    if (0.0 > distance || distance > 1.0) return null
    if (distance.isInfinite() || distance.isNaN()) return null
    return ray.v0 + direction * distance
}

fun intersectionLineWithQuad(ray: Line<Vector3d>, quad: Quad<Vector3d>): Vector3d? {
    for (partId in 0..<2) {
        val part = intersectionLineWithTriangle(ray, quad.getFace(partId))
        if (part != null) {
            return part
        }
    }
    return null
}

/**
 * When both endpoints are inside, the whole segment is returned with an empty face list. With one
 * endpoint inside, exactly one crossing is required and the line runs from that endpoint to it.
 * With neither inside, up to two crossings are collected and a single crossing yields a
 * zero-length line.
 */
fun intersectionLineWithBox(ray: Line<Vector3d>, box: Box3d): BoxIntersection? {
    val isFirstInside = box.isInside(ray.v0)
    val isLastInside = box.isInside(ray.v1)
    val faces = arrayListOf<FaceIntersection>()


    if (isFirstInside && isLastInside) {
        return BoxIntersection(ray, faces)
    }
    val maxIntersectionAmount = if (isFirstInside != isLastInside) {
        1
    } else {
        2
    }
    val list = arrayListOf<Vector3d>()

    for (faceId in Axis3i.values()) {
        val intersection = intersectionLineWithQuad(ray, box.getSideByDirection(faceId))
        if (intersection != null) {
            list.add(intersection)
            faces.add(FaceIntersection(faceId, intersection))
            // Stops early once the expected number of crossings is reached, so later sides are
            // never tested.
            if (list.size == maxIntersectionAmount) {
                break
            }
        }
    }
    val intersectionCount = list.size

    if ((maxIntersectionAmount == 1 && intersectionCount != 1) || (intersectionCount > 2)) {
        // Reached when one endpoint is inside but the side tests did not find exactly one
        // crossing; it throws rather than returning a partial result.
        throw Error("Invalid intersection count: $intersectionCount; must be not bigger than: $maxIntersectionAmount; for $ray")
    }

    return when (intersectionCount) {
        0 -> {
            null
        }

        1 -> {
            when {
                isFirstInside -> BoxIntersection(Line(ray.v0, list[0]), faces)
                isLastInside -> BoxIntersection(Line(ray.v1, list[0]), faces)
                else -> BoxIntersection(Line(list[0], list[0]), faces)
            }

        }

        else -> {
            BoxIntersection(Line(list[0], list[1]), faces)
        }
    }
}
