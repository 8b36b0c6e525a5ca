/*
 * HSV colors as PhysicColor values that also expose their components as a Vector3f.
 */
package ru.fenrador.math.color.hsv

import ru.fenrador.math.color.PhysicColor
import ru.fenrador.math.vector.float32.Vector3f

interface HsvColor : PhysicColor {
    fun toVector3f() : Vector3f
}
