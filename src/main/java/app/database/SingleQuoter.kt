/*
 * Turns a string into a SQL text literal by doubling its quotes: it's becomes 'it''s'.
 */
package app.database

internal object SingleQuoter : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return "'${it.replace("'", "''")}'"
    }
}
