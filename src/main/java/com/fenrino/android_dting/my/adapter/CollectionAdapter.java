/*
 * Binds a list of NewHouse entries into ListView rows. Each row shows the name, price, developer,
 * type, first image and praise and tread counts, and has tap actions for praise, tread and
 * collect, a long-press to delete the collection entry, and a share button. Praise, tread and
 * collect taps post a URL-encoded JSON payload under "json" through HttpUtil, with replies going
 * to handler5. Delete posts to the same endpoint and its reply goes to handler, which removes the
 * row. updateView marks the NewHouse locally so the next getView draws the row as already done.
 * Share callbacks come back through UIHandler into handleMessage.
 */
package com.fenrino.android_dting.my.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindow;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.ShareInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseAdapter implements
        PlatformActionListener, Handler.Callback {

    /**
     * Shared holder slot that each getView call resets and fills; updateView uses its own local
     * holder read from the row's tag instead.
     */
    private ViewHolder holder;
    private Boolean isZan = false;
    /**
     * userInfo is read from preferences once here, so every later request uses the user stored at
     * construction time. listView is kept so updateView can locate on-screen rows.
     */
    public CollectionAdapter(Context context, List<NewHouse> list,
                             ListView listView, Boolean isBianji) {
        this.context = context;
        this.list = list;
        this.listView = listView;
        this.isBianji = isBianji;
        inflater = LayoutInflater.from(context);
        userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
    }
    private Boolean isBianji = false;

    /**
     * Replaces the list reference without copying it, then redraws. handler also calls this with
     * the same list after removing an item, just to trigger the refresh.
     */
    public void setData(List<NewHouse> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null from construction on, or getCount throws when the ListView
        // asks for its size.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so ids of later rows shift down by one after a delete
        // removes an item.
        return arg0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This field is overwritten on every bind, so its value depends on which row was bound last.
        lists = list.get(position);
        // Cleared first so that both the inflate branch and the recycle branch must set it before
        // the binding below uses it.
        holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from the ListView.
            convertView = inflater.inflate(R.layout.commun_list, null);
            holder = new ViewHolder();
            holder.housesName = (TextView) convertView
                    .findViewById(R.id.housinfo);
            holder.averagePrice = (TextView) convertView
                    .findViewById(R.id.piace);
            holder.developCompany = (TextView) convertView
                    .findViewById(R.id.place);
            holder.realType = (TextView) convertView.findViewById(R.id.hou);
            holder.iv_main = (XCRoundImageViewByXfermode) convertView
                    .findViewById(R.id.info);
            holder.iv_main.setType(2);
            holder.zan = (ImageView) convertView.findViewById(R.id.good);
            holder.shouchan = (ImageView) convertView.findViewById(R.id.collect);
            holder.ll_listener = (LinearLayout) convertView
                    .findViewById(R.id.ll_listener);
            holder.fenxiang = (ImageView) convertView
                    .findViewById(R.id.fenxiang);
            holder.layouts = (LinearLayout) convertView.findViewById(R.id.dianzan);
            holder.zan_num = (TextView)convertView.findViewById(R.id.zan_num);
            holder.cai = (ImageView) convertView.findViewById(R.id.cai);
            holder.cai_num = (TextView) convertView.findViewById(R.id.cai_num);
            holder.cai_layout=(LinearLayout)convertView.findViewById(R.id.cai_layout);
            // Stores the holder on the view so recycled rows skip the findViewById calls and
            // updateView can recover it with getTag.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //贬
        holder.cai_num.setText(lists.getTread() + "");
        //赞
        holder.zan_num.setText(lists.getPraiseNum() + "");
        // The praise and tread texts set just above are plain integers, because updateView reads
        // them back with Integer.parseInt to compute the new count.
        holder.housesName.setText(lists.getHousesName());
        holder.averagePrice.setText(lists.getAveragePrice() + "元/m²");
        holder.developCompany.setText(lists.getDevelopCompany());
        holder.realType.setText(lists.getRealType());
        // 点赞
        if (!TextUtils.isEmpty(list.get(position).getPraiseId())) {
            holder.zan.setBackgroundResource(R.drawable.zan3);
            holder.layouts.setOnClickListener(null);
        } else {
            holder.zan.setBackgroundResource(R.drawable.zan);
            // 赞
            holder.layouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isZan flag stops a second tap from sending the request again before the
                    // row is rebound. Flag, count and icon change only once the request goes, so a
                    // tap while logged out can be retried.
                    if (list.get(position).getIsZan() == false) {
                        JSONObject obj = new JSONObject();
                        if (DemoHXSDKHelper.getInstance().isLogined()) {
                            list.get(position).setIsZan(true);
                            // The count and icon change before the request is sent, and handler5
                            // only shows a toast, so the local change stays even if the server
                            // rejects it or the network fails.
                            updateView(position, listView, 1);
                            obj.put("userId", userInfo.getUserId());
                            obj.put("type", 2);// 1.我的收藏 2.点赞 3.踩
                            obj.put("housesId", list.get(position).getHousesId());// 楼盘id
                            Map<String, Object> params = new HashMap<String, Object>();
                            try {
                                // UTF-8 is always supported by Java, so this catch is not reached
                                // in practice. If it were, params would lack "json" and the
                                // request would still be sent.
                                params.put("json", URLEncoder.encode(
                                        obj.toJSONString(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            HttpUtil.sendHttp(context, handler5, "提交中", params,
                                    Constans.QUERYAPPCOLLECTION);
                        } else {
                            TLUtil.showToast(context, "请先登录");
                        }
                    }
                }
            });
        }
        // 点踩
        if (!TextUtils.isEmpty(list.get(position).getTreadId())) {
            holder.cai.setBackgroundResource(R.drawable.zan2);
            holder.cai.setOnClickListener(null);
        } else {
            holder.cai.setBackgroundResource(R.drawable.zan1);
            holder.cai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getIsCai()==false) {
                        JSONObject obj = new JSONObject();
                        if (DemoHXSDKHelper.getInstance().isLogined()) {
                            list.get(position).setIsCai(true);
                            updateView(position, listView, 2);
                            obj.put("userId", userInfo.getUserId());
                            obj.put("type", 3);// 1.我的收藏 2.点赞 3.踩
                            obj.put("housesId", list.get(position).getHousesId());// 楼盘id
                            Map<String, Object> params = new HashMap<String, Object>();
                            try {
                                params.put("json", URLEncoder.encode(
                                        obj.toJSONString(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            HttpUtil.sendHttp(context, handler5, "提交中", params,
                                    Constans.QUERYAPPCOLLECTION);
                        } else {
                            TLUtil.showToast(context, "请先登录");
                        }
                    }
                }
            });
        }
        // 收藏
        if (!TextUtils.isEmpty(list.get(position).getCollectionId())) {
            holder.shouchan.setBackgroundResource(R.drawable.shou2);
            holder.shouchan.setOnClickListener(null);
        } else {
            holder.shouchan.setBackgroundResource(R.drawable.shou);
            holder.shouchan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getIsShouCan()==false) {
                        JSONObject obj = new JSONObject();
                        if (DemoHXSDKHelper.getInstance().isLogined()) {
                            list.get(position).setIsShouCan(true);
                            updateView(position, listView, 3);
                            obj.put("userId", userInfo.getUserId());
                            obj.put("type", 1);// 1.我的收藏 2.点赞 3.踩
                            obj.put("housesId", list.get(position).getHousesId());// 楼盘id
                            Map<String, Object> params = new HashMap<String, Object>();
                            try {
                                params.put("json", URLEncoder.encode(
                                        obj.toJSONString(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            HttpUtil.sendHttp(context, handler5, "提交中", params,
                                    Constans.QUERYAPPCOLLECTION);
                        } else {
                            TLUtil.showToast(context, "请先登录");
                        }
                    }
                }
            });
        }

        // imagesUrl is a comma-separated list and only the first entry is shown. For
        // "a.jpg,b.jpg", imageUrls[0] is "a.jpg". A value with no comma still yields one element,
        // so index 0 always exists.
        String[] imageUrls = lists.getImagesUrl().split(",");
        img_url = imageUrls[0];
        ImageLoaderDisplay.displayImage(context,
                Constans.IMAGE_URL + imageUrls[0], holder.iv_main);
        // Returning true from the long-press consumes the gesture, so the row does not also
        // receive a normal click.
        holder.ll_listener.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("是否删除收藏？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Remembers the position whose delete is sent. The reply handled in
                                // handler removes whatever item sits at this index when it arrives.
                                id = position;
                                // The delete request sends the row's collectionId with type 1, not
                                // housesId. id is set before the request so handler knows which
                                // index to drop.
                                try {
                                    JSONObject obj = new JSONObject();
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    obj.put("userId", userInfo.getUserId());
                                    obj.put("type", 1);// 1.我的收藏 2.点赞 3.踩
                                    obj.put("collectionId", list.get(position)
                                            .getCollectionId());// 收藏id
                                    TLUtil.printLog(id);
                                    TLUtil.printLog(list.get(position)
                                            .getCollectionId());
                                    params.put("json", URLEncoder.encode(
                                            obj.toJSONString(), "utf-8"));
                                    // Deletes reply to handler, not handler5, because only a
                                    // delete removes an item from the list.
                                    HttpUtil.sendHttp(context, handler, "查询中...",
                                            params, Constans.QUERYAPPCOLLECTION);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                dialog.show();
                return true;
            }

        });
        holder.fenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 分享被点击的那一行的楼盘
                lists = list.get(position);
                // Reads the row again through position, because the lists field may by now point
                // at whichever row was bound last.
                img_url = lists.getImagesUrl().split(",")[0];
                url = Constans.IMAGE_URL + img_url;
                // The share text joins the row's name, lowest price, average price, type,
                // developer, begin time, commission and details into one string.
                title = "楼盘名称:" + lists.getHousesName() + " 总价:"
                        + lists.getLowestPrice() + "元 均价:"
                        + lists.getAveragePrice() + "元/平 " + "类型:"
                        + lists.getRealType() + " 企业:"
                        + lists.getDevelopCompany() + " 时间:"
                        + lists.getBeginTime() + " 佣金:"
                        + lists.getCommission() + "元 详情:"
                        + lists.getHouseDetails();
                // The share SDK is initialised and a new popup is built on every tap, with this
                // adapter registered to receive the platform callbacks.
                ShareSDK.initSDK(context);
                popupWindow = new SharePopupWindow(context);
                popupWindow.setPlatformActionListener(CollectionAdapter.this);
                ShareModel model = new ShareModel();
                model.setImageUrl(url);
                model.setText(title);
                model.setTitle(lists.getHousesName());
                model.setUrl("http://www.pgyer.com/9vMS");
                // 初始化分享所需的参数
                popupWindow.initShareParams(model);
                // After the share window is prepared it is anchored to R.id.main at the bottom.
                // This requires context to be an Activity whose layout contains that view, or the
                // cast or lookup fails.
                popupWindow.showShareWindow();

                // 显示窗口 (设置layout在PopupWindow中显示的位置)
                popupWindow.showAtLocation(
                        ((Activity) context).findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER, 0, 0);

            }
        });
        return convertView;
    }

    /**
     * Holds the index of the pending delete. It is a single field, so confirming a second delete
     * before the first reply arrives overwrites it.
     */
    protected int id;
    private UserInfo userInfo;
    /**
     * Caches one row's views. getView fills it once per inflated row, and updateView reads it back
     * through the row's tag.
     */
    class ViewHolder {
        TextView housesName;
        TextView developCompany;
        TextView averagePrice;
        TextView realType;
        TextView beginTime;
        XCRoundImageViewByXfermode iv_main;
        ImageView zan;
        ImageView shouchan;
        LinearLayout ll_listener;
        ImageView fenxiang;
        TextView zan_num;
        LinearLayout layouts;

        ImageView cai;
        TextView cai_num;
        LinearLayout cai_layout;
    }

    /**
     * Handles the delete reply. A status of "1" removes the item at id and refreshes the list. Any
     * other status shows the server message. A non-success what shows a network hint.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals((obj.getString("status")))) {
                    TLUtil.showToast(context, obj.getString("message"));
                    TLUtil.printLog(id);
                    // id is an int, so this calls remove(int) and drops by index, not by object.
                    list.remove(id);
                    setData(list);
                } else {
                    TLUtil.showToast(context, obj.getString("message"));
                }
            } else {
                TLUtil.showToast(context, "请检查网络");
            }
        }
    };


    /**
     * @param posi              当前要刷新的位置  position
     * @param listView          动态拿到listView控件
     * @param zan 点击的是赞、踩还是收藏
     */
    public void updateView(int posi, ListView listView, int zan) {
        // 得到第一个可显示控件的位置，
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        // 得到最后一个可显示控件的位置， visibleLastPosi
        int visibleLastPosi = listView.getLastVisiblePosition();
        // Only visible rows have a child view. For example, if rows 10 to 15 are visible and posi
        // is 12, the child at index 12 - 10 = 2 is used.
        if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
            if (zan == 1) {
                // 得到指定位置的view,从adapter中的第一个开始计数,
                View view = listView.getChildAt(posi - visibleFirstPosi);
                ViewHolder holder = (ViewHolder) view.getTag();
                // On screen, the starting value comes from the displayed text. A row showing "7"
                // becomes 8, and 8 is written to both the text and the model.
                int txt = Integer.parseInt(holder.zan_num.getText().toString());//起始值
                txt++;
                holder.zan_num.setText(txt + "");
                holder.zan.setBackgroundResource(R.drawable.zan3);
                NewHouse source = list.get(posi);
                source.setPraiseNum(txt);
                // "-" makes the id non-empty, so the next getView draws the row as praised and
                // clears its listener.
                source.setPraiseId("-");
            } else if (zan == 2) {
                View view = listView.getChildAt(posi - visibleFirstPosi);
                ViewHolder holder = (ViewHolder) view.getTag();
                int txt = Integer.parseInt(holder.cai_num.getText().toString());//起始值
                txt++;
                holder.cai_num.setText(txt + "");
                holder.cai.setBackgroundResource(R.drawable.zan2);
                NewHouse source = list.get(posi);
                source.setTread(txt);
                source.setTreadId("-");
            } else if (zan == 3) {
                View view = listView.getChildAt(posi - visibleFirstPosi);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.shouchan.setBackgroundResource(R.drawable.shou2);
                list.get(posi).setCollectionId("-");
            }
        } else {
            // Off-screen rows have no view to patch, so only the model is changed. The next
            // getView for that position shows the new count and icon.
            if (zan == 1) {
                int txt = list.get(posi).getPraiseNum();//起始值
                txt++;
                NewHouse source = list.get(posi);
                source.setPraiseNum(txt);
                source.setPraiseId("-");
            } else if (zan == 2) {
                int txt = list.get(posi).getTread();//起始值
                txt++;
                NewHouse source = list.get(posi);
                source.setTread(txt);
                source.setTreadId("-");
            } else if (zan == 3) {
                list.get(posi).setCollectionId("-");
            }
        }

    }

    /**
     * Handles praise, tread and collect replies by showing a toast only. The local changes made by
     * updateView are kept in every case.
     */
    Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (HttpUtil.SUCCESS == msg.what) {
                JSONObject obj = (JSONObject) msg.obj;
                if ("1".equals((obj.getString("status")))) {
                    TLUtil.showToast(context, obj.getString("message"));
                } else {
                    TLUtil.showToast(context, obj.getString("message"));
                }
            } else {
                TLUtil.showToast(context, "请检查网络");
            }
        }
    };
    private String ids;
    private NewHouse lists;
    private LayoutInflater inflater;
    private ListView listView;
    private Context context;
    private List<NewHouse> list;
    private SharePopupWindow popupWindow;
    private String url;
    private String img_url;
    private Uri uri;
    private String title;

    /**
     * Downloads the image at url, decodes it, saves it to MediaStore and stores the resulting uri,
     * then signals ShowShare with 1. It signals 2 when decoding yields no bitmap. It blocks on
     * network IO, so it must run off the main thread and after url has been set by a share tap. On
     * a malformed URL or IO error, it only prints the stack trace and sends no message.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            URL picUrl;
            try {
                picUrl = new URL(url);
                Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
                if (null != pngBM) {
                    String path = MediaStore.Images.Media.insertImage(
                            context.getContentResolver(), pngBM, null, null);
                    uri = Uri.parse(path);
                    ShowShare.sendEmptyMessage(1);

                } else {
                    ShowShare.sendEmptyMessage(2);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs on the thread that created the adapter. Message 1 shares title with the saved image
     * uri, and message 2 reports that no image was found.
     */
    Handler ShowShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ShareInfo.shareInfo(context, title, uri);
                    break;
                case 2:
                    Toast.makeText(context, "没有获取到房源图片资源", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    /**
     * Cancel posts what 0 through UIHandler, so handleMessage only dismisses the popup.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        // 取消操作
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Success sets arg1, arg2 and obj but leaves what at 0. As a result, handleMessage shows no
     * toast and only dismisses the popup.
     */
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // 操作成功
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Errors post what 1, which is the only case where handleMessage shows the failure toast.
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // 分享失败返回的信息
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Receives every share callback relayed by UIHandler. It toasts only when what is 1, dismisses
     * any open popup each time, and returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();

        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        return false;
    }
}
