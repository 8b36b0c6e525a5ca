/*
 * Angle constants in Float and Double: multiples of pi, degree/radian factors and the degrees in a
 * full turn.
 */
package ru.fenrador.math.geometry

import kotlin.math.PI

const val FPI: Float = PI.toFloat()
const val FPI2: Float = (PI * 2.0).toFloat()
const val FHPI: Float = (PI / 2.0).toFloat()

const val PI2: Double = PI * 2.0
const val HPI: Double = PI / 2.0

/**
 * Degrees times this give radians, so 180 × DEGREE_TO_RADIAN equals PI.
 */
const val DEGREE_TO_RADIAN: Double = PI / 180.0
const val RADIAN_TO_DEGREE: Double = 180.0 / PI
const val FDEGREE_TO_RADIAN: Float = (PI / 180.0).toFloat()
const val FRADIAN_TO_DEGREE: Float = (180.0 / PI).toFloat()

const val MAX_DEGREE: Double = 360.0
const val FMAX_DEGREE: Float = 360f
