/*
 * Declares the three-component vector contract on top of AbstractVectorN: x, y and z of type Item,
 * per-axis values of type Self, and conversions to Vector3d, Vector3f, Vector3i and Vector3u.
 */
package ru.fenrador.math.vector.api

import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i
import ru.fenrador.math.vector.uint32.Vector3u

interface AbstractVector3<Self, Item : Number> : AbstractVectorN<Self, Item> {
    val x: Item
    val y: Item
    val z: Item

    val xAxis: Self
    val yAxis: Self
    val zAxis: Self

    fun toVector3d(): Vector3d
    fun toVector3f(): Vector3f
    fun toVector3i(): Vector3i
    fun toVector3u(): Vector3u
}
