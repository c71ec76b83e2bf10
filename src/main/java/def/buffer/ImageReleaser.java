/*
 * A buffer pool for android.media.Image objects whose recycling closes each Image, ignoring any
 * exception from close. The flag argument plays no part.
 */
package def.buffer;

import android.media.Image;

/**
 * Image 释放器
 *
 * 回收时关闭 Image 对象
 */
public class ImageReleaser extends BufferPoolBase {

    public ImageReleaser(int buffering) {
        super(buffering, Image.class);
    }

    /**
     * 关闭 Image 底层资源
     */
    @Override
    public void onRecycle(Object obj, boolean isDescriptor) {
        Image buffer = (Image) obj;
        try {
            buffer.close();
        } catch (Exception ignored) {
            // 忽略关闭异常
        }
    }
}
