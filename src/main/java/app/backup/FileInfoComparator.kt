/*
 * Orders MediaFile entries by one key chosen from the bits of sortFlags. Natural ordering can be
 * applied to text keys, and the result can be reversed. The key bits are tested in a fixed
 * priority, so when several are set only the first match applies.
 */
package app.backup

import app.sort.NaturalOrderComparator
import java.util.Locale

class FileInfoComparator(val sortFlags: Int) : Comparator<Any?> {
   /**
    * Both arguments must be MediaFile; anything else, null included, makes the cast throw.
    */
   public override fun compare(o1: Any?, o2: Any?): Int {
      o1 as MediaFile
      o2 as MediaFile
      var result = 0
      // The priority is bit 1 name, then 32 path, then 4 size, then 2 modified time, otherwise
      // created time. For example, 0x8001 compares names naturally, and 0x402 sorts by modified
      // time in reverse. Text keys are lowercased with the default locale, so letter case does not
      // change the order.
      if (sortFlags and 1 != 0) {
         result = if (sortFlags and 0x8000 != 0) {
            NaturalOrderComparator().compareNatural(
               o1.name.lowercase(Locale.getDefault()),
               o2.name.lowercase(Locale.getDefault())
            )
         } else {
            o1.name.lowercase(Locale.getDefault()).compareTo(o2.name.lowercase(Locale.getDefault()))
         }
      } else if (sortFlags and 32 != 0) {
         result = if (sortFlags and 0x8000 != 0) {
            NaturalOrderComparator().compareNatural(
               o1.path.lowercase(Locale.getDefault()),
               o2.path.lowercase(Locale.getDefault())
            )
         } else {
            o1.path.lowercase(Locale.getDefault()).compareTo(o2.path.lowercase(Locale.getDefault()))
         }
      } else if (sortFlags and 4 != 0) {
         result = o1.sizeBytes.compareTo(o2.sizeBytes)
      } else if (sortFlags and 2 != 0) {
         result = o1.modifiedTime.compareTo(o2.modifiedTime)
      } else {
         result = o1.createdTime.compareTo(o2.createdTime)
      }
      // Flag 0x400 reverses the order
      return if (sortFlags and 0x400 != 0) result * -1 else result
   }
}
