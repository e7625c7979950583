/*
 * Callbacks for the progress bar: one when its time limit is reached, one receiving whole seconds
 * on a manual stop.
 */
package com.cyrevik.app.customview;

/**
 * 定义完成事件
 *
 */
public interface RichProgressBarEvent {
    /**
     * 正常完成回调
     */
    public interface onFinish {
        void whenFinish();
    }

    /**
     * 手动停止回调
     */
    public interface onManualFinish {
        void onFinish(int seconds);
    }

}
