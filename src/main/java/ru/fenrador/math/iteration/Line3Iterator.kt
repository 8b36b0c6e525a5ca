/*
 * Walks the integer grid cells along a 3D segment, passing each cell to onStep in turn and
 * stopping at the first cell for which it returns true; that cell is returned. Null means no cell
 * was accepted or an endpoint was not finite. Both walks turn a point into a cell by subtracting
 * half a unit and rounding. iterate3n picks each next cell by testing the line against
 * neighbouring unit boxes, while iterateDDA rounds evenly spaced samples taken along the segment.
 */
package ru.fenrador.math.iteration

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.float64.isFinite
import ru.fenrador.math.intersection.intersectionLineWithBox
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i

@Deprecated("Bad performance and wrong result")
object Line3Iterator {

    /**
     * Starts at the start cell and moves one axis at a time in the direction's sign. After the
     * loop the end cell is passed to onStep whether or not the walk actually reached it.
     */
    fun iterate3n(line: Line<Vector3d>, onStep: (Vector3i) -> Boolean): Vector3i? {
        if (!line.isFinite()) return null

        val halfPixel = Vector3d.ONE * 0.5
        var nextStep = (line.v0 - halfPixel).roundToVector3i()

        val lastStep = (line.v1 - halfPixel).roundToVector3i()
        var steps = 1 + (lastStep - nextStep).lengthOne().toInt()

        val ray = line.v1 - line.v0
        val length = ray.length()

        // A degenerate segment visits only the start cell, which also avoids normalizing a zero
        // vector.
        if (abs(length) <= Double.MIN_VALUE) {
            if (onStep(nextStep)) return nextStep
            return null
        }

        val lineDirection = ray.normalize()
        val signVec = lineDirection.sign.roundToVector3i()

        // The pre-decrement makes the loop run steps - 1 times, leaving the last onStep call for
        // lastStep.
        while (--steps > 0) {
            if (onStep(nextStep)) {
                return nextStep
            }


            val nextX = Vector3i(nextStep.x + signVec.x, nextStep.y, nextStep.z)
            val nextY = Vector3i(nextStep.x, nextStep.y + signVec.y, nextStep.z)
            val nextZ = Vector3i(nextStep.x, nextStep.y, nextStep.z + signVec.z)

            val testX = intersectionLineWithBox(line, Box3d.byDimension(nextX.toVector3d(), Vector3d.ONE))
            val testY = intersectionLineWithBox(line, Box3d.byDimension(nextY.toVector3d(), Vector3d.ONE))
            val testZ = intersectionLineWithBox(line, Box3d.byDimension(nextZ.toVector3d(), Vector3d.ONE))

            // Each neighbour scores 0 when the line meets its unit box and its axis actually
            // moves, else 1. Ties go to X, then Y, then Z, so when no neighbour scores 0 the X
            // neighbour is taken.
            val distX = if (testX != null && signVec.x != 0) 0.0 else 1.0
            val distY = if (testY != null && signVec.y != 0) 0.0 else 1.0
            val distZ = if (testZ != null && signVec.z != 0) 0.0 else 1.0


            if (distX <= distY && distX <= distZ) {
                nextStep = nextX
            } else if (distY <= distX && distY <= distZ) {
                nextStep = nextY
            } else if (distZ <= distX && distZ <= distY) {
                nextStep = nextZ
            } else {
                throw Error("Invalid state")
            }
        }

        if (onStep(lastStep)) {
            return lastStep
        }
        return null
    }

    private fun distance3d(dir: Int, point: Vector3d, rayDirection: Vector3d): Double {
        if (dir == 0) return Double.MAX_VALUE
        val projection = point dot rayDirection

        val dest = rayDirection * projection - point
        return dest.lengthInf()
    }


    /**
     * Samples L points and rounds each one, where L is one more than the largest per-axis cell
     * difference. For example, start (0,0,0) and end (3,1,0) give L = 4, dx = 1 and dy = 1/3. With
     * v1 = (0.5,0.5,0.5), y runs 0, 0.33, 0.67, 1 and rounds to 0, 0, 1, 1. The last sample is fx
     * shifted by the whole-cell difference, not v2 itself.
     */
    fun iterateDDA(v1: Vector3d, v2: Vector3d, onStep: (Vector3i) -> Boolean): Vector3i? {
        if (!v1.isFinite() || !v2.isFinite()) return null

        val start = (v1 - Vector3d.ONE * 0.5).roundToVector3i()
        val end = (v2 - Vector3d.ONE * 0.5).roundToVector3i()

        val L = 1 + max(max(abs(end.x - start.x), abs(end.y - start.y)), abs(end.z - start.z))

        val fx = v1.x - 0.5
        val fy = v1.y - 0.5
        val fz = v1.z - 0.5

        // max(L - 1, 1) keeps the divisor nonzero when both endpoints fall in the same cell; there
        // L is 1 and only one sample is taken.
        val dx = (end.x - start.x).toDouble() / max(L - 1, 1)
        val dy = (end.y - start.y).toDouble() / max(L - 1, 1)
        val dz = (end.z - start.z).toDouble() / max(L - 1, 1)

        var first = Vector3i.ZERO
        var last = Vector3i.ZERO

        for (step in 0 until L) {
            val currentX = (fx + step * dx).roundToInt()
            val currentY = (fy + step * dy).roundToInt()
            val currentZ = (fz + step * dz).roundToInt()

            val next = Vector3i(currentX, currentY, currentZ)

            // first and last are kept only for the message printed when no cell is accepted.
            if (step == 0) first = next
            if (step == L - 1) last = next

            if (onStep(next)) {
                return next
            }
        }
        println("from $first to $last")
        return null
    }
}
