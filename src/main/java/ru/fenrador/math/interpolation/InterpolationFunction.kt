package ru.fenrador.math.interpolation

/**
 * An interpolator: (first, second, t) -> the value between first and second at t.
 */
typealias InterpolationFunctionF = (Float, Float, Float) -> Float

/**
 * The Double twin of InterpolationFunctionF, with the same argument order: first, second, t.
 */
typealias InterpolationFunctionD = (Double, Double, Double) -> Double
