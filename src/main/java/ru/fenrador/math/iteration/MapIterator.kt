package ru.fenrador.math.iteration

/**
 * Lazily yields map results for source items, skipping those that map to null; one result is
 * computed ahead.
 */
class MapIterator<Source, Target>(
    val sourceItems: Iterator<Source>,
    val map: (Source) -> Target?
) : Iterator<Target> {

    private var current: Target? = null

    /**
     * Prefetching here lets hasNext answer without consuming source items.
     */
    init {
        current = getNext()
    }

    private fun getNext(): Target? {
        while (sourceItems.hasNext()) {
            val pos = sourceItems.next()
            map(pos)?.let {
                return it
            }
        }
        return null
    }


    override fun next(): Target {
        // Null marks exhaustion, so a map result can never be null here.
        val last = current ?: throw Error("Invalid next. You must check hasNext first")
        current = getNext()

        return last
    }

    override fun hasNext(): Boolean {
        return current != null
    }
}
