package app.junk.scan

/**
 * A new scan is refused while the state is SCANNING.
 */
enum class ScanState {
    // 扫描中
    SCANNING,
    // 扫描成功
    SCAN_SUCCESS,
    // 扫描发生异常
    SCAN_EXCEPTION,
    // 清理中
    CLEANING,
    // 清理成功
    CLEAN_SUCCESS,
}
