/*
 * Collision helpers for axis-aligned boxes, spheres, capsules and triangle meshes. The box-overlap
 * predicates vary in whether touching faces count: the Box2i, Box3f and Box3d variants accept zero
 * gap, while the Box2f and Box2d variants and hasPenetrationBoxWithBox need strictly positive
 * overlap. getPenetrationContinuousBoxWithBox first rejects cheaply with the Box3d overlap test,
 * then samples boxes along the capsule path and returns the first depth that
 * getPenetrationBoxWithBox finds. Mesh and sphere queries reduce to the segment tests in
 * LineIntersection.kt and return the first or shortest hit.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.Box3f
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Octagon
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.length
import ru.fenrador.math.geometry.float64.Capsule3d
import ru.fenrador.math.geometry.float64.Sphere3d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.misc.clamp
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Returns the first non-null penetration found while sampling from path factor 0 toward 1, so
 * earlier contact on the path wins; returns null when the swept bounds miss otherBox.
 */
fun getPenetrationContinuousBoxWithBox(mainBox: Capsule3d, otherBox: Box3d, maxStepAmount: Int = 100): Vector3d? {
    // The whole sweep lies within the path's lower/upper corners padded by range, which gives a
    // conservative bound for early rejection.
    val translationMin = mainBox.path.v0.lower(mainBox.path.v1) - Vector3d(mainBox.range)
    val translationMax = mainBox.path.v0.upper(mainBox.path.v1) + Vector3d(mainBox.range)
    val translationBox = Box3d(translationMin, translationMax)

    if (!hasIntersectionBoxWithBox(translationBox, otherBox)) {
        return null
    }

    val pathLength = mainBox.path.length()
    // Samples roughly every two ranges of path length: length 10 with range 1 gives round(5.0) = 5
    // steps. A zero range with a nonzero length makes the ratio infinite, which rounds to
    // Int.MAX_VALUE and is then cut to maxStepAmount.
    val lastStep = (pathLength / mainBox.range * 0.5).roundToInt().clamp(1, maxStepAmount)

    // The loop runs lastStep + 1 times so both path ends are checked, e.g. with 5 steps the
    // factors are 0, 0.2, 0.4, 0.6, 0.8 and 1.0.
    for (step in 0..lastStep) {
        val pathFactor = step.toDouble() / lastStep
        val itemBox = mainBox.getBox(pathFactor)
        val penetration = getPenetrationBoxWithBox(itemBox, otherBox)
        if (penetration != null) {
            return penetration
        }
    }
    return null
}

fun hasIntersectionBoxWithBox(A: Box2i, B: Box2i): Boolean {
    // A negative gap on any axis means the boxes are separated; a zero gap (shared edge) still
    // counts as intersecting here.
    if (A.max.y - B.min.y < 0) return false
    if (B.max.y - A.min.y < 0) return false

    if (A.max.x - B.min.x < 0) return false
    if (B.max.x - A.min.x < 0) return false

    return true
}

fun hasIntersectionBoxWithBox(A: Box2f, B: Box2f): Boolean {
    // Unlike the Box2i version, `<= 0` rejects boxes that only touch.
    if (A.max.y - B.min.y <= 0) return false
    if (B.max.y - A.min.y <= 0) return false

    if (A.max.x - B.min.x <= 0) return false
    if (B.max.x - A.min.x <= 0) return false

    return true
}


fun hasIntersectionBoxWithBox(A: Box2d, B: Box2d): Boolean {
    if (A.max.y - B.min.y <= 0) return false
    if (B.max.y - A.min.y <= 0) return false

    if (A.max.x - B.min.x <= 0) return false
    if (B.max.x - A.min.x <= 0) return false

    return true
}


fun hasIntersectionBoxWithBox(A: Box3f, B: Box3f): Boolean {
    if (A.max.z - B.min.z < 0f) return false
    if (B.max.z - A.min.z < 0f) return false

    if (A.max.y - B.min.y < 0f) return false
    if (B.max.y - A.min.y < 0f) return false

    if (A.max.x - B.min.x < 0f) return false
    if (B.max.x - A.min.x < 0f) return false

    return true
}

fun hasIntersectionBoxWithBox(A: Box3d, B: Box3d): Boolean {
    if (A.max.z - B.min.z < 0.0) return false
    if (B.max.z - A.min.z < 0.0) return false

    if (A.max.y - B.min.y < 0.0) return false
    if (B.max.y - A.min.y < 0.0) return false

    if (A.max.x - B.min.x < 0.0) return false
    if (B.max.x - A.min.x < 0.0) return false

    return true
}

fun hasPenetrationBoxWithBox(A: Box3d, B: Box3d): Boolean {
    // Strict comparison: boxes that only share a face are not penetrating, whereas
    // hasIntersectionBoxWithBox(Box3d, Box3d) accepts them.
    if (A.max.z - B.min.z <= 0.0) return false
    if (B.max.z - A.min.z <= 0.0) return false

    if (A.max.y - B.min.y <= 0.0) return false
    if (B.max.y - A.min.y <= 0.0) return false

    if (A.max.x - B.min.x <= 0.0) return false
    if (B.max.x - A.min.x <= 0.0) return false

    return true
}

