/*
 * Tests cover LRUCache eviction and recency order, DoublyLinkedList node relinking and ownership,
 * and getLooped wraparound indexing. Iterating a cache yields entries from the most to the least
 * recently used, which the keys helper relies on.
 */
package ru.fenrador.math.collection

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CollectionTest {
    /**
     * Lists the keys in iteration order; the tests expect the most recent key first.
     */
    private fun <K, V> LRUCache<K, V>.keys() = map { it.key }

    @Test
    fun listCacheAndLoopedIndex() {
        val cache = LRUCache<String, Int>(2)
        // At capacity 2, adding a third entry evicts the least recently used entry, "a".
        cache.put("a", 1); cache.put("b", 2); cache.put("c", 3)
        assertNull(cache.get("a"))
        assertEquals(2, cache.size)
        val hits = LRUCache<String, Int>(2)
        hits.put("a", 1); hits.put("b", 2)
        // getOrPut on a hit returns the stored 1 without using the lambda and marks "a" as recent,
        // so adding "c" evicts "b" instead.
        assertEquals(1, hits.getOrPut("a") { 9 })
        hits.put("c", 3)
        assertEquals(listOf("c", "a"), hits.keys())
        val list = DoublyLinkedList<Int>()
        list.pushBack(1); list.pushBack(2)
        // pushBack returns the new node, and moveFront relinks that node to the head.
        list.moveFront(list.pushBack(3))
        assertEquals(listOf(3, 1, 2), list.toList())
        // A negative index wraps from the end, so -1 selects the last element, 4.
        assertEquals(4, listOf(1, 2, 3, 4).getLooped(-1))
    }

    @Test
    fun cacheKeepsTheMostRecentlyUsedAtTheFront() {
        val cache = LRUCache<String, Int>(3)
        cache.put("a", 1); cache.put("b", 2); cache.put("c", 3)
        assertEquals(2, cache.get("b"))
        // get marks "b" as recent, and put on the existing key "a" updates it and moves it to the
        // front, giving a, b, c.
        cache.put("a", 10)
        assertEquals(listOf("a", "b", "c"), cache.keys())
        // A miss inserts "d" at the front and evicts the oldest entry, "c".
        assertEquals(4, cache.getOrPut("d") { 4 })
        assertEquals(listOf("d", "a", "b"), cache.keys())
        // With autoRemoveOldest false, put lets the size exceed the capacity; removeOldest returns
        // the oldest value, 1, and the second call returns null while one entry, equal to the
        // capacity, remains.
        val manual = LRUCache<Int, Int>(1, autoRemoveOldest = false)
        manual.put(1, 1); manual.put(2, 2)
        assertEquals(2, manual.size)
        assertEquals(1, manual.removeOldest())
        assertNull(manual.removeOldest())
        manual.clear()
        assertEquals(0, manual.size)
        // A capacity of 0 is rejected with IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { LRUCache<Int, Int>(0) }
    }

    @Test
    fun listRelinksNodesAndOwnsThem() {
        val list = DoublyLinkedList<Int>()
        val one = list.pushBack(1)
        val two = list.pushBack(2)
        list.pushFront(0)
        list.pushBack(3)
        // moveBack relinks node two to the tail.
        list.moveBack(two)
        assertEquals(listOf(0, 1, 3, 2), list.toList())
        list.moveFront(one)
        assertEquals(listOf(1, 0, 3, 2), list.values().toList())
        // remove by value reports whether the value was found.
        assertTrue(list.remove(3))
        assertFalse(list.remove(7))
        assertEquals(listOf(1, 0, 2), list.toList())
        assertEquals(1, list.removeFirst().data)
        assertEquals(2, list.removeLast().data)
        assertEquals(listOf(0), list.nodes().map { it.data })
        val other = DoublyLinkedList<Int>()
        // A node that belongs to another list is not removed by this list, and moveFront with a
        // foreign node leaves both lists' sizes unchanged.
        assertFalse(other.remove(two))
        other.moveFront(one)
        assertEquals(0, other.size)
        assertEquals(1, list.size)
        list.removeFirst()
        // removeFirst on an empty list throws IllegalStateException.
        assertFailsWith<IllegalStateException> { list.removeFirst() }
        // The index wraps modulo the size: 4 mod 3 = 1 selects 2; an empty list has size 0, so the
        // modulo throws ArithmeticException.
        assertEquals(2, listOf(1, 2, 3).getLooped(4))
        assertFailsWith<ArithmeticException> { emptyList<Int>().getLooped(0) }
    }
}
