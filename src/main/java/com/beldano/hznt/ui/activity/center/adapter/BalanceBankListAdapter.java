/*
 * Lists bank cards for withdrawal with a check mark on the selected row, the selection being kept
 * in WithdrawActivity.selectPosition. getView reuses or builds a ViewHolder and stores the row's
 * mark ImageView as the tag of its clickable container. showBankList then fills in the name, type,
 * logo, last four digits and mark visibility. A click resolves the position from the list view,
 * stores it in WithdrawActivity.selectPosition, moves the mark from the previously clicked image
 * to this one and notifies the optional OnItemClickListener.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.WithdrawActivity;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

public class BalanceBankListAdapter extends BaseAdapter {
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    AbsListView listView;
    OnItemClickListener itemClickListener;
    private Context context;
    private LayoutInflater inflater;
    private List<BankEntity.ResultData.Bank_list> bankLists;
    private static final int TAG_POSITION=10;
    private static final int TAG_IMAGEVIEW=11;

    public BalanceBankListAdapter(Context context,AbsListView absListView, List<BankEntity.ResultData.Bank_list> bankLists) {
        this.context = context;
        listView=absListView;
        this.bankLists = bankLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bankLists.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BankEntity.ResultData.Bank_list bankList = bankLists.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.balance_bank_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.ll_balance_bank_list_item.setOnClickListener(listener);
        // The tag lets the click listener reach this row's check mark directly; it is reset on
        // every bind because holders move between positions.
        viewHolder.ll_balance_bank_list_item.setTag(viewHolder.iv_balance_select);
        showBankList(viewHolder, bankList,position);
        return convertView;
    }
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
    /*初始化页面,显示数据*/
    private void showBankList(ViewHolder viewHolder, BankEntity.ResultData.Bank_list bankList, int position) {
        viewHolder.tv_balance_bank_name.setText(bankList.getBank_name());
        viewHolder.tv_balance_bank_type.setText(bankList.getBank_type());
        String cardNum=bankList.getBank_no();
        String path=bankList.getIcon();
        // Only a non-empty URL from ImageUrl.getUrl starts a load at 160 by 160; otherwise the
        // logo is hidden but keeps its space in the layout.
        path= ImageUrl.getUrl(path);
        if (path.length()>0) {
            viewHolder.iv_balance_bank_logo.setVisibility(View.VISIBLE);
            VolleyManager.loaderImage(context, viewHolder.iv_balance_bank_logo, path, 160, 160);
        }else {
            viewHolder.iv_balance_bank_logo.setVisibility(View.INVISIBLE);
        }

        // Shows only the last four characters, e.g. 6222021234 gives 尾号为1234; the number must have
        // at least four characters.
        viewHolder.tv_balance_bank_cardNum.setText("尾号为"+cardNum.substring(cardNum.length()-4));
            // The check mark is set on every bind, so a recycled row does not keep a mark left
            // from an earlier position.
            if (position==WithdrawActivity.selectPosition) {
                viewHolder.iv_balance_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_balance_select.setVisibility(View.INVISIBLE);
            }

    }

    /**
     * 格式化卡号
     */
    private String formatCardNum(String cardNum) {
        String start=cardNum.substring(0,4);
       String end =cardNum.substring(4);
        int endLength=end.length();
        if (endLength>=4){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(replaceStar(start)).append("\t");
           return endLength==4?stringBuilder.append(end).toString():stringBuilder.append(formatCardNum(end)).toString();
        }else{
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(replaceStar(start.substring(0,endLength))).append(start.substring(endLength)).append("\t").append(end);
          return stringBuilder.toString();
        }
    }
    /**
     * Returns one star per character of s, so an empty string gives an empty result.
     */
    private String replaceStar(String s){
        StringBuilder stringBuilder=new StringBuilder();
        for (int i=0;i<s.length();i++){
            stringBuilder.append("*");
        }
        return stringBuilder.toString();
    }



    class ViewHolder {
        ImageView iv_balance_select;
        TextView tv_balance_bank_name;
        TextView tv_balance_bank_type;
        TextView tv_balance_bank_cardNum;
        ImageView iv_balance_bank_logo;
        LinearLayout ll_balance_bank_list_item;

        public ViewHolder(View convertView) {
            ll_balance_bank_list_item= (LinearLayout) convertView.findViewById(R.id.ll_balance_bank_list_item);
            iv_balance_select= (ImageView) convertView.findViewById(R.id.iv_balance_select);
            iv_balance_bank_logo= (ImageView) convertView.findViewById(R.id.iv_balance_bank_logo);
            tv_balance_bank_name= (TextView) convertView.findViewById(R.id.tv_balance_bank_name);
            tv_balance_bank_type= (TextView) convertView.findViewById(R.id.tv_balance_bank_type);
            tv_balance_bank_cardNum= (TextView) convertView.findViewById(R.id.tv_balance_bank_cardNum);
        }
    }


    /**
     * Mark image from the last click only; it starts null, so the first click has nothing to hide.
     */
    ImageView imageView;
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.ll_balance_bank_list_item){
                //点击条目
                //1.取出当前位置
                int position=listView.getPositionForView(view);
                //存在全局
                WithdrawActivity.selectPosition=position;
                //隐藏上一个选中标记,再取出iv_balance_select
                if (imageView!=null){
                    imageView.setVisibility(View.INVISIBLE);
                }
                imageView=(ImageView) view.getTag();
                //条目划对号
                imageView.setVisibility(View.VISIBLE);
                // The callback is optional and receives the list position of the clicked row.
                if (itemClickListener!=null){
                    itemClickListener.onItemClickListener(position);
                }
            }
        }
    };
}
