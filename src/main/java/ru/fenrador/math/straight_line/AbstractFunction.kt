/*
 * Indexing operator maps one numeric value x to a numeric result.
 */
package ru.fenrador.math.straight_line

interface AbstractFunction<Item : Number> {
	operator fun get(x: Item) : Item
}
