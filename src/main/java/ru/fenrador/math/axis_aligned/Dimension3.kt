/*
 * The same size contract as the two-component one, with depth added.
 */
package ru.fenrador.math.axis_aligned

interface Dimension3<Component : Number> {
    val width: Component
    val height: Component
    val depth: Component
}
