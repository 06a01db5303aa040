/*
 * List screen of common apps built on FrmListActivity. getData starts a CommonAppTask for the
 * current page and keyword with this activity as listener. initAdapter binds the shared dataList
 * to an adapter that shows each app's icon and name. createMenu adds two menu items, and both item
 * clicks and menu clicks show a toast with the app name.
 */
package com.quaralia.frame.smp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.actys.common.FrmListActivity;
import com.quaralia.frame.core.controls.ToastUtil;
import com.quaralia.frame.core.device.DensityUtil;
import com.quaralia.frame.util.ImageOptionsUtil;
import com.quaralia.frame.task.CommonAppTask;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.swipemenulistview.a;
import com.swipemenulistview.d;

import java.util.List;

public class SMPCommonListViewActivity extends FrmListActivity {

    @Override
    public void getData() {
        CommonAppTask request = new CommonAppTask();

        request.pageIndex = currentPageIndex;
        // Pages are fixed at 20 rows; the page index and keyword come from the base list state,
        // and results return to this activity as the task's listener.
        request.pageSize = 20;
        request.keyWord = keyWord;
        request.listener = this;
        request.start();
    }

    @Override
    public void initAdapter() {
        // The model class is set before the adapter is built; the adapter holds dataList itself,
        // so rows added to that list appear once the adapter is notified.
        setModel(MOACommonAppModel.class);
        adapter = new AppListAdapter(getActivity(), dataList);
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvAppTitle;
    }

    class AppListAdapter extends BaseAdapter {
        private Context con;
        private List<MOACommonAppModel> list;
        private ImageLoader imageLoader;

        public AppListAdapter(Context con, List<MOACommonAppModel> list) {
            this.con = con;
            this.list = list;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;// 创建ViewHolder实例
            if (convertView == null) {// 判断view是不是空的，如果是空的就加载一个
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout parameters of the layout's root are
                // not applied.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_appcommon_adapter, null);

                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvAppTitle = (TextView) convertView.findViewById(R.id.tvAppTitle);

                convertView.setTag(holder);
            } else {// 否则就显示它原有的内容
                holder = (ViewHolder) convertView.getTag();
            }

            MOACommonAppModel m = list.get(position);
            // The icon is loaded by the shared image loader into this row's ImageView each time
            // the row is bound.
            imageLoader
                    .displayImage(m.icon, holder.ivIcon, ImageOptionsUtil.getOptions(0, 0, true, true));
            holder.tvAppTitle.setText(m.name);// 更新appname
            return convertView;
        }
    }



    @Override
    public void createMenu(a menu) {
        super.createMenu(menu);
        menu.b();
        // Two items are added in order, and menuClik below handles index 0 and 1. The first is
        // built from a light grey ColorDrawable, a width of 90 dip converted by dip2px, the label
        // "Open", the value 18 and white.
        d item = new d(getActivity().getApplicationContext());
        item.a(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        item.d(DensityUtil.dip2px(getActivity(), 90));
        item.a("Open");
        item.a(18);
        item.b(Color.WHITE);
        menu.a(item);

        // The second item reuses the variable, with a red ColorDrawable, the same 90 dip and the
        // delete drawable.
        item = new d(getActivity().getApplicationContext());
        item.a(new ColorDrawable(Color.rgb(249, 63, 37)));
        // set item width
        item.d(DensityUtil.dip2px(getActivity(), 90));
        // set a icon
        item.c(R.drawable.ic_delete);
        menu.a(item);
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position) {
        super.itemClick(parent, view, position);
        // Reads dataList by position rather than through getItem, which returns null in this
        // adapter.
        ToastUtil.showToast(getActivity(), ((MOACommonAppModel) dataList.get(position)).name);

    }

    @Override
    public void menuClik(int position, a menu, int index) {
        super.menuClik(position, menu, index);
        // Both indexes show the same toast with the index and the app name; any other index does
        // nothing.
        switch (index) {
            case 0:
                ToastUtil.showToast(getActivity(), "点击" + index + ((MOACommonAppModel) dataList.get(position)).name);
                break;
            case 1:
                ToastUtil.showToast(getActivity(), "点击" + index + ((MOACommonAppModel) dataList.get(position)).name);
                break;
        }
    }

}
