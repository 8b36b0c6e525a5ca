/*
 * Keeps values in a doubly linked list whose nodes are handed back to callers so they can later be
 * moved or removed without searching. Each node records its owning list. grab and drop set that
 * owner and adjust the shared counter, and every insert or removal passes through them. Calls with
 * a node owned by another list are ignored or return false. Iteration follows next links from
 * head.
 */
package ru.fenrador.math.collection

class DoublyLinkedList<Value> : Iterable<Value> {
    private var head: Node<Value>? = null
    private var tail: Node<Value>? = null
    /**
     * Changed only by Node.grab and Node.drop, so it matches the number of owned nodes.
     */
    private var counter = 0

    val size get() = counter

    class Node<Value>(val data: Value) {
        /**
         * Null while the node is in no list; grab and drop enforce this with require.
         */
        internal var owner: DoublyLinkedList<Value>? = null
        internal var prev: Node<Value>? = null
        internal var next: Node<Value>? = null

        /**
         * Throws IllegalArgumentException if the node already belongs to any list.
         */
        internal fun grab(list: DoublyLinkedList<Value>) {
            require(checkOwner(null))
            list.counter++
            owner = list
        }

        internal fun drop(list: DoublyLinkedList<Value>) {
            require(checkOwner(list))
            list.counter--
            owner = null
        }

        internal fun checkOwner(list: DoublyLinkedList<Value>?): Boolean {
            return owner == list
        }
    }

    /**
     * Reads head when created and then follows next links.
     */
    class ValueIterator<Value>(private var current: Node<Value>?) : Iterator<Value> {
        override fun hasNext() = current != null

        override fun next(): Value {
            val data = checkNotNull(current).data
            current = checkNotNull(current).next
            return data
        }
    }

    class NodeIterator<Value>(private var current: Node<Value>?) : Iterator<Node<Value>> {
        override fun hasNext() = current != null

        override fun next(): Node<Value> {
            val node = checkNotNull(current)
            current = checkNotNull(current).next
            return node
        }
    }

    fun pushBack(data: Value): Node<Value> {
        val node = Node(data)
        node.grab(this)

        if (tail == null) {
            head = node
            tail = node
        } else {
            node.prev = tail
            checkNotNull(tail).next = node
            tail = node
        }
        return node
    }

    /**
     * remove drops ownership and unlinks the node, and grab takes it back, so size is unchanged
     * overall.
     */
    fun moveFront(node: Node<Value>) {
        if (!node.checkOwner(this)) return
        remove(node)
        node.grab(this)
        // head is null here only when the moved node was the sole element.
        if (head == null) {
            node.next = null
            node.prev = null
            head = node
            tail = node
        } else {
            // prev and next are reset because remove leaves the node's old links in place.
            node.prev = null
            node.next = head
            head?.prev = node
            head = node
        }
    }

    /**
     * Mirrors moveFront, relinking the node after the current tail.
     */
    fun moveBack(node: Node<Value>) {
        if (!node.checkOwner(this)) return
        remove(node)
        node.grab(this)
        if (tail == null) {
            node.next = null
            node.prev = null
            head = node
            tail = node
        } else {
            node.next = null
            node.prev = tail
            checkNotNull(tail).next = node
            tail = node
        }
    }

    fun pushFront(data: Value): Node<Value> {
        val node = Node(data)
        node.grab(this)

        if (head == null) {
            head = node
            tail = node
        } else {
            node.next = head
            head?.prev = node
            head = node
        }
        return node
    }

    /**
     * Compares with ==, so this returns the first equal value counting from head.
     */
    fun search(data: Value): Node<Value>? {
        return nodes().firstOrNull { it.data == data }
    }

    fun remove(data: Value): Boolean {
        val entry = search(data)
        if (entry != null) {
            return remove(entry)
        } else {
            return false
        }
    }

    fun removeFirst(): Node<Value> {
        // Throws IllegalStateException on an empty list.
        val first = checkNotNull(head)

        first.drop(this)

        // head == tail here means a single element, which leaves the list empty.
        if (head == tail) {
            head = null
            tail = null
        } else {
            head = checkNotNull(head).next
            head?.prev = null
        }
        return first
    }

    fun removeLast(): Node<Value> {
        val last = checkNotNull(tail)

        last.drop(this)

        if (head == tail) {
            head = null
            tail = null
        } else {
            tail = checkNotNull(tail).prev
            tail?.next = null
        }
        return last
    }

    fun remove(node: Node<Value>): Boolean {
        if (!node.checkOwner(this)) return false

        // Node does not override equals, so these branches match by identity. Head and tail go
        // through removeFirst and removeLast, which keep the end pointers right.
        when (node) {
            head -> {
                removeFirst()
            }

            tail -> {
                removeLast()
            }

            else -> {
                // A node that is neither head nor tail has both neighbours, so both relinks apply.
                node.drop(this)
                node.prev?.next = node.next
                node.next?.prev = node.prev
            }
        }

        return true
    }

    fun nodes(): Iterable<Node<Value>> = object : Iterable<Node<Value>> {
        override fun iterator(): Iterator<Node<Value>> {
            return NodeIterator(head)
        }
    }

    fun values(): Iterable<Value> = object : Iterable<Value> {
        override fun iterator(): Iterator<Value> {
            return ValueIterator(head)
        }
    }

    override fun iterator(): Iterator<Value> {
        return ValueIterator(head)
    }
}
