/*
 * Declares the two-component vector contract on top of AbstractVectorN: x and y of type Item,
 * per-axis values of type Self, and conversions to Vector2d, Vector2f and Vector2i.
 */
package ru.fenrador.math.vector.api

import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i

interface AbstractVector2<Self, Item : Number> : AbstractVectorN<Self, Item> {
    val x: Item
    val y: Item

    val xAxis: Self
    val yAxis: Self

    fun axisProjection(useXAxis: Boolean): Self

    fun toVector2d(): Vector2d
    fun toVector2f(): Vector2f
    fun toVector2i(): Vector2i
}
