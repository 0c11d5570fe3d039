package ad.media.image;

/**
 * 原生广告视图关闭时调用此接口
 */
public interface OnCloseListener {
    /**
     * 原生广告视图关闭时调用此方法
     */
    void onClose();
}
