/*
 * Declares the four-component vector contract on top of AbstractVectorN: x, y, z and w of type
 * Item, per-axis values of type Self, and conversions to Vector4d, Vector4f and Vector4i.
 */
package ru.fenrador.math.vector.api

import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.float64.Vector4d
import ru.fenrador.math.vector.int32.Vector4i

interface AbstractVector4<Self, Item : Number> : AbstractVectorN<Self, Item> {
    val x: Item
    val y: Item
    val z: Item
    val w: Item

    val xAxis: Self
    val yAxis: Self
    val zAxis: Self
    val wAxis: Self

    fun toVector4d(): Vector4d
    fun toVector4f(): Vector4f
    fun toVector4i(): Vector4i
}
