/*
 * Walks both strings with separate indexes, because digit runs of different lengths move them
 * apart.
 */
package app.sort

/**
 * Compares names the way people count: runs of digits compare by value ("img2" before "img10"),
 * everything else character by character.
 */
class NaturalOrderComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareNatural(a, b)

    fun compareNatural(a: String, b: String): Int {
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            val ca = a[i]
            val cb = b[j]
            if (ca.isDigit() && cb.isDigit()) {
                var ei = i
                while (ei < a.length && a[ei].isDigit()) ei++
                var ej = j
                while (ej < b.length && b[ej].isDigit()) ej++
                val na = a.substring(i, ei).trimStart('0')
                val nb = b.substring(j, ej).trimStart('0')
                if (na.length != nb.length) return na.length - nb.length
                val c = na.compareTo(nb)
                if (c != 0) return c
                i = ei
                j = ej
            } else {
                // Other characters compare by their code, so case matters: "B" sorts before "a".
                if (ca != cb) return ca - cb
                i++
                j++
            }
        }
        // When one string runs out, the one with more left over is larger: "img2" against "img2a"
        // gives 0 - 1, a negative result.
        return (a.length - i) - (b.length - j)
    }
}
