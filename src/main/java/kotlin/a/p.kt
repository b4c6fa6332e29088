package kotlin.a

class p<out T>(val a: Int, val b: T) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is p<*>) return false

        if (a != other.a) return false
        if (b != other.b) return false

        return true
    }

    /**
     * For index 2 and a value whose hash is 5, this gives 31*2+5 = 67; a null value hashes as 0.
     */
    override fun hashCode(): Int {
        var result = a
        result = 31 * result + (b?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IndexedValue(index=$a, value=$b)"
}
