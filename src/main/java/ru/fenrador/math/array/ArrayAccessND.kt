package ru.fenrador.math.array

import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

/**
 * Flat indices of grid cells, row by row with x fastest. A 3D cell is stored in the column of its
 * 2D cell, z fastest, so one column is dimension.z bytes in a row.
 */
object ArrayAccessND {
    fun index2D(dimension: Vector2i, position: Vector2i): Int {
        // Example: in a 3 by 2 grid, (2, 1) is 2 + 1 * 3 = 5.
        return position.x + position.y * dimension.x
    }

    fun position2D(dimension: Vector2i, index: Int): Vector2i {
        // Inverse of index2D; dimension.x must not be zero.
        return Vector2i(index % dimension.x, index / dimension.x)
    }

    fun index3D(dimension: Vector3i, position: Vector3i): Int {
        // Example: dimension (4, 3, 2) and position (1, 1, 0) give (1 + 4) * 2 + 0 = 10.
        return (position.x + position.y * dimension.x) * dimension.z + position.z
    }
}
