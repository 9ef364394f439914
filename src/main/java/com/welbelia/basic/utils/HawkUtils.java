/*
 * Keeps UserBean records in Hawk, grouped into lists under the key userBeanHawkAll, and matches
 * users only by getUserName(). putUserBean places a user into the group chosen by another given
 * user or into a new group, writes the groups to both MMKV and Hawk, then calls mergeList, which
 * reloads them from Hawk and joins each pair of neighbouring groups that share a name. getUserBean
 * and removeUserBean scan the groups in order and act on the first match. The methods ending in 3
 * keep a flat list under the key userBeanHawk instead.
 */
package com.welbelia.basic.utils;

import android.util.Log;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.resource.L;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HawkUtils {

    /**
     * 二层列表。用来存数据。
     */
    public static final String userBeanHawkAll = "userBeanHawkAll";

    /**
     * 用户登录信息保存：第一次版本，单个对象列表存储。废弃方法，可删除
     * @param user
     */
    @Deprecated
    public static void putUserBean3(UserBean user) {
        L.d("userBeanHawk  存入之前：" + user.toString());
        List<UserBean> listFinal = Hawk.get("userBeanHawk");
        // Any stored entry with the same user name is dropped first and user then goes to the end,
        // so each name appears once and the latest save is last; with nothing stored a new
        // one-element list is written.
        if (listFinal != null) {
            // 先遍历 删除
            Iterator<UserBean> iterator = listFinal.iterator();
            while (iterator.hasNext()) {
                UserBean beanHawk = iterator.next();
                if (beanHawk != null) {
                    if (beanHawk.getUserName().equals(user.getUserName())) {
                        iterator.remove();
                    }
                }
            }
            listFinal.add(user);
        } else {
            listFinal = new ArrayList<>();
            listFinal.add(user);
        }
        Hawk.put("userBeanHawk", listFinal);
        // The list is read back from Hawk after the put only to log it.
        if (getUserBean3() != null) {
            L.d("userBeanHawk  存入之后：" + getUserBean3().toString());
        }
    }

    /**
     * 用户登录信息获取：第一次版本，集合存储。废弃方法，可删除
     */
    @Deprecated
    public static List<UserBean> getUserBean3() {
        List<UserBean> user = Hawk.get("userBeanHawk");
        if (user != null) {
            return user;
        } else {
            return null;
        }
    }

    /**
     * 删除数据。第一次版本单个存储
     * @param user
     */
    @Deprecated
    public static Boolean removeUserBean3(UserBean user) {
        List<UserBean> listFinal = Hawk.get("userBeanHawk");
        if (listFinal != null) {
            // 先遍历 删除。若有。
            for (UserBean beanHawk : listFinal) {
                if (beanHawk != null) {
                    if (beanHawk.getUserName().equals(user.getUserName())) {
                        // Only the first entry with user's name is removed, and the method returns
                        // right after, so the for-each iterator is never advanced over the changed
                        // list; false means nothing is stored or no name matches.
                        listFinal.remove(beanHawk);
                        Hawk.put("userBeanHawk", listFinal);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 移除-重复数据
     * 合并整理二层集合。
     */
    public static void mergeList() {
        // repeat is shared across passes: it is set true when the pair being checked shares a name
        // and reset only once that join is handled.
        boolean repeat = false;
        List<List<UserBean>> userBeans = null;
        HawkBean hawkBean = Hawk.get(userBeanHawkAll);
        List<List<UserBean>> wac = null;
        if (hawkBean != null) {
            userBeans = hawkBean.getPrantList();
            // wac collects the groups to be stored back; with no HawkBean stored it stays null and
            // nothing is written.
            wac = new ArrayList<>();
            L.d("userBeanHawk 合并 前：" + userBeans.toString());
        }
        if (userBeans != null) {
            int size = userBeans.size();
            L.d("userBeanHawk 合并 总大小：" + size);
            for (int i = 0; i < size; i++) {
                int nextInt = i + 1;
                // Each pass i compares group i with group i + 1, so only neighbouring groups are
                // joined; the last pass has no partner and skips this block.
                if (size > nextInt) {
                    // 一开始，位置 0 1  比较。
                    List<UserBean> listOr = userBeans.get(i);
                    // 一开始 位置 1 ，自然不同。
                    List<UserBean> listOr2 = userBeans.get(nextInt);
                    List<UserBean> listOr3 = new ArrayList<>();
                    L.d("userBeanHawk  合并  删除重复：" + repeat);
                    for (int i1 = 0; i1 < listOr.size(); i1++) {
                        for (int i2 = 0; i2 < listOr2.size(); i2++) {
                            if (listOr.get(i1).getUserName().equals(listOr2.get(i2).getUserName())) {
                                L.d("userBeanHawk  合并  当前集合 和上一个集合有相同的：" + repeat);
                                L.d("userBeanHawk  合并  有相同的：" + listOr.get(i1).getUserName() + "-" + listOr2.get(i2).getUserName());
                                repeat = true;
                                // break leaves only the inner loop; the outer loop goes on and
                                // repeat stays true for the rest of this pair.
                                break;
                            }
                        }
                    }
                    L.d("userBeanHawk  合并  删除后：" + repeat);
                    // Example: [A],[B],[B,C] gives no match in pass 0, so [A] and [B] are added;
                    // pass 1 matches B, removes that stored [B] and adds [B,B,C], ending with
                    // [[A],[B,B,C]]; the joined group keeps both copies of B.
                    if (repeat) {
                        repeat = false;
                        // listOr may have been stored alone by the previous pass; the joined group takes its place.
                        if (!wac.isEmpty() && wac.get(wac.size() - 1) == listOr) {
                            wac.remove(wac.size() - 1);
                        }
                        listOr3.addAll(listOr);
                        listOr3.addAll(listOr2);
                        L.d("userBeanHawk  合并 到同一个集合 listOr--：" + listOr3.toString());
                        // 合并到同一个组。
                        wac.add(listOr3);
                        L.d("userBeanHawk  合并 到同一个集合 wac--：" + wac.toString());
                    } else {
                        // 没有相同的数据，就把原来样子的集合。放入最终集合。
                        // 一开始，让0 1放入进去。
                        if (i == 0) {
                            wac.add(listOr);
                        }
                        // 放入 下一个位置
                        wac.add(listOr2);
                    }
                }
                // With a single group the pair block never runs, so wac is still empty and the
                // stored list is kept as it is; with no groups the loop is skipped and an empty
                // list is stored.
                if (size == 1) {
                    L.d("userBeanHawk  -说明只有一组数据-：" + wac.toString());
                    wac = userBeans;
                }
            }
            hawkBean.setPrantList(wac);
            L.d("userBeanHawk 合并 之后：" + wac.toString());
            Hawk.put(userBeanHawkAll,hawkBean);
        }
    }

    /**
     * 二层集合遍历查询
     *
     * @param listTwo
     * @param user
     */
    private static List<UserBean> LookList(List<List<UserBean>> listTwo, UserBean user) {
        // Returns the first group, in list order, holding an entry whose user name equals user's,
        // or null if none does.
        for (int i = 0; i < listTwo.size(); i++) {
            for (int i1 = 0; i1 < listTwo.get(i).size(); i1++) {
                if (listTwo.get(i).get(i1).getUserName().equals(user.getUserName())) {
                    List<UserBean> listOr = listTwo.get(i);
                    L.e("Hawk:,这个就是 要存入进去的集合。" + listOr.toString());
                    return listOr;
                }
            }
        }
        return null;
    }

    private static int LookListIndex(List<List<UserBean>> listTwo, UserBean user) {
        // Same search as LookList but gives the group's position; -1 means user is null or its
        // name is in no group.
        if (user != null) {
            for (int i = 0; i < listTwo.size(); i++) {
                for (int i1 = 0; i1 < listTwo.get(i).size(); i1++) {
                    if (listTwo.get(i).get(i1).getUserName().equals(user.getUserName())) {
                        L.e("Hawk:,这个就是 要存入进去的集合。" + listTwo.get(i).toString());
                        return i;
                    }
                }
            }
        }
       return -1;
    }

    private void isExist() {
    }

    /**
     * 根据集合，实现遍历。来组织，数据的存入。
     *
     * @param userBean
     */
    public static void putUserBean(UserBean userBean, boolean Login, UserBean leaUser) {
        // When nothing is stored a new HawkBean is made and the else branch below starts the list
        // with the single group [userBean].
        HawkBean hawkBean = Hawk.get(userBeanHawkAll);
        List<List<UserBean>> userBeans = null;
        if (hawkBean != null) {
            userBeans = hawkBean.getPrantList();
            Log.e("Hawk：", "putUserBean 之前--" + userBeans.toString());
        } else {
            hawkBean = new HawkBean();
        }
        // 第一次进来 为null  null的时候。以第一条数据添加，以后新的数据。都以第一个数据循环，判断存入。
        if (userBeans != null) {
            List<UserBean> listFinalItem = new ArrayList<>();
            // Only the group holding leaUser (else the one holding userBean) is worked on, in the
            // pass whose i is its slot written by set(i, ...).
            int index = LookListIndex(userBeans, leaUser);
            // leaUser is looked up first; userBean's own group is used only when leaUser is null
            // or found nowhere.
            if (index == -1) {
                index = LookListIndex(userBeans, userBean);
            }
            boolean repeat = false;
            //再遍历 最终的数据集合。即可
            for (int i = 0; i < userBeans.size(); i++) {
                // When index is -1 neither user is stored, so the pass for i = 0 finds no match
                // and ends the loop through one of the two break branches; with an empty group
                // list no pass runs and userBean is not added.
                if (index != -1 && i != index) {
                    continue;
                }
                // 每组重新判断
                repeat = false;
                List<UserBean> userBeans1 = null;
                if (index == -1) {
                    userBeans1 = userBeans.get(i);
                }else {
                    userBeans1 = userBeans.get(index);
                }

                Log.e("Hawk：", "遍历存入 i：" + i + "-" + userBeans1.toString());
                // A matching entry is removed and the loop left at once, so the for-each is not
                // advanced over the changed group; userBean is then appended below, which replaces
                // the old entry and moves it to the group's end.
                for (UserBean bean : userBeans1) {
                    if (bean.getUserName().equals(userBean.getUserName())) {
                        userBeans1.remove(bean);
                        repeat = true;
                        Log.e("Hawk：", "已存在" + userBean.toString());
                        break;
                    } else {
                        Log.e("Hawk：", "全新的。");
                        repeat = false;
                    }
                }
                Log.e("Hawk：", "存在-第" + i + "组");
                // Example: stored [[A,B],[C]], userBean D, leaUser A: index is 0 and [A,B] has no
                // D, so with Login true it becomes [A,B,D], and with Login false a new group [D]
                // is appended, giving [[A,B],[C],[D]].
                if (!repeat && Login) {
                    userBeans1.add(userBean);
                    userBeans.set(i, userBeans1);
                    Log.e("Hawk：", "跳转页面过来。并且 第一次添加--" + userBean.toString());
                    break;
                } else if (repeat == false) {
                    List<UserBean> listOrNew = new ArrayList<>();
                    listOrNew.add(userBean);
                    // The loop ends here, so the group added is not visited by a later pass.
                    userBeans.add(listOrNew);
                    Log.e("Hawk：", "登录登录登录--" + listOrNew.size());
                    break;
                } else {
                    // Reached only when userBean was found and removed; this pass has no break,
                    // but every later pass is skipped by the index check.
                    userBeans1.add(userBean);
                    userBeans.set(i, userBeans1);
                    Log.e("Hawk：", "最外层 全新的 也不存在--" + userBeans1.size());
                }
            }
            // The updated groups are also written as JSON to MMKV under the same key string,
            // alongside the Hawk copy written below.
            HawkMMKV.put(userBeanHawkAll,userBeans);
        } else {
            userBeans = new ArrayList<>();
            List<UserBean> listFinalFirst = new ArrayList<>();
            listFinalFirst.add(userBean);
            userBeans.add(listFinalFirst);
            Log.e("Hawk：", "首条数据 00000000000000" + userBeans.toString());
        }
        hawkBean.setPrantList(userBeans);
        Log.e("Hawk：", "存入的数据 ：" + userBeans.toString());
        if (hawkBean != null) {
            Hawk.put(userBeanHawkAll, hawkBean);
            // mergeList reloads the groups from Hawk, so it has to run after the put above to see
            // this change.
            mergeList();
        }

    }

    /**
     * 遍历获取数据
     *
     * @param user
     */
    public static List<UserBean> getUserBean(UserBean user) {
        L.d("userBeanHawk  取数据之前：" + user.getUserName());
        List<List<UserBean>> userBeans = null;
        HawkBean hawkBean = Hawk.get(userBeanHawkAll);
        if (hawkBean != null) {
            userBeans = hawkBean.getPrantList();
        }
        if (userBeans != null) {
            // Groups and their entries are scanned in order and the first group containing user's
            // name is returned whole; null means nothing is stored or no name matches.
            for (int i = 0; i < userBeans.size(); i++) {
                List<UserBean> userBeans1 = userBeans.get(i);
                L.d("userBeanHawk  取数据：组=" + i);
                for (int i1 = 0; i1 < userBeans1.size(); i1++) {
                    UserBean userBean = userBeans1.get(i1);
                    L.d("userBeanHawk ：组=" + i + "--" + userBean.getUserName());
                    if (userBean.getUserName().equals(user.getUserName())) {
                        L.d("userBeanHawk  取到了：相等=" + userBean.getUserName());
                        return userBeans1;
                    }
                }
            }
        }
        L.d("userBeanHawk  取数据之后：" + userBeans);
        return null;
    }

    /**
     * 删除用户数据
     *
     * @param user
     */
    public static Boolean removeUserBean(UserBean user) {
        HawkBean hawkBean = Hawk.get(userBeanHawkAll);
        List<List<UserBean>> listFinal = null;
        if (hawkBean != null) {
            listFinal = hawkBean.getPrantList();
        } else {
            hawkBean = new HawkBean();
        }
        if (listFinal != null) {
            for (List<UserBean> userBeans1 : listFinal) {
                for (UserBean beanHawk : userBeans1) {
                    // Only the first matching entry is removed and the method returns right after,
                    // before the for-each moves on; a group left empty stays in the stored list.
                    if (beanHawk.getUserName().equals(user.getUserName())) {
                        userBeans1.remove(beanHawk);
                        hawkBean.setPrantList(listFinal);
                        if (hawkBean != null) {
                            Hawk.put(userBeanHawkAll, hawkBean);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
