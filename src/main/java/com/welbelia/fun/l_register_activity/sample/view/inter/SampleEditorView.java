/*
 * Adds to the detail states an edit form prefilled from upload values, a blank add form, and a way
 * to close the page.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;

/**
 * 示例编辑页面：没有示例 Id 时为新增
 */
public interface SampleEditorView extends SampleDetailView {

    /**
     * 编辑已有的示例
     */
    void showSampleModificationUi(SampleServerInterface.UploadSampleArg values);

    /**
     * 新增示例
     */
    void showSampleAdditionUi();

    void closePage();
}
