/*
 * An index paired with a value; two items are equal only when both their index and their value are
 * equal.
 */
package kotlin.a

class IndexedItem<out T>(val index: Int, val value: T) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexedItem<*>) return false

        if (index != other.index) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index
        // Example: index 2 with a value hashing to 5 gives 31 * 2 + 5 = 67; a null value counts as
        // 0.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IndexedValue(index=$index, value=$value)"
}
