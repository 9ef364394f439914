/*
 * ViewPager adapter that shows one page per QR code entry. The constructor inflates one view per
 * entry ahead of time: the error layout when the entry is expired or its code is empty, otherwise
 * the QR page layout. instantiateItem fills the view for that position using the same test, so
 * both checks must stay in step or the findViewById lookups hit the wrong layout. Valid entries
 * get a bitmap drawn with ZXing at the adapter's width, and the bitmap is also stored on the
 * entry. Pages reuse the prebuilt views, so destroyItem removes the same view object that
 * instantiateItem added.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseGetQrCodeResultBean;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QrCodePageAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * One prebuilt page view per entry, in the same index order as mChbFacilityBeanArrayList.
     */
    private List<View> list = new ArrayList<>();
    private int mViewWidth;
    private Listener onClickItemListener;
    private LayoutInflater layoutInflater;

    /**
     * Returns the adapter's own list, so changes made by a caller are seen by getCount and
     * instantiateItem.
     */
    public ArrayList<ClubHouseGetQrCodeResultBean.QRCode> getGetQrCodeList() {
        return mChbFacilityBeanArrayList;
    }

    private ArrayList<ClubHouseGetQrCodeResultBean.QRCode> mChbFacilityBeanArrayList = new ArrayList<>();

    public List<View> getList() {
        if (list == null){
            list =  new ArrayList<>();
        }
        return list;
    }

    public QrCodePageAdapter(Context context, int viewWidth, ArrayList<ClubHouseGetQrCodeResultBean.QRCode> chbFacilityBeanArrayList, Listener listener) {
        mViewWidth = viewWidth;
        mContext = context;
        onClickItemListener =listener;
        layoutInflater = LayoutInflater.from(context);
        mChbFacilityBeanArrayList = chbFacilityBeanArrayList;
        // Keeps the view list to exactly one view per entry of this data list, which getCount and
        // instantiateItem rely on.
        list.clear();
        for (ClubHouseGetQrCodeResultBean.QRCode chbFacilityBean:chbFacilityBeanArrayList){
            View view ;
            if(chbFacilityBean.isExpired()||TextUtils.isEmpty(chbFacilityBean.getQrCode())){
                // Inflated with no parent because the view is attached to the pager's container
                // later, in instantiateItem.
                view= layoutInflater.inflate(R.layout.qrcode_error_layout, null);
            }else{
                view= layoutInflater.inflate(R.layout.qrcode_page_item, null);
            }
            list.add(view);
        }

    }

    @Override
    public int getCount() {
        // Counted from the data list; this equals the number of views because the constructor
        // built one view per entry.
        return mChbFacilityBeanArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = list.get(position);
        final ClubHouseGetQrCodeResultBean.QRCode mChbFacilityBean = mChbFacilityBeanArrayList.get(position);
        // Error page: the icon and text depend on whether the entry is expired or its code is
        // missing. An expired entry shows the expired state even when its code is also empty.
        if(mChbFacilityBean.isExpired()||TextUtils.isEmpty(mChbFacilityBean.getQrCode())){
            final TextView stateTv = view.findViewById(R.id.stateTv);
            ImageView iconImv = view.findViewById(R.id.iconImv);
            iconImv.setImageResource(mChbFacilityBean.isExpired()?R.drawable.visitor_registration_expired:R.drawable.visitor_registration_refresh);
            stateTv.setText(mContext.getResources().getString(mChbFacilityBean.isExpired()?R.string.access_expired_str:R.string.visitor_registration_error));
        }else{
            final TextView  mFacilityIcon;
            final   ImageView mFacilityImage;
            mFacilityIcon = view.findViewById(R.id.titileTv);
            mFacilityImage = view.findViewById(R.id.qrCodeImv);
            TextView timeTv =  view.findViewById(R.id.timeTv);
            // Reached only when the code is non-empty. The bitmap is sized from the width given to
            // the constructor, not from the image view's measured size.
            createQRCode(mFacilityImage , mChbFacilityBean.getQrCode()+"", mViewWidth,mChbFacilityBean);
            timeTv.setText(mChbFacilityBean.getTime()+"");
        }




        // The listener is set again each time the page is instantiated and captures this
        // position's entry, so a click reports the entry currently shown.
        view.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (onClickItemListener!=null){
                    onClickItemListener.itemClick(mChbFacilityBean,position);
                }
            }
        });
        // The prebuilt view can have only one parent, so a page must be removed by destroyItem
        // before the same position can be instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the prebuilt list; it is the same object
        // instantiateItem returned.
        container.removeView(getList().get(position));
    }


    public interface Listener{
        void itemClick(ClubHouseGetQrCodeResultBean.QRCode mChbFacilityBean, int position);
    }

    /**
     * Encodes contents, stores the bitmap on the entry, then sets it on the image view. If
     * encoding throws, the exception is caught and printed, and neither the entry nor the view is
     * updated.
     */
    private void createQRCode(final ImageView imgeview ,String contents, int codeWidth , final ClubHouseGetQrCodeResultBean.QRCode qrcode ) {
        final Bitmap cBitmap;
        try {
            // trim drops surrounding whitespace so it is not encoded into the symbol.
            cBitmap = createArtwork( contents.trim() , codeWidth);
            qrcode.setImgView( cBitmap  );
            if (cBitmap != null) {
                // Posted to the view's message queue, so the bitmap is applied when the queue runs
                // that message.
                imgeview.post(new Runnable() {
                    @Override
                    public void run() {
                        imgeview.setImageBitmap( cBitmap );
                        imgeview.invalidate();
                    }
                });
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * Renders contents as a black-on-white QR bitmap requested at size-20 pixels square. For
     * example, size 300 requests a 280 by 280 matrix. The bitmap takes the matrix's actual width
     * and height.
     */
    public static Bitmap createArtwork(String contents, int size) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // 内容所使用字符集编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 0 asks the writer to add no quiet-zone border around the code.
        hints.put(EncodeHintType.MARGIN , 0);

        L.d("createArtwork"+ size );
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix = writer.encode( contents , BarcodeFormat.QR_CODE,size-20, size-20, hints);


        int width = bitMatrix.getWidth();

        int height = bitMatrix.getHeight();
        // Row-major pixel array: pixel (x, y) sits at y*width+x. With a width of 280, pixel (5, 2)
        // is at index 565.
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    colors[y * width + x] = Color.BLACK;
                }
                else {
                    colors[y * width + x] = Color.WHITE;
                }
            }
        }
        // setPixels copies the whole array with a row stride equal to the width, matching the
        // row-major layout filled above.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
