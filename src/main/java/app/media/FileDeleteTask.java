/*
 * Deletes a list of file paths on the shared executor and reports start, per-file progress and the
 * end state to a DeleteCallback on the UI thread. deleteFiles resets the counter and walks the
 * paths in order, deleting each through SdCardFileUtils.deleteFile, which falls back to a granted
 * document tree when a plain delete fails. Each run ends in exactly one of onSuccess, onFailure
 * or, when stopOnFailure is set, onCancelled at the first failed path.
 */
package app.media;

import android.app.Activity;

import app.analytics.ExecutorHolder;
import def.app.AppContextHolder;

import java.io.File;
import java.util.List;

/**
 * 文件删除任务类
 * 封装了删除文件的逻辑，支持异步删除和进度回调
 */
public class FileDeleteTask implements PathRoot.PathListener {
    /** 需要删除的文件路径列表 */
    public List<String> paths;

    /** 操作UI的Activity上下文 */
    public final Activity activity;

    /** 路径解析器 */
    public PathRoot pathParser;

    /** 删除回调接口，用于反馈删除进度和结果 */
    public DeleteCallback callback;

    /** 是否遇到失败时停止删除 */
    public boolean stopOnFailure;

    /** 删除失败的文件路径 */
    public String failedPath;

    /** 已删除文件数量 */
    public int deletedCount;

    /**
     * 删除回调接口
     * 包含删除过程中的各种回调方法
     */
    public interface DeleteCallback {
        void onCancelled();
        void onProgress(int deletedCount, int totalCount);
        void onBegin();
        void onSuccess();
        void onFailure();
    }

    public FileDeleteTask(Activity activity, List<String> paths, DeleteCallback callback) {
        this.callback = callback;
        this.paths = paths;
        this.activity = activity;
    }

    /**
     * 开始删除文件
     *
     * @param stopOnFailure 遇到失败时是否停止删除
     */
    public void deleteFiles(boolean stopOnFailure) {
        this.stopOnFailure = stopOnFailure;
        this.deletedCount = 0;

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean hasFailure = false;

                // An empty list skips onBegin and every progress call and goes straight to
                // onSuccess, since hasFailure stays false.
                if (!paths.isEmpty()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBegin();
                        }
                    });

                    // Any failed path makes the end state onFailure.
                    for (String path : paths) {
                        File file = new File(path);
                        if (SdCardFileUtils.deleteFile(AppContextHolder.Companion.getAppContext(), file)) {
                            // Copied into a final local so each posted Runnable reports the count
                            // at the time of its own deletion, not a later value of the field.
                            // With 3 paths that all succeed, progress arrives as 1/3, 2/3, 3/3.
                            final int deleted = ++deletedCount;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(deleted,paths.size());
                                }
                            });
                        } else {
                            hasFailure = true;
                            Analytics.logEvent(AppContextHolder.Companion.getAppContext(), "异常事件统计", "永久删除文件失败");
                            // With stopOnFailure, the first failure records its path in failedPath
                            // and returns. Later paths are left untouched, and neither onFailure
                            // nor onSuccess is posted.
                            if (FileDeleteTask.this.stopOnFailure) {
                                failedPath = path;
                                AppContextHolder.Companion.getUiThread().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onCancelled();
                                    }
                                });
                                return;
                            }
                        }
                    }
                }

                // Without stopOnFailure every path is attempted. A single failure among many still
                // ends in onFailure, and deletedCount holds only the successes.
                if (hasFailure) {
                    AppContextHolder.Companion.getUiThread().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                } else {
                    AppContextHolder.Companion.getUiThread().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        });
    }
}
