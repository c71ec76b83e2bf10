/*
 * Gives Java callers a getItemCount name for JunkCategory.itemCount().
 */
package app.junk.selection

fun JunkCategory.getItemCount(): Int = itemCount()
