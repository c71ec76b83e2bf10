package def.callback;

/**
 * 回调接口容器类
 */
public interface Callbacks<T> {

    /**
     * 接收器接口
     * 用于接收 Provider 结果的回调
     */
    public interface Receiver<T> {
        /**
         * The receiver gets the provider itself and decides when to call get().
         */
        void onResult(Provider<T> provider);
    }
}
