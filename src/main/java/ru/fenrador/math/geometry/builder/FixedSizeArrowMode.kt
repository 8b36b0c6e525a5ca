/*
 * Arrow mode holding an absolute length and a maximum thickness, 1 and 0.5 by default.
 */
package ru.fenrador.math.geometry.builder

class FixedSizeArrowMode(val length :Float = 1f, val maxThick :Float = 1f/2f) :ArrowMode
