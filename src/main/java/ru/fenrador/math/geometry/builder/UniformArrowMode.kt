package ru.fenrador.math.geometry.builder

/**
 * Arrow mode combining a maximum length factor with an absolute length and a maximum thickness,
 * 1/2, 1 and 1/2 by default.
 */
class UniformArrowMode(val maxLengthFactor :Float = 1f/2f, val length :Float = 1f, val maxThick :Float = 1f/2f) :ArrowMode
