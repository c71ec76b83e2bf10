/*
 * Keeps a set of equal-size byte arrays in circulation for a capture pipeline. allocate creates
 * count arrays of the current size, and onRecycle passes an array back only when it is released
 * and still matches that size. In the mode set by the shown constructor, arrays go straight to the
 * target, which must be a ByteSink because it is cast to one.
 */
package def.buffer;

import stage.CaptureRequest;
import def.sink.ByteSink;
import def.surface.CaptureSurface;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 字节数组缓冲池
 *
 * 功能：
 * - 缓存字节数组以供重用
 * - 支持两种模式：直接交给输出目标或放入队列
 */
public class ByteArrayPool extends BufferPoolBase<byte[]> {

    public final int mode;
    public Sink target;           // 输出目标（模式0）
    public LinkedBlockingQueue<byte[]> pool; // 缓冲池（模式1）

    /**
     * 接收器接口
     */
    public interface Sink {}

    /**
     * 实例化缓冲区池
     *
     * @param sink 输出目标（模式0）
     */
    public ByteArrayPool(int bufferSize, Sink sink) {
        super(bufferSize, byte[].class);
        this.target = sink;
        this.mode = 0;  // 直接输出模式
    }

    /**
     * 回收缓冲区，长度与当前缓冲区大小一致时才重用
     *
     * @param bufferObj 字节数组
     */
    @Override
    public void onRecycle(Object bufferObj, boolean isReleased) {
        byte[] buffer = (byte[]) bufferObj;

        // After a resize, arrays of the old length fail this check and are dropped rather than
        // reused. For example, a 4096-byte array returned when size is now 8192 is not passed on.
        if (isReleased && buffer.length == this.size) {
            if (mode == 0) {
                // 模式0：直接交给输出目标
                ((ByteSink) this.target).addBuffer(buffer);
            } else {
                // 模式1：放入队列
                this.pool.offer(buffer);
            }
        }
    }

    /**
     * 释放所有缓冲区
     */
    @Override
    public void release() {
        super.release();

        if (this.mode == 1) {
            // 模式1：清空队列
            this.pool.clear();
        }
        // 模式0：不操作
    }

    /**
     * 重新分配缓冲区
     */
    @Override
    public void allocate(int width, CaptureSurface surface, CaptureRequest request) {
        super.allocate(width, surface, request);

        int sizeBytes = this.size;

        for (int i = 0; i < this.count; i++) {
            if (mode == 0) {
                // 模式0：交给输出目标
                byte[] buffer = new byte[sizeBytes];
                ((ByteSink) this.target).addBuffer(buffer);
            } else {
                // 模式1：分配到队列中
                this.pool.offer(new byte[sizeBytes]);
            }
        }
    }

}
