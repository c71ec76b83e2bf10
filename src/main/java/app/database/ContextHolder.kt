/*
 * Carries one Android Context as a read-only property.
 */
package app.database

import android.content.Context

class ContextHolder(val context: Context)
