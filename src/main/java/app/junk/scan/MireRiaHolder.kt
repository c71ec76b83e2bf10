package app.junk.scan

import app.adapter.ViewHolderBase
import app.binding.MireRiaItemBinding

public class MireRiaHolder(binding: MireRiaItemBinding) : ViewHolderBase(binding.root) {
}
