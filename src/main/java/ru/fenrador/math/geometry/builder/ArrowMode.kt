/*
 * Sealed marker interface with no members, implemented by FixedSizeArrowMode,
 * ProportionalArrowMode and UniformArrowMode.
 */
package ru.fenrador.math.geometry.builder

sealed interface ArrowMode
