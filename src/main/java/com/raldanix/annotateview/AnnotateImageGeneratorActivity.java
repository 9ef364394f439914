/*
 * Renders a marked-up copy of a local image without user input and returns the new image path. A
 * PreHandoverFloorPlanArgBean arrives as a Serializable extra through one of the start overloads.
 * onCreate applies the bean's grid size, save mode and image, switches off annotation and sliding,
 * and adds each of the bean's locations with an optional numeric label. After 200 ms, on the main
 * thread, it runs the view's saveObservable. It then sets RESULT_OK with the path, or
 * RESULT_CANCELED on error, and finishes.
 */
package com.raldanix.annotateview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.raldanix.annotateview.model.bean.PreHandoverFloorPlanArgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnotateImageGeneratorActivity extends CaBaseActivity {

    private AnnotateImageView mAnnotateImageView;
    /**
     * Result key for the generated image path, read from the Intent that arrives through the start
     * Observable.
     */
    public static final String ARG_NewImagePath = "ARG_NewImagePath";
    public final static String ARG_PreHandoverFloorPlanArgBean = "ARG_PreHandoverFloorPlanArgBean";

    /**
     * As in the other overloads, a non-Activity context gets FLAG_ACTIVITY_NEW_TASK added.
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, PreHandoverFloorPlanArgBean bean) {
        Intent intent = new Intent( context, AnnotateImageGeneratorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_PreHandoverFloorPlanArgBean, bean);
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static <T extends Activity> Observable<Result<T>> start(Context context, T activity, PreHandoverFloorPlanArgBean bean) {
        Intent intent = new Intent( context, AnnotateImageGeneratorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_PreHandoverFloorPlanArgBean, bean);
        return RxActivityResult.on(activity).startIntent(intent);
    }

    public static <T extends Activity> Observable<Result<T>> start(T activity, PreHandoverFloorPlanArgBean bean) {
        Intent intent = new Intent( activity, AnnotateImageGeneratorActivity.class);
        intent.putExtra(ARG_PreHandoverFloorPlanArgBean, bean);
        return RxActivityResult.on(activity).startIntent(intent);
    }

    /**
     * Launches with plain startActivity, so no result reaches the caller.
     */
    public static void start(Context context, PreHandoverFloorPlanArgBean bean) {
        Intent intent = new Intent( context, AnnotateImageGeneratorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_PreHandoverFloorPlanArgBean, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.annotate_image_generator);
        // Precondition: the launch must carry the bean. If the extra is missing, bean is null and
        // the getter calls below throw a NullPointerException.
        PreHandoverFloorPlanArgBean bean = (PreHandoverFloorPlanArgBean) getIntent().getSerializableExtra(ARG_PreHandoverFloorPlanArgBean);
        mAnnotateImageView = (AnnotateImageView) this.findViewById(R.id.AnnotateImageView_annotate_image_generator);
        mAnnotateImageView.setAxisCountXY(bean.getImageX(), bean.getImageY());
        boolean saveInNewFile = bean.isSaveInNewFile();
        mAnnotateImageView.setSaveInNewFile(saveInNewFile);

        // Both annotation and sliding are switched off before the image and points are applied.
        mAnnotateImageView.disableAnnotateFun();
        mAnnotateImageView.disableSlidingFun();

        boolean showText8PointIndex = bean.isShowText8PointIndex();
        mAnnotateImageView.setShowText8PointIndex(showText8PointIndex);
        mAnnotateImageView.setImageResource(bean.getLocalImageUrl());
        // Any existing selected models are cleared before the bean's points are added.
        mAnnotateImageView.clearSelectedCoordinateModels();
        // This second call leaves the view's flag false whatever the bean says; the bean's flag
        // instead decides below whether each point gets a numeric label string.
        mAnnotateImageView.setShowText8PointIndex(false);
        final ArrayList<String> location = bean.getLocation();
        /**
         * 格式化需要显示的数据
         */
        Map<String, Integer> indexMap = new HashMap<>();
        // indexMap gives each distinct location a 1-based number in order of first appearance, and
        // a repeated location reuses its number. For locations A, B, A the labels are "1", "2",
        // "1" with the flag on, or null for all three with it off.
        int pointIndex = 0;
        for (String point : location) {
            Integer index = indexMap.get(point);
            if (index != null) {
                String selectedIndex = showText8PointIndex ? String.valueOf(index) : null;
                mAnnotateImageView.addSelectedCoordinateValue(point, selectedIndex);
            } else {
                pointIndex++;
                indexMap.put(point, pointIndex);
                String selectedIndex = showText8PointIndex ? String.valueOf(pointIndex) : null;
                mAnnotateImageView.addSelectedCoordinateValue(point, selectedIndex);
            }
        }
        // Saving starts 200 ms after onCreate. delay emits on a background scheduler, so observeOn
        // moves back to the main thread before saveObservable is called.
        final Observable<Integer> just = Observable.just(0);
        Observable<String> observable = just.delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Integer, Observable<String>>() {
                    @Override
                    public Observable<String> call(Integer integer) {
                        return mAnnotateImageView.saveObservable();
                    }
                });
        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String imagePath) {
                // A null path sets no result and keeps the activity open.
                if (imagePath == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(ARG_NewImagePath, imagePath);
                AnnotateImageGeneratorActivity.this.setResult(RESULT_OK, data);
                AnnotateImageGeneratorActivity.this.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error cancels the result and closes the screen, while
                // AnnotateDiagramActivity stays open on a save error.
                throwable.printStackTrace();
                AnnotateImageGeneratorActivity.this.setResult(RESULT_CANCELED);
                AnnotateImageGeneratorActivity.this.finish();
            }
        });
    }
}
