package kotlin.a

class r<out T>(iterator: Iterator<T>) : MutableIterator<p<T>> {
    private var a = 0
    private val b: Iterator<T> = iterator

    override fun hasNext(): Boolean {
        return b.hasNext()
    }

    override fun next(): p<T> {
        // The index is read before it is incremented, so the first element gets 0.
        return p<T>((a++), b.next())
    }

    /**
     * Removal always throws, and the wrapped iterator is never modified.
     */
    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
