/*
 * Uploads the locally queued visit counts to the server and, once the upload succeeds, subtracts
 * what was sent from the counts still stored on the device. DoVisitList reads the queue through
 * DoVisitUtil, keeps the list it sends, and passes it to OtherDataModel. The success handler
 * reloads the store and subtracts the sent entries, so counts added during the request are kept.
 * Error code 1001 wipes the queue; any other error leaves it stored for a later call. The
 * subscription is kept so that detachView can cancel an upload still in flight.
 */
package com.welbelia.fun.DoVisitList.other.presenter;

import com.welbelia.fun.DoVisitList.other.model.OtherDataModel;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJListBean;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJUtilBean;
import com.welbelia.fun.DoVisitList.other.view.inter.DoVisitListView;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class DoVisitListPresenter extends BasePresenter<DoVisitListView> {
    /**
     * Holds the latest upload so that detachView can cancel it; each call to DoVisitList replaces
     * it.
     */
    private Subscription mSubscription;

    //发送
    public void DoVisitList() {
         if (!isViewAttached()) return;
        DoVisitVJUtilBean listBeans = DoVisitUtil.getListBeans();
        // An empty queue sends nothing and creates no subscription.
        if (listBeans.getListBeans().size()==0){//不用上传
            return;
        }
        // These are the exact entries sent; the success handler subtracts their quantities instead
        // of clearing the store.
        final List<DoVisitVJListBean> sent = listBeans.getListBeans();
          mSubscription = OtherDataModel.DoVisitListObservable(listBeans.getListBeans())
                  .subscribe(new Action1<String>() {
                      @Override
                      public void call(String result) {
                          // If the view has detached, the store is left as it was, so the sent
                          // counts stay queued.
                          if (!isViewAttached()) return;
                          // The store is read again instead of reusing listBeans, because
                          // AddQuantity may have written new counts while the request ran.
                          DoVisitVJUtilBean current = DoVisitUtil.getListBeans();
                          for (DoVisitVJListBean s : sent) {
                              for (Iterator<DoVisitVJListBean> it = current.getListBeans().iterator(); it.hasNext(); ) {
                                  DoVisitVJListBean c = it.next();
                                  // An entry matches on point id, type and user id together.
                                  // Example: stored quantity 5 and sent quantity 3 leave 2; stored
                                  // 3 and sent 3 reach 0, and the entry is removed.
                                  if (c.getPointId() == s.getPointId() && c.getType() == s.getType() && c.getUserId().equals(s.getUserId())) {
                                      c.setQuantity(c.getQuantity() - s.getQuantity());
                                      if (c.getQuantity() <= 0) {
                                          it.remove();
                                      }
                                      // Only the first matching stored entry is adjusted for each
                                      // sent entry.
                                      break;
                                  }
                              }
                          }
                          DoVisitUtil.setListBeans(current);//清空本地
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable error) {
                          if (error instanceof ErrorCodeException
                                  && ((ErrorCodeException) error).getRequestStatus().getStateCode() == 1001) {
                              // Only code 1001 discards the queue; for every other error the
                              // stored counts remain and are sent again on the next call.
                              DoVisitUtil.setListBeans(new DoVisitVJUtilBean());
                          }

                      }
                  });


    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending upload after the base detach, so neither callback runs once the view
        // is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
