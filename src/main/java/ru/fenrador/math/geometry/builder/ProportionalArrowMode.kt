/*
 * Arrow mode given by relative factors, 1/4 for length and 2 for thickness by default.
 */
package ru.fenrador.math.geometry.builder

class ProportionalArrowMode(val lengthFactor :Float = 1f/4f, val thickFactor :Float = 2f) :ArrowMode
