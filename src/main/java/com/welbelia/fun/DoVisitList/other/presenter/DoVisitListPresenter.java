package com.welbelia.fun.DoVisitList.other.presenter;

import com.welbelia.fun.DoVisitList.other.model.OtherDataModel;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJUtilBean;
import com.welbelia.fun.DoVisitList.other.view.inter.DoVisitListView;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Uploads the locally stored visit list and clears the stored copy once the server accepts it.
 */
public class DoVisitListPresenter extends BasePresenter<DoVisitListView> {
    private Subscription mSubscription;

    //发送
    public void DoVisitList() {
         if (!isViewAttached()) return;
        DoVisitVJUtilBean listBeans = DoVisitUtil.getListBeans();
        // An empty stored list sends no request at all.
        if (listBeans.getListBeans().size()==0){//不用上传
            return;
        }
          mSubscription = OtherDataModel.DoVisitListObservable(listBeans.getListBeans())
                  .subscribe(new Action1<String>() {
                      @Override
                      public void call(String result) {
                          if (!isViewAttached()) return;
                          // Clears only while the view is still attached; if it has detached, the
                          // entries stay stored and go out again on the next call.
                          DoVisitUtil.setListBeans(new DoVisitVJUtilBean());//清空本地
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable error) {
                          // State code 1001 also drops the stored list; any other error keeps it
                          // for the next call to resend.
                          if (error instanceof ErrorCodeException
                                  && ((ErrorCodeException) error).getRequestStatus().getStateCode() == 1001) {
                              DoVisitUtil.setListBeans(new DoVisitVJUtilBean());
                          }

                      }
                  });


    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the pending upload so neither callback runs after the view detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
