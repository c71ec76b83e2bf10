/*
 * Receives the success or failure of one InMobi initialization attempt.
 */
package app.ads.inmobi

interface InitCallback {
    fun onResult(success: Boolean)
}
