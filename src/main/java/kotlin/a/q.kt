package kotlin.a

/**
 * Each iterator() call gets a new iterator from the factory, so indices restart at 0.
 */
class q<out T>(iteratorFactory: () -> Iterator<T>) : Iterable<p<T>> {
    private val a: () -> Iterator<T> = iteratorFactory

    override fun iterator(): Iterator<p<T>> {
        return r(a())
    }
}
