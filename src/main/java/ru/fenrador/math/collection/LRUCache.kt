/*
 * Keeps at most roughly capacity key/value pairs, ordered by recent use. The map finds each key's
 * list node in one lookup, and the linked list keeps the use order, with new or touched entries at
 * the front. get, put and getOrPut all move the touched entry to the front. put and getOrPut then
 * drop the last entry when the map has grown past capacity, unless autoRemoveOldest is off.
 */
package ru.fenrador.math.collection

class LRUCache<K, V>(var capacity: Int, val autoRemoveOldest:Boolean = true) : Iterable<LRUCache.Entry<K, V>> {
    init {
        require(capacity > 0) { "Capacity must be greater than zero." }
    }

    data class Entry<K, V>(
        val key: K,
        val value: V,
    )

    /**
     * Holds the same nodes as linkedList, so the two must always be changed together.
     */
    private val map = mutableMapOf<K, DoublyLinkedList.Node<Entry<K, V>>>()
    private var linkedList = DoublyLinkedList<Entry<K, V>>()

    fun get(key: K): V? {
        val node = map[key]
        return if (node != null) {
            linkedList.moveFront(node)
            node.data.value
        } else {
            null
        }
    }

    fun removeOldest(): V? {
        // Drops at most one entry per call, and only when over capacity. Lowering capacity
        // therefore does not shrink the cache at once.
        if (map.size > capacity) {
            val last = linkedList.removeLast()
            map.remove(last.data.key)
            return last.data.value
        } else {
            return null
        }
    }

    fun clear() {
        map.clear()
        linkedList = DoublyLinkedList()
    }


    fun put(key: K, value: V) {
        // The lambda's result, the newly pushed node, replaces the map value.
        map.compute(key) { _, oldNode ->
            if (oldNode != null) {
                // Unlinks the stale node so the list never holds two entries for one key.
                linkedList.remove(oldNode)
            }
            linkedList.pushFront(Entry(key, value))
        }
        if (autoRemoveOldest) {
            removeOldest()
        }
    }

    fun getOrPut(key: K, builder: () -> V): V {
        // On a hit the builder is not called; on a miss it runs once and its result is stored.
        val node = map[key]?.also { linkedList.moveFront(it) } ?: let {
            val node = linkedList.pushFront(Entry(key, builder()))
            map[key] = node
            node
        }
        // Read before eviction. With capacity at least 1, the entry just put at the front is never
        // the one removed.
        val value = node.data.value
        if (autoRemoveOldest) {
            removeOldest()
        }
        return value
    }

    override fun iterator(): Iterator<Entry<K, V>> {
        return linkedList.iterator()
    }

    val size: Int
        get() = map.size
}
