/*
 * Plain three-value enum with no behavior of its own.
 */
package ru.fenrador.math.geometry.builder

enum class BorderMode {
    CENTER, INSIDE, OUTSIDE
}
