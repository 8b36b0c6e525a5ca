/*
 * Contract for a two-component width-and-height size over any numeric type.
 */
package ru.fenrador.math.axis_aligned

interface Dimension2<Component : Number> {
    val width: Component
    val height: Component
}
