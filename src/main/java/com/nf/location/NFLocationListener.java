package com.nf.location;

/**
 * Callbacks for the privacy and location check. onCheckIng fires only when the check actually
 * runs, not when consent was already stored.
 */
public interface NFLocationListener {
    /**
     *  开始 检查
     */
    public void onCheckIng();
    /**
     * 验证完成
     */
    public void onComplete();

    /**
     * 验证出错
     * @param err
     */
    public void onError(String err);

    /**
     * 检查是否被惩罚
     * @param isPunished
     */
    public void onPunished(boolean isPunished);

    /**
     * 界面关闭
     */
    public void onUIClose();
}
