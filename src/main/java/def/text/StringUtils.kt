package def.text

/** Text matching for the folder search. */
object StringUtils {
    /** Whether the text holds the query. */
    @JvmStatic
    fun matches(text: String, query: String, ignoreCase: Boolean): Boolean = text.contains(query, ignoreCase)
}
