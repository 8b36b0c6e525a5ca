/*
 * Computes 2D overlap vectors between circles and axis-aligned rectangles, each rectangle given by
 * its center and full size, and returns null when the shapes do not overlap. The vector's length
 * is the overlap depth, and it points from the first shape toward the second. circleWithCircle
 * works along the line between the centers, and rectangleWithRectangle works along the axis of
 * least overlap. circleWithRectangle reuses rectangleWithRectangle when the circle center is
 * inside the rectangle; otherwise it tests the corner regions and then the edge bands.
 * rectangleWithCircle only negates that result.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.vector.float64.Vector2d
import kotlin.math.abs
import kotlin.math.sign

object Penetration {

    /**
     * @return penetration vector if circles have collide, null otherwise
     */
    fun circleWithCircle(centerA: Vector2d, radiusA: Double, centerB: Vector2d, radiusB: Double): Vector2d? {
        val delta = centerB - centerA
        val dest = delta.length()
        val minDest = radiusA + radiusB
        // Touching circles, whose distance equals the radius sum, count as not colliding.
        if (dest >= minDest) return null

        // The result points from A toward B, with length equal to the overlap; for A at (0,0)
        // radius 1 and B at (1.5,0) radius 1 it is (0.5,0).
        return delta.normalize() * (minDest - dest)
    }

    /**
     * @return penetration vector if rectangles have collide, null otherwise
     */
    fun rectangleWithRectangle(centerA: Vector2d, sizeA: Vector2d, centerB: Vector2d, sizeB: Vector2d): Vector2d? {

        // Sizes are full widths, so half of each is summed; the depth on an axis is that sum minus
        // the center distance, and zero or negative depth means no collision.
        val minX = sizeA.x / 2 + sizeB.x / 2
        val currentX = centerB.x - centerA.x
        val depthX = minX - abs(currentX)
        if (depthX <= 0.0) return null

        val dimY = sizeA.y / 2 + sizeB.y / 2
        val deltaY = centerB.y - centerA.y
        val depthY = dimY - abs(deltaY)
        if (depthY <= 0.0) return null

        // The axis with the smaller depth is chosen, with ties going to y, and the sign of the
        // center offset makes the vector point from A toward B; A at (0,0) and B at (1.5,0.5),
        // both 2x2, give depthX 0.5 and depthY 1.5, so (0.5,0).
        return if (depthX < depthY) {
            Vector2d(depthX * sign(currentX), 0.0)
        } else {
            Vector2d(0.0, depthY * sign(deltaY))
        }

    }

    /**
     * @return penetration vector if rectangle and circle have collide, null otherwise
     */
    fun rectangleWithCircle(rectanglePosition: Vector2d, rectangleSize: Vector2d, circlePosition: Vector2d, circleRadius: Double): Vector2d? {
        // Negating flips the direction, so the vector points from the rectangle toward the circle.
        return circleWithRectangle(circlePosition, circleRadius, rectanglePosition, rectangleSize)?.let { -it }
    }

    /**
     * @return penetration vector if circle and rectangle have collide, null otherwise
     */
    fun circleWithRectangle(circlePosition: Vector2d, circleRadius: Double, rectanglePosition: Vector2d, rectangleSize: Vector2d): Vector2d? {
        val circleSize = Vector2d(circleRadius)
        val rectangleMin = rectanglePosition - rectangleSize * 0.5
        val rectangleMax = rectanglePosition + rectangleSize * 0.5

        //	Check in inner
        if (circlePosition.greaterOrEq(rectangleMin) && circlePosition.lessOrEq(rectangleMax)) {
            // With the center inside the rectangle or on its border, the circle is tested as a box
            // of size circleSize + circleSize against the rectangle.
            return rectangleWithRectangle(circlePosition, circleSize + circleSize, rectanglePosition, rectangleSize)
        }


        //	Check in corners
        if (circlePosition.x < rectangleMin.x && circlePosition.y < rectangleMin.y) {
            val dir = rectangleMin - circlePosition
            if (dir.length() < circleRadius) {
                return dir.normalize() * (circleRadius - dir.length())
            }
        }
        if (circlePosition.x < rectangleMin.x && circlePosition.y > rectangleMax.y) {
            val dir = Vector2d(rectangleMin.x, rectangleMax.y) - circlePosition
            if (dir.length() < circleRadius) {
                return dir.normalize() * (circleRadius - dir.length())
            }
        }
        if (circlePosition.x > rectangleMax.x && circlePosition.y > rectangleMax.y) {
            val dir = rectangleMax - circlePosition
            if (dir.length() < circleRadius) {
                return dir.normalize() * (circleRadius - dir.length())
            }
        }
        if (circlePosition.x > rectangleMax.x && circlePosition.y < rectangleMin.y) {
            val dir = Vector2d(rectangleMax.x, rectangleMin.y) - circlePosition
            if (dir.length() < circleRadius) {
                return dir.normalize() * (circleRadius - dir.length())
            }
        }

        //	Check on left and right
        if (circlePosition.y in rectangleMin.y..rectangleMax.y) {
            val leftSpace = rectangleMin.x - circlePosition.x
            if (0 < leftSpace && leftSpace < circleRadius) {
                return Vector2d(circleRadius - leftSpace, 0.0)
            }
            val rightSpace = circlePosition.x - rectangleMax.x
            if (0 < rightSpace && rightSpace < circleRadius) {
                return Vector2d(rightSpace - circleRadius, 0.0)
            }
        }

        //	Check on top and bottom
        if (circlePosition.x in rectangleMin.x..rectangleMax.x) {
            val topSpace = circlePosition.y - rectangleMax.y
            if (0 < topSpace && topSpace < circleRadius) {
                return Vector2d(0.0, topSpace - circleRadius)
            }
            val bottomSpace = rectangleMin.y - circlePosition.y
            if (0 < bottomSpace && bottomSpace < circleRadius) {
                return Vector2d(0.0, circleRadius - bottomSpace)
            }
        }

        // Reached when the circle is farther than its radius from every region tested, including
        // exact tangency, since each test uses strict comparisons.
        return null
    }


}
