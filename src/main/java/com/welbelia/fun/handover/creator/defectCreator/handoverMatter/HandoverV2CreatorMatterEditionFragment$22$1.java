package com.welbelia.fun.handover.creator.defectCreator.handoverMatter;

import java.util.ArrayList;

/**
 * Hands the captured image path list to the add-picture listener held by this$1 when run.
 */
class HandoverV2CreatorMatterEditionFragment$22$1 implements Runnable {

    final HandoverV2CreatorMatterEditionFragment$22 this$1;
    final ArrayList val$arrayList;

    HandoverV2CreatorMatterEditionFragment$22$1(HandoverV2CreatorMatterEditionFragment$22 outer, ArrayList arraylist) {
       super();
        this.this$1 = outer;
        this.val$arrayList = arraylist;
    }

    @Override
    public void run() {
        // The list is the same instance given to the constructor, so later changes to it show
        // here.
        this$1.val$addPictureListener.onImgPathReturn(val$arrayList);
    }
}
