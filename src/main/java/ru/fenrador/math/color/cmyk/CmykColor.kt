/*
 * Marks CMYK colors as a PhysicColor kind, adding no members of its own.
 */
package ru.fenrador.math.color.cmyk

import ru.fenrador.math.color.PhysicColor

interface CmykColor: PhysicColor
