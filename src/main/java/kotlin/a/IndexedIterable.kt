/*
 * An iterable of indexed items: each iterator call takes a fresh iterator from the factory, so the
 * sequence can be walked more than once.
 */
package kotlin.a

class IndexedIterable<out T>(iteratorFactory: () -> Iterator<T>) : Iterable<IndexedItem<T>> {
    private val iteratorFactory: () -> Iterator<T> = iteratorFactory

    override fun iterator(): Iterator<IndexedItem<T>> {
        return IndexedIterator(iteratorFactory())
    }
}
