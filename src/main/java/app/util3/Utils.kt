/*
 * Gathers unrelated helpers. They cover locale-aware formatting of epoch-millisecond strings, lazy
 * factories, and resuming a coroutine continuation either through its dispatcher or inline on the
 * current event loop. They also cover Firebase event logging gated by consent and a cached
 * preference, a sniff of the leading boxes of an MP4-style stream, and collection-to-array copying
 * that follows the iterator. Shared state is limited to the cached analytics flag and the constant
 * arrays and symbols. formatTimestamp asks isCurrentYear whether it can drop the year,
 * logSelectContent feeds logAnalyticsEvent, and resumeCancellableWithMask delegates to
 * resumeCancellable.
 */
package app.util3

import android.content.Context
import android.icu.text.DateIntervalFormat
import android.icu.util.DateInterval
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import cylalin.activity.KAA
import cylalin.activity.AppHelpers
import app.analytics.LocaleHelper
import app.bytes.ByteReader
import app.coroutine.CompletedExceptionally
import kotlin.coroutines.Continuation
import app.coroutine.CoroutineContexts
import app.coroutine.DispatchedContinuation
import app.coroutine.EventLoops
import def.symbol.Symbol
import app.coroutine.ThreadContext
import app.coroutine.UndispatchedCoroutine
import app.media.MediaInput
import def.prefs.PrefsHelper
import app.state.ResumeStates
import app.util2.createFailure
import com.google.ads.consent.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.Job
import kotlin.coroutines.resume

object Utils {

    // compatible brands accepted in an ftyp box
    private val knownAtoms = intArrayOf(
        1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
        1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
        862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
        1297305174, 1684175153, 1769172332, 1885955686
    )

