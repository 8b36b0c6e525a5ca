/*
 * Enumerates the three positions a point can take relative to a ray.
 */
package ru.fenrador.math.geometry

enum class PointAroundRay {
	LEFT,
	INSIDE,
	RIGHT
}
