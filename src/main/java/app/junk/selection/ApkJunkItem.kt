package app.junk.selection

/** An .apk file row: a [NamedSelectable] whose flag tells whether its app is installed. */
typealias ApkJunkItem = NamedSelectable
