package com.welbelia.fun.handover.creator.defectCreator.handoverMatter;

import android.content.DialogInterface;

class HandoverV2CreatorMatterEditionFragment$31$1 implements DialogInterface.OnClickListener {

    final HandoverV2CreatorMatterEditionFragment$31 this$1;

    HandoverV2CreatorMatterEditionFragment$31$1(HandoverV2CreatorMatterEditionFragment$31 outer) {
       super();
        this.this$1 = outer;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Reads mCheckedTrayItem when the button is clicked, not when the dialog was built, and
        // opens the picker before dismissing.
        this$1.this$0.showselectPrehandoverOfflinePosition(this$1.this$0.mCheckedTrayItem,
                this$1.val$locationClassResultBeans);
        dialoginterface.dismiss();
    }
}
