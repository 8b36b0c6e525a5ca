package ru.fenrador.misc

/** The part from [start] to [end], cut to this string's bounds: never throws, empty when nothing is left. */
fun String.substringOrEmpty(start: Int, end: Int): String {
    val from = start.coerceIn(0, length)
    // to starts at from, so end below start gives an empty string, not an exception.
    val to = end.coerceIn(from, length)
    return substring(from, to)
}

/** This string padded on the left with [char] up to [length]. */
fun String.fillSpace(length: Int, char: Char): String = padStart(length, char)
