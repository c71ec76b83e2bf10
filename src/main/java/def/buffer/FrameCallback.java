/*
 * Single-method callback that receives each FrameHolder through onFrame.
 */
package def.buffer;

/**
 * 帧回调接口
 */
public interface FrameCallback {

    void onFrame(FrameHolder frame);
}
