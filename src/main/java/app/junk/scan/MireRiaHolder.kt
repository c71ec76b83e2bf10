/*
 * Holds the junk footer binding's root view and adds no behaviour.
 */
package app.junk.scan

import app.junk.holder.ViewHolderBase
import app.junk.binding.JunkFooterBinding

public class MireRiaHolder(binding: JunkFooterBinding) : ViewHolderBase(binding.root) {
}
