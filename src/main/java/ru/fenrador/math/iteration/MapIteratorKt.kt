@file:JvmName("MapIteratorKt")

package ru.fenrador.math.iteration

fun <T> Iterator<T>.firstOrNull(condition: (T) -> Boolean): T? {
    while (hasNext()) {
        val element = next()
        if (condition(element)) {
            return element
        }
    }
    return null
}

/**
 * Returns the next element or null; consumes at most one element.
 */
fun <T> Iterator<T>.firstOrNull(): T? {
    while (hasNext()) {
        val element = next()
        return element
    }
    return null
}


/**
 * Requires the iterator to support remove; each removal applies to the element just returned by
 * next.
 */
fun <T> MutableIterator<T>.removeIf(action: (T) -> Boolean) {
    while (hasNext()) {
        val element = next()
        if (action(element)) {
            this.remove()
        }
    }
}


/**
 * Results of null from the converter are dropped rather than yielded, because MapIterator filters
 * them.
 */
fun <Source, Target> Iterator<Source>.map(converter: (Source) -> Target) : Iterator<Target> {
    return MapIterator(this, converter)
}
