/*
 * Immutable linked chain of coroutine context elements, where each node holds its newest element
 * plus a left part that is either another node or the oldest context. Lookups walk leftward from
 * the newest element, while fold runs from the oldest element to the newest. minusKey rebuilds
 * only the nodes it has to and returns the same instance when nothing is removed. equality
 * compares chain sizes and then looks up each element by key in the other chain.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Recurses into left first, so for CombinedContext(B, A) the result is
     * operation(operation(initial, A), B).
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Iterative, so long chains use no stack depth. The first match from the newest side wins, and
     * at the end of the chain the lookup is handed to left itself.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return next[key]
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, the result is just left, which drops this element.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this without allocating. A left emptied by the removal
            // collapses to the bare element.
            newLeft === left        -> this
            newLeft === EmptyCoroutineContext -> element
            else                    -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Addition does not depend on the order of the elements.
     */
    override fun hashCode(): Int =
        left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false

        // Equal when both chains have the same length and every element of this one is found in the other
        fun size(ctx: CombinedContext): Int {
            // Starts at 2, counting this node's element and the non-node context at the end of the
            // chain.
            var cnt = 2
            var cur: CombinedContext = ctx
            while (true) {
                val next = cur.left
                if (next is CombinedContext) {
                    cnt++
                    cur = next
                } else {
                    return cnt
                }
            }
        }
        if (size(this) != size(other)) return false

        var cur: CombinedContext = this
        while (true) {
            val e = cur.element
            if (other[e.key] != e) return false
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return other[ (next as CoroutineContext.Element).key ] == next
        }
    }

    /**
     * Built with fold, so the elements print oldest first, for example "[A, B]".
     */
    override fun toString(): String =
        "[" + fold("") { acc, e ->
            if (acc.isEmpty()) "$e" else "$acc, $e"
        } + "]"
}
