package ru.fenrador.misc

/**
 * Widening Float to Double is exact.
 */
fun FloatArray.toDoubleArray(): DoubleArray = DoubleArray(size) { this[it].toDouble() }

fun IntArray.toDoubleArray(): DoubleArray = DoubleArray(size) { this[it].toDouble() }

/**
 * Narrowing rounds each value, and magnitudes beyond Float range become infinity.
 */
fun DoubleArray.toFloatArray(): FloatArray = FloatArray(size) { this[it].toFloat() }

/** Whether any item matches [predicate]. */
fun <T> Iterable<T>.contains(predicate: (T) -> Boolean): Boolean = any(predicate)

/** The pairs that [transform] gives, as a map; a later pair with the same key wins. */
fun <T, K, V> Iterable<T>.mapping(transform: (T) -> Pair<K, V>): Map<K, V> = associate(transform)