/**
 *    Return penetration vector, pointed from A to B
 */
fun getPenetrationBoxWithBox(A: Box3d, B: Box3d): Vector3d? {
    // Each pair of differences is the overlap depth from one side; any negative value means a
    // separating gap, so the function returns null.
    val z1 = A.max.z - B.min.z
    if (z1 < 0) return null

    val z2 = B.max.z - A.min.z
    if (z2 < 0) return null

    val y1 = A.max.y - B.min.y
    if (y1 < 0) return null

    val y2 = B.max.y - A.min.y
    if (y2 < 0) return null

    val x1 = A.max.x - B.min.x
    if (x1 < 0) return null

    val x2 = B.max.x - A.min.x
    if (x2 < 0) return null

    // On each axis it keeps the smaller push, positive toward max or negated toward min. Example:
    // A.x in [0,2] and B.x in [1,5] give x1 = 1 and x2 = 5, so x = 1.
    val z = if (z1 < z2) z1 else -z2
    val x = if (x1 < x2) x1 else -x2
    val y = if (y1 < y2) y1 else -y2

    val zAbs = abs(z)
    val yAbs = abs(y)
    val xAbs = abs(x)

    // Picks the axis with the smallest absolute depth. Ties go to z first, then y, then x, and
    // only that single component is non-zero.
    return if (zAbs <= xAbs && zAbs <= yAbs) {
        Vector3d(0.0, 0.0, z)
    } else if (yAbs <= xAbs && yAbs <= zAbs) {
        Vector3d(0.0, y, 0.0)
    } else if (xAbs <= zAbs && xAbs <= yAbs) {
        Vector3d(x, 0.0, 0.0)
    } else {
        null
    }
}

fun intersectionOctagonWithOctagon(A: Octagon<Vector3d>, B: Octagon<Vector3d>): Vector3d? {
    // Each face is split into two triangles with getFace(0) and getFace(1), and all four triangle
    // pairings are tested. The first hit point found is returned, not the closest one.
    for (aFace in A.faces) {
        val a1 = aFace.getFace(0)
        val a2 = aFace.getFace(1)
        for (bFace in B.faces) {
            val b1 = bFace.getFace(0)
            val b2 = bFace.getFace(1)
            run {
                val info = intersectionTriangleWithTriangle(a1, b1)
                if (info != null) {
                    return info
                }
            }
            run {
                val info = intersectionTriangleWithTriangle(a2, b1)
                if (info != null) {
                    return info
                }
            }

            run {
                val info = intersectionTriangleWithTriangle(a1, b2)
                if (info != null) {
                    return info
                }
            }


            run {
                val info = intersectionTriangleWithTriangle(a2, b2)
                if (info != null) {
                    return info
                }
            }


        }
    }
    return null
}

/**
 * Two triangles intersect when an edge of one crosses the other, so the three edges of A are
 * tested against B and then the three edges of B against A. The first crossing point found is
 * returned.
 */
fun intersectionTriangleWithTriangle(A: Triangle<Vector3d>, B: Triangle<Vector3d>): Vector3d? {
    run {
        val info = intersectionLineWithTriangle(Line(A.v0, A.v1), B)
        if (info != null) return info
    }
    run {
        val info = intersectionLineWithTriangle(Line(A.v1, A.v2), B)
        if (info != null) return info
    }
    run {
        val info = intersectionLineWithTriangle(Line(A.v2, A.v0), B)
        if (info != null) return info
    }
    run {
        val info = intersectionLineWithTriangle(Line(B.v0, B.v1), A)
        if (info != null) return info
    }
    run {
        val info = intersectionLineWithTriangle(Line(B.v1, B.v2), A)
        if (info != null) return info
    }
    run {
        val info = intersectionLineWithTriangle(Line(B.v2, B.v0), A)
        if (info != null) return info
    }
    return null

}

fun intersectionBoxWithSphere(box: Box3d, sphere: Sphere3d): Line<Vector3d>? {
    // Moving the box into coordinates centred on the sphere lets corner length() be the distance
    // to the centre.
    val boxN = Box3d(box.min - sphere.center, box.max - sphere.center)
    var minDest = Double.POSITIVE_INFINITY
    var minLine: Line<Vector3d>? = null
    for (index in boxN.indices) {
        // dest is how far the corner lies inside the sphere; a negative value means the corner is
        // outside and is skipped.
        val dest = sphere.range - boxN.getCorner(index).length()
        if (dest >= 0.0 && dest < minDest) {
            minDest = dest
            minLine = Line(box.getCorner(index), (box.getCorner(index) - sphere.center).normalize() * dest)
        }
    }
    // The second pass casts a segment of length range from the centre along each Axis3i direction.
    // The box-crossing line it finds replaces the corner result when it is shorter, so the
    // smallest depth from both passes is returned.
    for (value in Axis3i.values()) {
        val sphereDirection = value.value.toVector3d() * sphere.range
        val info = intersectionLineWithBox(Line(sphere.center, sphere.center + sphereDirection), box)
        if (info != null) {
            val dest = info.line.length()
            if (dest < minDest) {
                minDest = dest
                minLine = info.line
            }
        }
    }
    return minLine
}
