/*
 * Builds a quaternion through overloads, where the argument types choose QuaternionFloat or
 * QuaternionDouble, and w comes last.
 */
package ru.fenrador.math.quaternion

import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble

/**
 * All four arguments must be Float, because mixing Float and Double matches neither overload.
 */
fun quaternionOf(x:Float, y:Float, z:Float, w:Float) = QuaternionFloat(x,y,z,w)

fun quaternionOf(x:Double, y:Double, z:Double, w:Double) = QuaternionDouble(x,y,z,w)
