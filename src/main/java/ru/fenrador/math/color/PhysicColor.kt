package ru.fenrador.math.color

/**
 * Physical color = color representation with physical attributes (wave length, quantum attributes, absolute brightness and etc).
 */
interface PhysicColor : Color {
}