    /**
     * Formats a string of epoch milliseconds in the system locale, giving month and year, or
     * month, day and year when includeDay is set. Non-digit input or any exception during
     * formatting yields an empty string.
     */
    fun formatTimestamp(context: Context, timestamp: String, includeDay: Boolean): String {

        try {
            // Rejects signs, separators and other non-digit characters before any toLong parse.
            if (!AppHelpers.isDigitsOnly(timestamp)) return ""

            val locale = LocaleHelper.getSystemLocale(context)

            val formattedTimestamp: String
            // ICU DateIntervalFormat exists only from API 24; older releases fall back to
            // DateUtils and SimpleDateFormat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var formattedPattern = if (!includeDay) {
                    "yMMM"
                } else {
                    "yMMMd"
                }
                // A day-level date in the current year switches to full month plus day, with no
                // year.
                if (includeDay && isCurrentYear(context, timestamp)) {
                    formattedPattern = "MMMMd"
                }
                val dateFormatter = DateIntervalFormat.getInstance(formattedPattern, locale)
                // A zero-length interval whose start and end are the same instant formats as a
                // single date.
                val dateInterval = DateInterval(timestamp.toLong(), timestamp.toLong())
                formattedTimestamp = dateFormatter.format(dateInterval)

            } else {
                // Locale.setDefault changes the process-wide default locale, so later
                // default-locale formatting anywhere in the process is affected too.
                Locale.setDefault(locale)
                if (includeDay) {
                    val formatter = Formatter(StringBuffer(50), locale)
                    // The year flag is left out only for dates in the current year, mirroring the
                    // pattern choice on the ICU path.
                    val flags = if (isCurrentYear(context, timestamp)) {
                        DateUtils.FORMAT_SHOW_DATE
                    } else {
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                    }
                    formattedTimestamp = DateUtils.formatDateRange(
                        context, formatter,
                        timestamp.toLong(), timestamp.toLong(), flags
                    ).toString()
                } else {
                    // Without a day, the month and year are formatted directly with a fixed
                    // pattern in the system locale.
                    formattedTimestamp =
                        SimpleDateFormat("MMM yyyy", LocaleHelper.getSystemLocale(context)).format(timestamp.toLong()).toString()
                }
            }
            return formattedTimestamp
        } catch (e: Exception) {
            // Any failure ends here: for example, a 25-digit string passes the digit check but
            // overflows toLong and throws.
            KAA.i(e, e)
            return ""
        }
    }

    /**
     * Formats the timestamp's year in the system locale and compares it as a string with the
     * calendar's current year. An unparsable value returns false.
     */
    fun isCurrentYear(context: Context, timestamp: String): Boolean {
        try {
            val calendar = Calendar.getInstance()
            val yeas = SimpleDateFormat("yyyy", LocaleHelper.getSystemLocale(context)).format(
                timestamp.toLong()
            ).toString()
            val currentYeas = calendar.get(Calendar.YEAR).toString()
            if (TextUtils.equals(yeas, currentYeas)) return true
        } catch (e: Exception) {
            KAA.i(e, e)
        }
        return false
    }

    fun <T : Any> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
        return kotlin.lazy(mode, initializer)
    }

    /**
     * Uses the same SYNCHRONIZED mode as the default kotlin.lazy, so the initializer runs at most
     * once across threads.
     */
    fun <T : Any?> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy<T>(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

    /**
     * Resumes a continuation in cancellable mode. A DispatchedContinuation whose dispatcher needs
     * a dispatch stores the wrapped state and is handed to the dispatcher. If an unconfined loop
     * is already active, the continuation is queued there instead. Otherwise it runs inline on
     * this thread inside the event loop, after a check for a cancelled job. Any other continuation
     * is resumed directly.
     */
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    fun resumeCancellable(continuation: Continuation<Any?>, result: Any?, onCancellation: ((Throwable) -> kotlin.Unit)?) {
        if (continuation is DispatchedContinuation) {
            // The dispatched and queued paths store this wrapped state in resumeValue; the inline
            // path resumes with the raw result.
            val state = ResumeStates.wrapResult(result, onCancellation)
            // resumeValue and resumeMode must be set before dispatch so the continuation finds
            // them when the dispatcher runs it.
            if (continuation.dispatcher.isDispatchNeeded(continuation.context)) {
                continuation.resumeValue = state
                // cancellable resume mode
                continuation.resumeMode = 1
                continuation.dispatcher.dispatch(continuation.context, continuation)
            } else {
                val eventLoop = EventLoops.current()
                // If an unconfined loop is already running on this thread, the continuation is
                // queued on it rather than resumed in a nested call.
                if (eventLoop.isUnconfinedLoopActive()) {
                    continuation.resumeValue = state
                    continuation.resumeMode = 1
                    eventLoop.dispatchUnconfined(continuation)
                } else {
                    var suspend = false

                    // The use count raised here is lowered on every exit path: after the drain
                    // loop, or just before rethrowing from the fatal handler.
                    eventLoop.incrementUseCount(true)
                    try {

                        val job = continuation.context[Job]

                        // A job that is no longer active means cancellation: the continuation is
                        // resumed with a failure holding the cancellation exception, and the
                        // normal resume is skipped.
                        if (job != null && !job.isActive) {

                            val cause = job.getCancellationException()
                            if (state is CompletedExceptionally) {
                                state.onCancellation(cause)
                            }
                            val exceptionally = createFailure(cause)
                            continuation.resume(exceptionally)
                            suspend = true
                        }

                        if (!suspend) {

                            val delegate = continuation.delegate
                            val countOrElement = continuation.countOrElement
                            val context = delegate.context
                            // Installs the coroutine's thread-context elements for the inline
                            // resume; oldValue keeps what was there so it can be restored
                            // afterwards.
                            val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
                            // Only when there are thread elements does an UndispatchedCoroutine
                            // get started; it takes part in deciding whether the context is
                            // restored below.
                            val uCont: UndispatchedCoroutine? =
                                if (oldValue !== ThreadContext.NO_THREAD_ELEMENTS) {
                                    CoroutineContexts.startUndispatched(delegate, context, oldValue)
                                } else {
                                    null
                                }

                            try {
                                continuation.delegate.resume(result)
                            } finally {
                                // The context is restored here when there is no
                                // UndispatchedCoroutine or it reports an updated context, and the
                                // finally block guarantees this even if resume throws.
                                if (uCont == null || uCont.hasUpdatedContext()) {
                                    ThreadContext.restoreThreadContext(context, oldValue)
                                }
                            }
                        }

                        // Drains any unconfined events queued during the resume, so they run
                        // before this call returns.
                        while (eventLoop.processUnconfinedEvent()) {}
                    } catch (e: Throwable) {
                        try {
                            // Failures from the inline path go to handleFatalException; if that
                            // also throws, the use count is dropped first and the error is
                            // rethrown.
                            continuation.handleFatalException(e, null)
                        } catch (e1: Throwable) {
                            eventLoop.decrementUseCount(true)
                            throw e1
                        }
                    }
                    eventLoop.decrementUseCount(true)

                }
            }
        } else {
            continuation.resume(result)
        }
    }

    fun resumeCancellableWithMask(continuation: Continuation<Any?>, result: Any?, onCancellation: ((Throwable) -> kotlin.Unit)?, mask: Int) {
        if (continuation is DispatchedContinuation) {
            resumeCancellable(continuation, result, onCancellation)
        } else {
            continuation.resume(result)
        }
    }

    /**
     * -1 means the enable_analytics preference has not been read yet. The first logAnalyticsEvent
     * call loads it, and later calls reuse the cached value without reading the preference again.
     */
    var analyticsEnabled = -1
    var analyticsChecked = false

    /**
     * Sends a Firebase event built from keys paired with values by index. Nothing is sent when
     * context is null, consent is NON_PERSONALIZED, or the cached flag is not 1 (the preference
     * defaults to 1).
     */
    fun logAnalyticsEvent(context: Context?, event: String, keys: Array<String>, values: Array<out Any?>) {

        if (context == null) return

        if (PrefsHelper.getConsentStatus(context) == ConsentStatus.NON_PERSONALIZED) return

        if (analyticsEnabled == -1) {
            analyticsEnabled = PrefsHelper.getInt(context, "enable_analytics", 1)
        }
        if (analyticsEnabled != 1) return

        try {
            val bundle = Bundle()
            // Only String and Long values are copied; null, Int and other types are skipped along
            // with their keys. If values is shorter than keys, the index error is caught below and
            // no event is logged.
            for (i in keys.indices) {
                val value = values[i]
                when (value) {
                    is String -> {
                        bundle.putString(keys[i], value)
                    }
                    is Long -> {
                        bundle.putLong(keys[i], value)
                    }
                }
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle)

        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @JvmStatic
    fun logSelectContent(context: Context?, contentType: String?, itemId: String?) {
        // A null contentType or itemId is dropped by the type check in logAnalyticsEvent; for
        // example, only item_id is sent when contentType is null.
        val types = arrayOf("content_type", "item_id")
        val values = arrayOf(contentType, itemId)
        logAnalyticsEvent(context, FirebaseAnalytics.Event.SELECT_CONTENT, types, values)
    }

    /**
     * Walks box headers within a scan window and requires an ftyp box with an accepted brand. It
     * returns true only if that ftyp was found and the presence of a fragment box matches
     * isFragmentedMp4. A fragment box met before any ftyp stops the scan and gives false.
     */
    fun containsMediaBox(mediaInput: MediaInput, isFragmentedMp4: Boolean, isDash: Boolean): Boolean {

        val mediaLength = mediaInput.length()
        // The scan window is the whole input if its length is known and at most 4096 bytes,
        // otherwise 4096; for example, a 1000-byte input gives 1000 and an unknown length gives
        // 4096.
        var limit = (if (mediaLength != -1L && mediaLength <= 4096L) mediaLength else 4096L).toInt()

        var position = 0
        var foundFtyp = false
        var foundMoof = false


        // A single reader is reused for every header and replaced by a larger one only when an
        // ftyp body exceeds its 64 bytes.
        var atomHeader = ByteReader(64)

        while (position < limit) {

            atomHeader.setLimit(8)
            // A failed header read ends the scan and keeps whatever has been found so far.
            if (!mediaInput.read(atomHeader.data, 0, 8, true)) {
                break
            }

            // The first header field is the box size and the second is the box type.
            var atomSize = atomHeader.readLong()
            val atomType = atomHeader.readInt()

            // The header size starts at 16 for the 64-bit size case; every other box has an 8-byte
            // header.
            var headerSize = 16
            if (atomSize == 1L) {
                // 64-bit box size follows the type
                mediaInput.readFully(atomHeader.data, 8, 8)
                atomHeader.extendLimit(16)
                atomSize = atomHeader.readLongLarge()
            } else {
                if (atomSize == 0L) {
                    // box extends to the end of the input
                    val endPosition = mediaInput.length()
                    if (endPosition != -1L) {
                        // For a size-0 box, the size becomes the bytes left plus the 8 header
                        // bytes already read; for example, 500 bytes left gives 508. With an
                        // unknown length it stays 0 and is rejected just below.
                        atomSize = endPosition - mediaInput.position() + 8
                    }
                }
                headerSize = 8
            }

            // A size smaller than its own header is malformed and rejects the input; for example,
            // size 4 with an 8-byte header.
            if (atomSize < headerSize) return false

            // position counts bytes consumed since the start of the scan, and it is compared
            // against limit.
            position += headerSize
            if (atomType == 1836019574) {
                // moov: look inside its children
                limit += atomSize.toInt()

                // Only the moov header is consumed, so the next header read is its first child.
                // The window grows by the whole box size, capped at the known length; for example,
                // limit 4096 plus a 3000-byte moov gives 7096, or the file length if that is
                // smaller.
                if (mediaLength != -1L && limit > mediaLength) {
                    limit = mediaLength.toInt()
                }

            } else if (atomType == 1836019558 || atomType == 1836475768) {
                // moof or mvex: fragmented
                foundMoof = true
                break
            } else if (position + atomSize - headerSize >= limit) {
                break
            } else {
                // The whole body is either read (ftyp) or skipped, which keeps position in step
                // with the stream.
                val remainingAtomSize = (atomSize - headerSize).toInt()
                position += remainingAtomSize
                if (atomType == 1718909296) {
                    // ftyp: check the major and compatible brands
                    if (remainingAtomSize < 8) {
                        return false
                    }
                    if (remainingAtomSize > atomHeader.data.size) {
                        atomHeader = ByteReader(remainingAtomSize)
                    }
                    atomHeader.setLimit(remainingAtomSize)
                    mediaInput.readFully(atomHeader.data, 0, remainingAtomSize)

                    // The body is read as 4-byte words: word 0 is the major brand, word 1 the
                    // skipped minor version, and the rest are compatible brands. For example, a
                    // 16-byte body gives 4 words, of which 3 are checked.
                    val compatibleBrandCount = remainingAtomSize / 4

                    foundFtypLoop@
                    for (i in 0 until compatibleBrandCount) {


                        if (i != 1) {
                            val brand = atomHeader.readInt()
                            // Only the top three bytes are compared, so any brand with that prefix
                            // matches whatever its last byte is.
                            if (brand ushr 8 == 3368816) {
                                foundFtyp = true
                                break@foundFtypLoop
                            }
                            // This brand is accepted only when isDash is set.
                            if (brand == 1751476579 && isDash) {
                                foundFtyp = true
                                break@foundFtypLoop
                            }
                            if (knownAtoms.contains(brand)) {
                                foundFtyp = true
                                break@foundFtypLoop
                            }
                        } else {
                            // minor version
                            atomHeader.skip(4)
                        }

                    }
                    // An ftyp with no accepted brand rejects the input at once, without scanning
                    // further boxes.
                    if (!foundFtyp) {
                        return false
                    }
                } else if (remainingAtomSize != 0) {
                    // Any other box is skipped in full, so the next read starts at the next
                    // header.
                    mediaInput.skip(remainingAtomSize)
                }

            }

        }

        // For example, an accepted ftyp plus a found moof with isFragmentedMp4 false gives false.
        return foundFtyp && isFragmentedMp4 == foundMoof
    }

    /**
     * Copies a collection into a new Object array, trusting the iterator rather than size. The
     * array is trimmed if fewer elements arrive and grown if more arrive.
     */
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size

        // Every empty collection returns the one shared EMPTY_ARRAY instance.
        if (size == 0) return EMPTY_ARRAY

        val iterator = collection.iterator()

        // size can disagree with the iterator when the collection changes concurrently, so an
        // iterator with no elements also returns EMPTY_ARRAY.
        if (!iterator.hasNext()) return EMPTY_ARRAY

        var result = arrayOfNulls<Any>(size)
        var index = 0

        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result

                // The array grows by about half: (index*3+1) ushr 1, so index 10 gives 15. If that
                // result is not larger than index, the size jumps to the 2147483645 cap, and an
                // array already at the cap throws OutOfMemoryError.
                var newSize = index * 3 + 1 ushr 1
                if (newSize <= index) {
                    if (index >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // When fewer elements arrived than size promised, the array is trimmed to exactly
                // index.
                return result.copyOf(index)
            }
        }
    }

    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    /**
     * Follows the toArray(T[]) convention: it fills array when it is large enough, otherwise
     * allocates an array of the same component type. When array is longer than the elements, the
     * slot after the last element is set to null.
     */
    fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size

        if (size == 0) {
            // With no elements, the first slot is nulled to mark where the contents end.
            if (array.isNotEmpty()) array[0] = null
            return array
        }

        val iterator = collection.iterator()

        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }

        @Suppress("UNCHECKED_CAST")
        var result = if (size <= array.size) {
            array
        } else {
            // Reflection keeps the runtime component type, so a String[] argument gives a String[]
            // result.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }

        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                var newSize = index * 3 + 1 ushr 1
                if (newSize <= index) {
                    if (index >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645

                }

                // Same growth rule and cap as in toArray; from here on, result is a copy rather
                // than the caller's array.
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {

                // When the caller's array is kept, the slot after the last element is nulled; for
                // example, 3 elements in a 5-slot array leave index 3 null. A grown or new array
                // is trimmed instead.
                if (result === array) {
                    array[index] = null
                    return array
                }
                return result.copyOf(index)
            }
        }
    }


    val UNDEFINED = Symbol("UNDEFINED")

    val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

}
