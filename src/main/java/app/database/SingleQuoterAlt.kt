/*
 * Quotes the same way as SingleQuoter: it wraps the string in single quotes and doubles each inner
 * quote.
 */
package app.database

internal object SingleQuoterAlt : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return "'${it.replace("'", "''")}'"
    }
}
