package ru.fenrador.math.color.cielab

import ru.fenrador.math.color.PhysicColor

/**
 * CIE 1976 L*a*b* color description
 * https://en.wikipedia.org/wiki/CIELAB_color_space
 */
interface CieLabColor : PhysicColor {

}
