/*
 * Keeps the client-side state and server calls for pre-handover matters: a process-wide
 * PrehandoverCache holds the fetched matter list, the place list and one local matter addressed by
 * id "0", while values stored through Helper_SpV2 hold the default phone, the default place and
 * the serialized local matter. Server reads and submits are RxJava Observables built over
 * ModelSource, each with a Gson parser and a validity check, and several pass a read/write pair so
 * ModelSource can consult and refill the cache. Image handling works in both directions: local
 * pictures are copied into an app folder and uploaded, and server pictures are downloaded with
 * Glide and copied to a local path. uploadMatterImageObservable resolves the point image first and
 * the item images second, filling server URLs into the same SubmitMatterArg type that
 * submitMatterObservable sends.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.InterfaceObj;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverMatterRemarkBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverPlace;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverSubmitResultBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class HandoverV2DataManager {

  /**
   * Preference key for the phone saved by saveDefaultMobilePhone.
   */
  public static final String FUL_MATTER_MOBILE_PHONE = "PrehandoverMatter_MobilePhone";
  /**
   * Preference key for the place JSON saved by saveDefaultMatterPlace.
   */
  public static final String FUL_MATTER_MATTER_PLACE = "PrehandoverMatter_MatterPlace";
  /**
   * Preference key for the local matter as JSON; putPrehandoverMatter2Storage writes an empty
   * string here for a null matter.
   */
  public static final String KEY_LOCAL_FUL_MATTER = "key_LocalPrehandoverMatter";
  /**
   * Shared by every caller through getCache; destroyAllCache swaps in a fresh instance, so a
   * reference taken earlier keeps pointing at the old data.
   */
  public static PrehandoverCache sCache = new PrehandoverCache();
  private static final String TAG = HandoverV2DataManager.class.getSimpleName();
  /**
   * Process-wide values read and written only through the getters and setters below; they stay
   * null until set, and destroyAllCache does not reset them.
   */
  private static String sTempleUnit;
  private static String sTempleFloor;
  private static String sTempleBuilding;

  public static PrehandoverCache getCache() {
    return sCache;
  }

  /**
   * Resets the list caches, the first-in flag and the local matter to a new empty one; it does not
   * touch stored preferences or delete any copied image files.
   */
  public static void destroyAllCache() {
    sCache = new PrehandoverCache();
  }

  /**
   * Emits one fixed three-entry list built locally, with no server call and no use of the cache.
   */
  public static Observable<ArrayList<PrehandoverPlace>> getPositionStrListObservable() {
    ArrayList<PrehandoverPlace> strings = new ArrayList<>();
    strings.add(new PrehandoverPlace("客厅家私家电"));
    strings.add(new PrehandoverPlace("客厅家私家1"));
    strings.add(new PrehandoverPlace("客厅家私家电2"));
    return Observable.just(strings);
  }

  /**
   * copy the image into the local folder and add it to the matter as a local picture
   *
   * @return the result of adding the picture to the matter
   */
  public static int createPicture2Matter(MalfunctionClassBean matter, String imageUrl) {

    // The copy is named from the matter id and the current millis, e.g. matter id 12 gives
    // 12_<millis>.png, so pictures of one matter only collide if taken in the same millisecond.
    String copyImgFileUrl = copyImgFile(imageUrl,
        String.format("%1$s_%2$s.png", matter.getMatterId(), new DateTime().getMillis()));

    // Wraps the copied path as a local-picture item; the returned int comes straight from
    // addPrehandoverMatter.
    return matter.addPrehandoverMatter(PrehandoverItemBean.newLocalPictureInstance(copyImgFileUrl));
  }

  /**
   * copy the image file, from camera folder to cardapp folder
   *
   * @param sourceLocation image file under camera folder
   */
  public static String copyImgFile(String sourceLocation, String newFileName) {
    // The streams are declared outside the try so the finally block can close whichever of them
    // was opened.
    InputStream in = null;
    OutputStream out = null;
    // The target folder is the CardApp/CIC_TwinPeaks subfolder of the directory from
    // FileUtilAndroidV11, created with its parents on first use.
    String uploadPath = FileUtilAndroidV11.getDirectory().toString();
    File source = new File(sourceLocation);
    String CardApp_CIC_TwinPeaks = uploadPath + "/CardApp" + "/CIC_TwinPeaks";
    File target = new File(CardApp_CIC_TwinPeaks);
    if (!target.exists()) {
      target.mkdirs();
    }
    // The target path is fixed before copying, so the same path is returned whether the copy
    // succeeds, the source is missing or an exception is caught.
    File targetFile = new File(target, newFileName);
    Log.v(TAG, "sourceLocation: " + source);
    Log.v(TAG, "targetLocation: " + targetFile);
    try {
      // 1. create input stream
      if (source.exists()) {
        in = new FileInputStream(source);
        // Opening the output creates or truncates the target file, so an existing file with the
        // same name is replaced.
        out = new FileOutputStream(targetFile);

        // Copy the bits from inputStream to outputStream
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1 at end of file.
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
        in.close();
        out.close();
        Log.v(TAG, "Copy file success" + "construction.");
      } else {
        Log.v(TAG, "Copy file failed. Source file missing.");
      }

    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so a failure closing the input still lets the output
      // be closed.
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return targetFile.getPath();
  }

  /**
   * 删除一个报修事项里面 对应位置的照片 并且删除文件
   *
   * @param matter
   * @param imageUrl
   */
  public static boolean removePicture4Matter(MalfunctionClassBean matter, int imageUrl) {
    // Any failure, such as an index outside the item list, is caught and reported as false with
    // the list left unchanged.
    try {
      List<PrehandoverItemBean> prehandoverItems = matter.getPrehandoverItems();
      String localImageUrl = prehandoverItems.get(imageUrl).getLocalImageUrl();
      // Only items with a local image path have a file to delete; the item is removed either way,
      // which shifts every later item down by one.
      if (!TextUtils.isEmpty(localImageUrl)) {
        new File(localImageUrl).delete();
      }
      prehandoverItems.remove(imageUrl);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void saveDefaultMobilePhone(String phone) {
    Helper_SpV2.put(getContext(), FUL_MATTER_MOBILE_PHONE, phone);
  }

  public static String getDefaultMobilePhone(UserInterface loginBean) {
    // A non-empty saved phone wins; otherwise the login phone is used, with "N/A" mapped to an
    // empty string, e.g. nothing saved and login phone "N/A" gives "". loginBean is only read when
    // nothing is saved.
    String s = (String) Helper_SpV2.get(getContext(), FUL_MATTER_MOBILE_PHONE, "");
    if (!TextUtils.isEmpty(s)) {
      return s;
    } else {
      String mobilePhone = loginBean.getMobilePhone();
      return "N/A".equals(mobilePhone) ? "" : mobilePhone;
    }
  }

  public static void saveDefaultMatterPlace(PrehandoverPlace prehandoverPlace) {
    // Stored as Gson JSON so getDefaultMatterPlace can rebuild the object.
    Helper_SpV2.put(getContext(), FUL_MATTER_MATTER_PLACE, new Gson().toJson(prehandoverPlace));
  }

  public static PrehandoverPlace getDefaultMatterPlace() {
    String ss = (String) Helper_SpV2.get(getContext(), FUL_MATTER_MATTER_PLACE, "");
    try {
      // With nothing saved the stored value is the empty string, which Gson parses to null, so an
      // empty-named place is returned; malformed JSON also falls back to that place instead of
      // throwing.
      PrehandoverPlace place = new Gson().fromJson(ss, PrehandoverPlace.class);
      return place != null ? place : new PrehandoverPlace("");
    } catch (Exception e) {
      return new PrehandoverPlace("");
    }
  }

  public static String getTempleBuilding() {
    return sTempleBuilding;
  }

  public static void setTempleBuilding(String building) {
    HandoverV2DataManager.sTempleBuilding = building;
  }

  public static String getTempleFloor() {
    return sTempleFloor;
  }

  public static void setTempleFloor(String floor) {
    HandoverV2DataManager.sTempleFloor = floor;
  }

  public static String getTempleUnit() {
    return sTempleUnit;
  }

  public static void setTempleUnit(String unit) {
    HandoverV2DataManager.sTempleUnit = unit;
  }

  /**
   * Holds in-memory data only; the local matter is the one part written to storage, through
   * saveLocalPrehandoverMatter and clearLocalPrehandoverMatter.
   */
  public static class PrehandoverCache {
    /**
     * True until disableFirstInTag is called; only a new cache from destroyAllCache sets it back.
     */
    private boolean mFirstIn = true;
    private ArrayList<MalfunctionClassBean> mMalfunctionClassArrayList = new ArrayList<>();
    /**
     * The matter that id "0" resolves to; it starts as an empty local instance rather than null.
     */
    private MalfunctionClassBean mLocalMalfunctionClassBean = MalfunctionClassBean.newLocalEmptyInstance();
    /**
     * Null until setPrehandoverPlace is called, so getPrehandoverPlace can return null.
     */
    private ArrayList<PrehandoverPlace> mPrehandoverPlaceArrayList;

    public ArrayList<MalfunctionClassBean> getMalfunctionClassArrayList() {
      return mMalfunctionClassArrayList;
    }

    /**
     * Stores the given list reference itself; the lookups and isMatterExist iterate it without a
     * null check, so callers pass a non-null list.
     */
    public void setMalfunctionClassArrayList(ArrayList<MalfunctionClassBean> malfunctionClassArrayList) {
      mMalfunctionClassArrayList = malfunctionClassArrayList;
    }

    /**
     * get from cache data , maybe expire
     *
     * @return
     */
    public MalfunctionClassBean getPrehandoverMatter(String serverItemId) {
      // Returns the first matter whose id equals serverItemId, or null; equals is called on each
      // cached id, so every cached matter needs a non-null id.
      for (MalfunctionClassBean malfunctionClassBean : mMalfunctionClassArrayList) {
        if (malfunctionClassBean.getMatterId().equals(serverItemId)) {
          return malfunctionClassBean;
        }
      }
      return null;
    }

    public void setPrehandoverMatter(MalfunctionClassBean matter) {
      // Replaces in place the first entry equal to matter by MalfunctionClassBean.equals, else
      // appends; e.g. with [A, B, C] and a new B2 equal to B the list becomes [A, B2, C], while an
      // unmatched D gives [A, B, C, D].
      for (int i = 0; i < mMalfunctionClassArrayList.size(); i++) {
        MalfunctionClassBean malfunctionClassBean = mMalfunctionClassArrayList.get(i);
        if (malfunctionClassBean.equals(matter)) {
          mMalfunctionClassArrayList.remove(i);
          mMalfunctionClassArrayList.add(i, matter);
          return;
        }
      }
      mMalfunctionClassArrayList.add(matter);
    }

    /**
     * get from cache data , maybe expire; id "0" is the local matter
     *
     * @param id
     * @return
     */
    public MalfunctionClassBean getMatter8id(String id) {
      // "0" is checked before the list, so the local matter is returned even if a cached server
      // matter also had id "0".
      if ("0".equals(id)) {
        return getLocalMalfunctionClass();
      }
      for (MalfunctionClassBean malfunctionClassBean : mMalfunctionClassArrayList) {
        // A matter whose id check throws, such as one with a null id, stops the search and null is
        // returned even if a later entry would match.
        try {
          if (malfunctionClassBean.getMatterId().equals(id)) {
            return malfunctionClassBean;
          }
        } catch (Exception e) {
          // return null and update it
          break;
        }
      }
      return null;
    }

    /**
     * Same effect as setMalfunctionClassArrayList; both replace the list reference.
     */
    public void setPrehandoverMatterList(ArrayList<MalfunctionClassBean> malfunctionClassArrayList) {
      mMalfunctionClassArrayList = malfunctionClassArrayList;
    }

    public MalfunctionClassBean getLocalMalfunctionClass() {
      return mLocalMalfunctionClassBean;
    }

    /**
     * A null local matter, possible only after setLocalMalfunctionClass(null), makes this a no-op.
     */
    public void clearLocalPrehandoverMatter() {
      if (mLocalMalfunctionClassBean == null)
        return;
      ArrayList<PrehandoverItemBean> itemLIst = mLocalMalfunctionClassBean.getPrehandoverItems();
      if (itemLIst != null) {
        // from the end, because each call removes the item from the list
        for (int i = itemLIst.size() - 1; i >= 0; i--) {
          // Each call deletes the item's local image file as well as removing the item from the
          // list.
          HandoverV2DataManager.removePicture4Matter(mLocalMalfunctionClassBean, i);
        }
      }
      // Clears any items still left, e.g. ones whose removal returned false, then persists the
      // emptied local matter.
      mLocalMalfunctionClassBean.getPrehandoverItems().clear();
      saveLocalPrehandoverMatter();
    }

    public void setLocalMalfunctionClass(MalfunctionClassBean matter) {
      mLocalMalfunctionClassBean = matter;
    }

    public ArrayList<PrehandoverPlace> getPrehandoverPlace() {
      return mPrehandoverPlaceArrayList;
    }

    public void setPrehandoverPlace(ArrayList<PrehandoverPlace> strings) {
      mPrehandoverPlaceArrayList = strings;
    }

    /**
     * Serializes the current local matter under KEY_LOCAL_FUL_MATTER; a null matter is stored as
     * an empty string.
     */
    public void saveLocalPrehandoverMatter() {
      putPrehandoverMatter2Storage(mLocalMalfunctionClassBean);
    }

    public boolean isFirstIn() {
      return mFirstIn;
    }

    public void disableFirstInTag() {
      mFirstIn = false;

    }

    public void clearEmptyItem4LocalPrehandoverMatter() {
      if (mLocalMalfunctionClassBean == null) {
        return;
      }
      ArrayList<PrehandoverItemBean> prehandoverItems = mLocalMalfunctionClassBean.getPrehandoverItems();
      if (prehandoverItems == null) {
        return;
      }
      // Removal goes through the iterator so the list can change while it is walked without a
      // ConcurrentModificationException; emptiness is judged by PrehandoverItemBean.isEmpty and no
      // image files are deleted.
      Iterator<PrehandoverItemBean> iterator = prehandoverItems.iterator();
      while (iterator.hasNext()) {
        PrehandoverItemBean next = iterator.next();
        if (next.isEmpty()) {
          iterator.remove();
        }
      }
    }

    /**
     * True when the cached server list holds at least one matter; the local matter is not counted.
     */
    public boolean isMatterExist() {
      return mMalfunctionClassArrayList.size() > 0 ? true : false;
    }
  }

  /**
   * Reads back the local matter JSON; an empty stored value parses to null.
   */
  private static MalfunctionClassBean getPrehandoverMatterFromStorage() {
    String s = (String) Helper_SpV2.get(getContext(), KEY_LOCAL_FUL_MATTER, "");
    return new Gson().fromJson(s, MalfunctionClassBean.class);
  }

  private static void putPrehandoverMatter2Storage(MalfunctionClassBean matter) {
    Context context = getContext();
    if (matter != null) {
      Helper_SpV2.put(context, KEY_LOCAL_FUL_MATTER, new Gson().toJson(matter));
    } else {
      Helper_SpV2.put(context, KEY_LOCAL_FUL_MATTER, "");
    }
  }

  public static Observable<ArrayList<MalfunctionClassBean>> getMatterListObservable(UserInterface loginBean, String status1, String status2) {

    // The response is parsed into ParseObj entries and converted by newServerInstanceList; a null
    // or empty list is reported as invalid. The memory read ignores the request and returns the
    // cached matter list, and the write action replaces that list with an accepted result.
    return new ModelSource<ArrayList<MalfunctionClassBean>>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.GetMatterList(loginBean.getUserId(), loginBean.getUserToken(),
          getLanguageType(), status1, status2),
        new Func1<String, ArrayList<MalfunctionClassBean>>() {
          @Override
          public ArrayList<MalfunctionClassBean> call(String s) {
            return MalfunctionClassBean.newServerInstanceList((ArrayList<MalfunctionClassBean.ParseObj>) new Gson().fromJson(s, new
                    TypeToken<ArrayList<MalfunctionClassBean.ParseObj>>() {
                    }.getType()
            ));
          }
        })
      .setIsDataValidFun(new Func1<ArrayList<MalfunctionClassBean>, Boolean>() {
        @Override
        public Boolean call(ArrayList<MalfunctionClassBean> prehandoverMatterList) {
          return prehandoverMatterList != null && prehandoverMatterList.size() > 0;
        }
      })
      .setLogMode(true, true)
      .setMemoryFun(new Func1<PrehandoverServerInterface.GetMatterList, ArrayList<MalfunctionClassBean>>() {
                      @Override
                      public ArrayList<MalfunctionClassBean> call(PrehandoverServerInterface.GetMatterList notUse) {
                        return HandoverV2DataManager.getCache().getMalfunctionClassArrayList();
                      }
                    },
        new Action1<ArrayList<MalfunctionClassBean>>() {
          @Override
          public void call(ArrayList<MalfunctionClassBean> prehandoverMatterList) {
            HandoverV2DataManager.getCache().setMalfunctionClassArrayList(prehandoverMatterList);
          }
        })
      .setMode(4)
      .Observable();
  }

  /**
   * 获取当前 app 支持的语言类型
   *
   * @return
   */
  private static int getLanguageType() {
    // Evaluated on every request, so a change of language mode in the module affects later calls.
    return SysRes.chooseContentAccordingToLanguageMode(HandoverV2Module.getInstance().getLanguageMode(), 2, 2, 1);
  }

  private static ServerOption getServerOption() {
    return HandoverV2Module.getInstance().getServerOption();
  }

  /**
   * Read from the module singleton on each call, so the module must be set up before any method
   * here that touches storage or the server.
   */
  private static Context getContext() {
    return HandoverV2Module.getInstance().getContext();
  }

  public static Observable<ArrayList<PrehandoverTagBean>> GetPrehandoverTagListObservable(UserInterface loginBean, int prehandoverTagTypeId) {
    // No cache pair is set and, unlike the matter list, the request carries no language type; an
    // empty tag list counts as invalid.
    return new ModelSource<ArrayList<PrehandoverTagBean>>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.GetPrehandoverTagList(loginBean.getUserId(), loginBean.getUserToken(),
          prehandoverTagTypeId),
        new Func1<String, ArrayList<PrehandoverTagBean>>() {
          @Override
          public ArrayList<PrehandoverTagBean> call(String s) {
            return new Gson().fromJson(s, new
                    TypeToken<ArrayList<PrehandoverTagBean>>() {
                    }.getType()
            );
          }
        })
      .setIsDataValidFun(new Func1<ArrayList<PrehandoverTagBean>, Boolean>() {
        @Override
        public Boolean call(ArrayList<PrehandoverTagBean> prehandoverMatterList) {
          return prehandoverMatterList != null && prehandoverMatterList.size() > 0;
        }
      })
      .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
      .setLogMode(true, true)
      .setMode(4)
      .Observable();
  }

  public static Observable<PrehandoverSubmitResultBean> submitTextMatterObservable(UserInterface loginBean, String description) {
    // Sends a text-only matter; any non-null parsed result counts as valid, and no cache is read
    // or written.
    return new ModelSource<PrehandoverSubmitResultBean>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.SubmitTextMatter(loginBean.getUserId(), loginBean.getUserToken(), getLanguageType(), description),
        new Func1<String, PrehandoverSubmitResultBean>() {
          @Override
          public PrehandoverSubmitResultBean call(String s) {
            return new Gson().fromJson(s, PrehandoverSubmitResultBean.class);
          }
        })
      .setIsDataValidFun(new Func1<PrehandoverSubmitResultBean, Boolean>() {
        @Override
        public Boolean call(PrehandoverSubmitResultBean prehandoverMatterList) {
          return prehandoverMatterList != null;
        }
      })
      .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
      .setLogMode(true, true)
      .setMode(2)
      .Observable();
  }

  public static Observable<SubmitMatterArg> uploadMatterImageObservable(SubmitMatterArg arg) {
    // The point image is resolved first and the item images second, both mutating and passing
    // along the same SubmitMatterArg; if the first step errors, the second never runs.
    return getUploadArgAfterPointImage(arg)
      .flatMap(new Func1<SubmitMatterArg, Observable<SubmitMatterArg>>() {
        @Override
        public Observable<SubmitMatterArg> call(SubmitMatterArg prehandoverSubmitResultBean) {
          return uploadMatterImageObservable1(prehandoverSubmitResultBean);
        }
      });
  }

  public static Observable<SubmitMatterArg> uploadMatterImageObservable1(SubmitMatterArg matterArg) {
    // Keys are positions in the request list, so each uploaded URL can be written back to the item
    // it came from.
    HashMap<Integer, String> lMap = new HashMap<>();// 包含本地图片路径的 map
    List<PrehandoverItemBean> requestMatterList = matterArg.getRequestMatterList();
    // Only items with a non-empty local path are uploaded; items without one keep their current
    // image URL.
    for (int i = 0; i < requestMatterList.size(); i++) {
      PrehandoverItemBean prehandoverItemBean = requestMatterList.get(i);
      String localImageUrl = prehandoverItemBean.getLocalImageUrl();
      if (!TextUtils.isEmpty(localImageUrl)) {
        lMap.put(i, localImageUrl);
      }
    }
    // With no local pictures, no upload request is made and the arg passes through unchanged.
    if (lMap.size() == 0) {
      return Observable.just(matterArg);
    } else {
      return Observable.just(lMap)
        // 1. 取包含本地图片路径的值
        .map(new Func1<HashMap<Integer, String>, ArrayList<String>>() {
          @Override
          public ArrayList<String> call(HashMap<Integer, String> integerStringHashMap) {
            // values() and keySet() of the same unmodified HashMap iterate in the same order,
            // which the write-back step relies on to pair each result with its position.
            return new ArrayList<>(integerStringHashMap.values());
          }
        })
        // 2. 请求服务器，并将得到的结果回调
        .flatMap(new Func1<ArrayList<String>, Observable<ArrayList<InterfaceObj.UploadImgResult>>>() {
          @Override
          public Observable<ArrayList<InterfaceObj.UploadImgResult>> call(ArrayList<String> strings) {
            return UploadImageRequestableObservable(matterArg.getUser(), strings);
          }
        })
        // 3. 保存结果 并回调
        .map(new Func1<ArrayList<InterfaceObj.UploadImgResult>, SubmitMatterArg>() {
          @Override
          public SubmitMatterArg call(ArrayList<InterfaceObj.UploadImgResult> www) {
            // The i-th result goes to the item at the i-th key, e.g. local paths at positions 0
            // and 2 give keys [0, 2], so result 0 updates item 0 and result 1 updates item 2; this
            // pairing holds only if results come back in the order the paths were sent.
            for (int i = 0; i < www.size(); i++) {
              ArrayList<Integer> integers = new ArrayList<>(lMap.keySet());
              InterfaceObj.UploadImgResult uploadImgResult = www.get(i);
              Integer integer = integers.get(i);
              matterArg.getRequestMatterList().get(integer).setImageUrl(uploadImgResult.getFileUrl());
            }
            return matterArg;
          }
        });
    }
  }

  /**
   * Fills the server point image path in the arg before the item images are handled.
   */
  private static Observable<SubmitMatterArg> getUploadArgAfterPointImage(SubmitMatterArg arg) {
    final ArrayList<String> uploadImgs = new ArrayList<>();

    String pointImage = arg.getPointImage();

    // An empty point image leaves the server path unset.
    if (TextUtils.isEmpty(pointImage)) {
      return Observable.just(arg);
    } else if (pointImage.startsWith("http")) {
      arg.setServerPointImagePathStr(pointImage);
      return Observable.just(arg);
    } else {
      uploadImgs.add(pointImage);
      // Every upload request is built with the id and token of arg.getUser(), so the arg must
      // carry a user here.
      UploadMultiImageCallback callback = new UploadMultiImageCallback() {
        @Override
        public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String url, byte[] imgBytes) {
          PrehandoverServerInterface.UploadMatterImage requestable;
          UserInterface user = arg.getUser();
          requestable = new PrehandoverServerInterface.UploadMatterImage(user.getUserId(), user.getUserToken(), url, imgBytes);
          return requestable;
        }
      };
      Func1<String, UploadFileResult> uploadFileResultFunc1 = new Func1<String, UploadFileResult>() {
        @Override
        public UploadFileResult call(String s) {
          return new Gson().fromJson(s, UploadFileResult.class);
        }
      };
      Observable<ArrayList<UploadFileResult>> observable = ImageModule.getInstance()
        .uploadMutilImages(getContext(), getServerOption(), callback, uploadImgs, uploadFileResultFunc1);
      // Uploaded URLs are joined with commas and no trailing comma, e.g. results a and b give
      // "a,b", one result gives just its URL, and no results give an empty string.
      return observable.map(new Func1<ArrayList<UploadFileResult>, SubmitMatterArg>() {
        @Override
        public SubmitMatterArg call(ArrayList<UploadFileResult> uploadFileResults) {
          String serverPointImagePathStr = "";
          for (int i = 0; i < uploadFileResults.size(); i++) {
            serverPointImagePathStr += uploadFileResults.get(i).FileUrl;
            if (i != uploadFileResults.size() - 1) {
              serverPointImagePathStr += ",";
            }
          }
          arg.setServerPointImagePathStr(serverPointImagePathStr);
          return arg;
        }
      });
    }


  }

  /**
   * Gson fills FileUrl from the response field of the same name.
   */
  private class UploadFileResult {
    String FileUrl;
  }

  public static Observable<ArrayList<PrehandoverItemBean>> getMultiImages(List<PrehandoverItemBean> prehandoverItems) {
    // One observable per item is built first; each either passes the item through or downloads its
    // server image.
    ArrayList<Observable<PrehandoverItemBean>> objectObservableArrayList = new ArrayList<>();
    for (PrehandoverItemBean prehandoverItemBean : prehandoverItems) {
      objectObservableArrayList.add(createLocalImageFromServerObservable(prehandoverItemBean, HandoverV2Module.getInstance().getContext()));
    }
    // zip over no sources would emit nothing, so an empty input is answered with an empty list
    // directly.
    if (objectObservableArrayList.isEmpty()) {
      return Observable.just(new ArrayList<PrehandoverItemBean>());
    }
    // zip waits for every item and hands them over in source order, so the result list lines up
    // with prehandoverItems.
    return Observable.zip(objectObservableArrayList, new FuncN<ArrayList<PrehandoverItemBean>>() {
      @Override
      public ArrayList<PrehandoverItemBean> call(Object... objects) {
        ArrayList<PrehandoverItemBean> integers = new ArrayList<PrehandoverItemBean>();
        for (Object o : objects) {
          integers.add((PrehandoverItemBean) o);
        }
        return integers;
      }
    });
  }

  public static Observable<PrehandoverItemBean> createLocalImageFromServerObservable(PrehandoverItemBean itemBean, Context ui) {
    final Observable<PrehandoverItemBean> just = Observable.just(itemBean);
    // Items that already have a local path are returned without a download.
    if (!TextUtils.isEmpty(itemBean.getLocalImageUrl())) {
      return just;
    }

    // The download runs on a new thread because Glide's get() blocks until the file is available.
    return just
      .observeOn(Schedulers.newThread())
      .map(new Func1<PrehandoverItemBean, PrehandoverItemBean>() {
        @Override
        public PrehandoverItemBean call(PrehandoverItemBean o) {
          try {
            PrehandoverItemBean www = o;
            // Downloads the original-size server image through Glide and returns the resulting
            // file.
            File file = Glide.with(ui)
              .load(www.getOriginalServiceImageUrl())
              .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            // A null file makes this map emit null instead of the item.
            if (file == null) return null;

            String copyFilePath = getCopyFilePath(file);// 复制文件到本地指定位置，不然会删掉

            // The item is changed in place, so the caller's list sees the new local path too.
            www.setLocalImageUrl(copyFilePath);
            return www;
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (ExecutionException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // On interruption, download failure or a copy error, the item comes back unchanged,
          // still without a local path.
          return o;
        }
      });
  }

  private static String getCopyFilePath(File file) throws IOException {
    String name = file.getName();

    // The copy sits beside the downloaded file under a suffixed name, e.g. a file named abc.0
    // gives abc.0-temp- followed by the current millis.
    String s = name + "-temp-" + DateTime.now().getMillis();

    String replace = file.getPath().replace(name, s);

    copy(file, new File(replace));

    return replace;
  }

  public static void copy(File src, File dst) throws IOException {
    // try-with-resources closes both streams even if the transfer throws; dst is created or
    // truncated when opened.
    try (FileInputStream inStream = new FileInputStream(src);
         FileOutputStream outStream = new FileOutputStream(dst)) {
      FileChannel inChannel = inStream.getChannel();
      FileChannel outChannel = outStream.getChannel();
      // Copies from offset 0 for the source's full size in one channel transfer.
      inChannel.transferTo(0, inChannel.size(), outChannel);
    }
  }

  public static Observable<ArrayList<InterfaceObj.UploadImgResult>> UploadImageRequestableObservable(UserInterface
                                                                                                        userLoginBean, ArrayList<String> base64ImageStr) {

    // Each image gets its own UploadMatterImage request carrying the user's id and token; the
    // upload runs on a new ImageModule instance rather than the shared one used for the point
    // image.
    UploadMultiImageCallback callback = new UploadMultiImageCallback() {
      @Override
      public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String base64ImageStr, byte[] imgBytes) {
        MultiImageInterfaces.UploadImageRequestable imageRequestable;
        String userId = userLoginBean.getUserId();
        String userToken = userLoginBean.getUserToken();
        imageRequestable = new PrehandoverServerInterface.UploadMatterImage(userId, userToken, base64ImageStr, imgBytes);
        return imageRequestable;
      }
    };
    // Each upload response is parsed into an UploadImgResult, whose file URL
    // uploadMatterImageObservable1 writes back into the matching item.
    Func1<String, InterfaceObj.UploadImgResult> uploadFileResultFunc1 = new Func1<String, InterfaceObj.UploadImgResult>() {
      @Override
      public InterfaceObj.UploadImgResult call(String s) {
        return new Gson().fromJson(s, InterfaceObj.UploadImgResult.class);
      }
    };

    return new ImageModule()
      .uploadMutilImages(getContext(), getServerOption(), callback, base64ImageStr, uploadFileResultFunc1);
  }


  public static Observable<PrehandoverSubmitResultBean> submitMatterObservable(SubmitMatterArg arg) {
    // Sends the arg as it stands, with whatever image paths uploadMatterImageObservable or the
    // caller set; any non-null parsed result counts as valid.
    return new ModelSource<PrehandoverSubmitResultBean>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.SubmitMatter(arg),
        new Func1<String, PrehandoverSubmitResultBean>() {
          @Override
          public PrehandoverSubmitResultBean call(String s) {
            return new Gson().fromJson(s, PrehandoverSubmitResultBean.class);
          }
        })
      .setIsDataValidFun(new Func1<PrehandoverSubmitResultBean, Boolean>() {
        @Override
        public Boolean call(PrehandoverSubmitResultBean prehandoverMatterList) {
          return prehandoverMatterList != null;
        }
      })
      .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
      .setLogMode(true, true)
      .setMode(2)
      .Observable();
  }

  public static Observable<MalfunctionClassBean> getMatterDetailObservable
    (UserInterface userInterface, String matterId, String userType) {
    // Id "0" is served from the local matter without any server call.
    if ("0".equals(matterId)) {
      MalfunctionClassBean localMalfunctionClass = getCache().getLocalMalfunctionClass();
      // The cache starts with an empty local matter, so this branch runs only after it was set to
      // null; it then builds one from the saved phone and place defaults and stores it.
      if (localMalfunctionClass == null) {
        localMalfunctionClass = MalfunctionClassBean.newLocalEmptyInstance
          (getDefaultMobilePhone(userInterface), getDefaultMatterPlace());
        getCache().setLocalMalfunctionClass(localMalfunctionClass);
      }
      return Observable.just(localMalfunctionClass);
    } else {
      // For a server matter, the memory read looks up matterId in the cached list and the write
      // action replaces or appends the fetched matter through setPrehandoverMatter.
      return new ModelSource<MalfunctionClassBean>
        (getContext(), getServerOption(),
          new PrehandoverServerInterface.GetMatterDetail(userInterface.getUserId(), userInterface.getUserToken(), getLanguageType(), matterId, userType),
          new Func1<String, MalfunctionClassBean>() {
            @Override
            public MalfunctionClassBean call(String s) {
              return new Gson().fromJson(s, MalfunctionClassBean.class);
            }
          })
        .setIsDataValidFun(new Func1<MalfunctionClassBean, Boolean>() {
          @Override
          public Boolean call(MalfunctionClassBean matterDetail) {
            return matterDetail != null;
          }
        })
        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
        .setLogMode(true, true)
        .setMemoryFun(new Func1<PrehandoverServerInterface.GetMatterDetail, MalfunctionClassBean>() {
                        @Override
                        public MalfunctionClassBean call(PrehandoverServerInterface.GetMatterDetail getMatterDetail) {
                          return HandoverV2DataManager.getCache().getPrehandoverMatter(matterId);
                        }
                      },
          new Action1<MalfunctionClassBean>() {
            @Override
            public void call(MalfunctionClassBean matterDetail) {
              HandoverV2DataManager.getCache().setPrehandoverMatter(matterDetail);
            }
          })
        .setMode(2)
        .Observable();
    }
  }

  public static Observable<ArrayList<PrehandoverPlace>> getMatterPlaceListObservable(UserInterface userInterface,
                                                                                     String queryString) {
    // The memory read ignores queryString and returns the whole cached place list, null until a
    // first result is stored; each accepted result replaces that list.
    return new ModelSource<ArrayList<PrehandoverPlace>>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.GetMatterPlaceList(userInterface.getUserId(), userInterface.getUserToken(),
          getLanguageType(), queryString),
        new Func1<String, ArrayList<PrehandoverPlace>>() {
          @Override
          public ArrayList<PrehandoverPlace> call(String s) {
            return (ArrayList<PrehandoverPlace>) new Gson().fromJson(s, new TypeToken<ArrayList<PrehandoverPlace>>() {
            }.getType());
          }
        })
      .setIsDataValidFun(new Func1<ArrayList<PrehandoverPlace>, Boolean>() {
        @Override
        public Boolean call(ArrayList<PrehandoverPlace> s) {
          return s != null && s.size() > 0;
        }
      })
      .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
      .setLogMode(true, true)
      .setMemoryFun(new Func1<PrehandoverServerInterface.GetMatterPlaceList, ArrayList<PrehandoverPlace>>() {
                      @Override
                      public ArrayList<PrehandoverPlace> call(PrehandoverServerInterface.GetMatterPlaceList getMatterPlaceList) {
                        return HandoverV2DataManager.getCache().getPrehandoverPlace();
                      }
                    },
        new Action1<ArrayList<PrehandoverPlace>>() {
          @Override
          public void call(ArrayList<PrehandoverPlace> s) {
            HandoverV2DataManager.getCache().setPrehandoverPlace(s);
          }
        }
      )
      .setMode(2)
      .Observable();
  }

  public static Observable<ArrayList<PrehandoverMatterRemarkBean>> GetPrehandoverMatterRemarkListObservable(UserInterface layoutNumber,
                                                                                                            String defectId) {
    // Requests remarks for defectId with the id and token of layoutNumber; an empty remark list
    // counts as invalid and no cache is involved.
    return new ModelSource<ArrayList<PrehandoverMatterRemarkBean>>
      (getContext(), getServerOption(),
        new PrehandoverServerInterface.GetMalfunctionMatterRemarkList(layoutNumber.getUserId(), layoutNumber.getUserToken(), defectId),
        new Func1<String, ArrayList<PrehandoverMatterRemarkBean>>() {
          @Override
          public ArrayList<PrehandoverMatterRemarkBean> call(String s) {
            return (ArrayList<PrehandoverMatterRemarkBean>) new Gson().fromJson(s, new TypeToken<ArrayList<PrehandoverMatterRemarkBean>>() {
            }.getType());
          }
        })
      .setIsDataValidFun(new Func1<ArrayList<PrehandoverMatterRemarkBean>, Boolean>() {
        @Override
        public Boolean call(ArrayList<PrehandoverMatterRemarkBean> s) {
          return s != null && s.size() > 0;
        }
      })
      .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
      .setLogMode(true, true)
      .setMode(4)
      .Observable();
  }
}
