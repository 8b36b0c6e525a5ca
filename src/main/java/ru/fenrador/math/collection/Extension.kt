/*
 * Wraps any index, including negative ones, onto the list: size 3 and index -1 give element 2.
 */
package ru.fenrador.math.collection

fun <T> List<T>.getLooped(index: Int): T {
    return this[index.mod(size)]
}
