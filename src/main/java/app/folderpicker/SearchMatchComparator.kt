package app.folderpicker

import app.clean.FlowUtils
import def.model.Directory
import def.text.StringUtils
import java.util.Comparator

/** Orders directories whose name matches the query before the others. */
class SearchMatchComparator<T>(val query: String) : Comparator<Directory> {
  /**
   * A match maps to false, and false orders before true, so matching directories come first. Two
   * matches or two misses compare equal.
   */
  override fun compare(a: Directory, b: Directory): Int {
    return FlowUtils.compareValues(!StringUtils.matches(a.name, query, true), !StringUtils.matches(b.name, query, true))
  }
}
