package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.utils.mvp.BaseView;

/**
 * 报修录音的播放按钮
 */
public interface AudioPlayerView extends BaseView {

    /**
     * @param enable 按钮可按
     * @param text   按钮文字（时长或播放状态）
     * @param show   按钮显示
     */
    void setPlayBtnUi(boolean enable, String text, boolean show);
}
