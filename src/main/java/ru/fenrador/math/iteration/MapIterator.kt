/*
 * Wraps an iterator so each source item is transformed on the fly and items mapped to null are
 * skipped, with one mapped value buffered ahead. The buffer is filled at construction and refilled
 * after every next, so hasNext only checks it. The helper extensions below consume the iterator
 * they run on.
 */
package ru.fenrador.math.iteration

class MapIterator<Source, Target>(
    val sourceItems: Iterator<Source>,
    val map: (Source) -> Target?
) : Iterator<Target> {

    /**
     * Declared before init so its null initializer runs first and does not overwrite the value
     * fetched there.
     */
    private var current: Target? = null

    init {
        current = getNext()
    }

    private fun getNext(): Target? {
        while (sourceItems.hasNext()) {
            val item = sourceItems.next()
            map(item)?.let {
                return it
            }
        }
        return null
    }


    override fun next(): Target {
        val last = current ?: throw Error("Invalid next. You must check hasNext first")
        current = getNext()

        return last
    }

    override fun hasNext(): Boolean {
        return current != null
    }
}


fun <T> Iterator<T>.firstOrNull(condition: (T) -> Boolean): T? {
    while (hasNext()) {
        val element = next()
        if (condition(element)) {
            return element
        }
    }
    return null
}

fun <T> Iterator<T>.firstOrNull(): T? {
    while (hasNext()) {
        val element = next()
        return element
    }
    return null
}


fun <T> MutableIterator<T>.removeIf(action: (T) -> Boolean) {
    while (hasNext()) {
        val element = next()
        if (action(element)) {
            this.remove()
        }
    }
}


fun <Source, Target> Iterator<Source>.map(converter: (Source) -> Target) : Iterator<Target> {
    return MapIterator(this, converter)
}
