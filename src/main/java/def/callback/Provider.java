package def.callback;

/**
 * 数据提供者接口
 */
public interface Provider<T> {

    /**
     * 获取数据
     * @return 数据对象
     */
    T get();
}
