package app.media;

/**
 * 路径根目录解析器
 *
 * 解析文件路径，定位第3个 '/' 之前的根部路径
 */
public class PathRoot {

    /**
     * 路径解析监听器
     */
    public interface PathListener {
    }

    /**
     * 构造器 - 解析文件路径
     *
     * @param callback 路径解析监听器
     * @param filePath 文件路径
     */
    public PathRoot(PathListener callback, String filePath) {
        if (filePath != null) {
            char[] chars = filePath.toCharArray();
            int count = 0;  // 记录 '/' 的出现次数
            int index = 0;
            int length = chars.length;

            // 遍历字符，找到第3个 '/' 的位置
            while (index < length) {
                if (chars[index] == '/') {
                    // Stops at the third '/', so /storage/emulated/0/a.jpg yields
                    // /storage/emulated. Paths with fewer than three slashes are left unparsed.
                    if (++count == 3) {
                        break;
                    }
                }
                ++index;
            }

            // 如果找到第3个 '/'，截取路径
            if (count == 3) {
                String substring = filePath.substring(0, index);
            }
        }
    }
}
