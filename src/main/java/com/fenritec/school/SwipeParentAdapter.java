/*
 * Feeds a two-level expandable list of school grades: eight parent rows, one for each half-year
 * from 小一 to 小四, and each opens to four part rows. Parent row n takes its text from gradeNames at
 * index n, and child (n, m) takes its text from gradeItemNames at n, then m. Because of this, the
 * fixed counts 8 and 4 must stay equal to those list sizes. Each child row is marked selected when
 * its text equals the adapter's selected string, so selection is found by text, not by position.
 * Parent rows show whether they are expanded through the selected flag of their title and icon.
 */
package com.fenritec.school;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.utils.ZDLog;
import com.yanzhenjie.recyclerview.ExpandableAdapter;

import java.util.ArrayList;

public class SwipeParentAdapter extends ExpandableAdapter<ExpandableAdapter.ViewHolder> {

    /**
     * Shared by all adapters and only ever incremented, once per child bind; it starts at 1, not
     * 0.
     */
    static int bindCount=1;  //记录绑定总数
    /**
     * Per adapter: the part shown as selected, at first the saved one (with no saved value,
     * "小一.上册.第一部分"); a tap on another part moves it there.
     */
    public String selected = SPUtils.getInstance().getString("grade","小一.上册.第一部分");
    /**
     * Parent titles indexed by parent position; their order must match gradeItemNames.
     */
    static ArrayList<String> gradeNames = new ArrayList<String>() {
        {   //从小一上册到小四下册
            add("小一.上册.必会字词");
            add("小一.下册.必会字词");
            add("小二.上册.必会字词");
            add("小二.下册.必会字词");
            add("小三.上册.必会字词");
            add("小三.下册.必会字词");
            add("小四.上册.必会字词");
            add("小四.下册.必会字词");
        }
    };

    static ArrayList<String> grade1_1 = new ArrayList<String>() {
        //小一_上
        {
            add("小一.上册.第一部分");
            add("小一.上册.第二部分");
            add("小一.上册.第三部分");
            add("小一.上册.第四部分");
        }
    };
    static ArrayList<String> grade1_2 = new ArrayList<String>() {
        //小一_下
        {
            add("小一.下册.第一部分");
            add("小一.下册.第二部分");
            add("小一.下册.第三部分");
            add("小一.下册.第四部分");

        }
    };
    static ArrayList<String> grade2_1 = new ArrayList<String>() {
        //小二_上
        {
            add("小二.上册.第一部分");
            add("小二.上册.第二部分");
            add("小二.上册.第三部分");
            add("小二.上册.第四部分");

        }
    };
    static ArrayList<String> grade2_2 = new ArrayList<String>() {
        //小二_下
        {
            add("小二.下册.第一部分");
            add("小二.下册.第二部分");
            add("小二.下册.第三部分");
            add("小二.下册.第四部分");

        }
    };
    static ArrayList<String> grade3_1 = new ArrayList<String>() {
        //小三_上
        {
            add("小三.上册.第一部分");
            add("小三.上册.第二部分");
            add("小三.上册.第三部分");
            add("小三.上册.第四部分");

        }
    };
    static ArrayList<String> grade3_2 = new ArrayList<String>() {
        //小三_下
        {
            add("小三.下册.第一部分");
            add("小三.下册.第二部分");
            add("小三.下册.第三部分");
            add("小三.下册.第四部分");

        }
    };
    static ArrayList<String> grade4_1 = new ArrayList<String>() {
        //小四_上
        {
            add("小四.上册.第一部分");
            add("小四.上册.第二部分");
            add("小四.上册.第三部分");
            add("小四.上册.第四部分");

        }
    };
    static ArrayList<String> grade4_2 = new ArrayList<String>() {
        //小四_下
        {
            add("小四.下册.第一部分");
            add("小四.下册.第二部分");
            add("小四.下册.第三部分");
            add("小四.下册.第四部分");

        }
    };
    /**
     * The outer index is the parent position and the inner index the child position; for example,
     * parent 2, child 1 gives "小二.上册.第二部分".
     */
    static ArrayList<ArrayList<String>> gradeItemNames = new ArrayList<ArrayList<String>>() {
        {
            add(grade1_1);
            add(grade1_2);
            add(grade2_1);
            add(grade2_2);
            add(grade3_1);
            add(grade3_2);
            add(grade4_1);
            add(grade4_2);
        }
    };

    @Override
    public ParentHolder createParentHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so layout params from the row's XML root are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_parent, null);
        return new ParentHolder(view, this);
    }

    @Override
    public ChildHolder createChildHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_child, null);
        ZDLog.i("控件复用","creatChildHolder");
        return new ChildHolder(view, this);
    }

    @Override
    public void bindParentHolder(ViewHolder holder, int parentPosition) {
        ParentHolder parentHolder = (ParentHolder) holder;
        parentHolder.tv_main.setText(gradeNames.get(parentPosition));
        // The selected state drives how the title and the state icon look, and here it follows
        // whether this group is open.
        parentHolder.tv_main.setSelected(isExpanded(parentPosition));
        parentHolder.iv_state.setSelected(isExpanded(parentPosition));
    }

    @Override
    public void bindChildHolder(ViewHolder holder, int parentPosition, int childPosition) {
        // Counts every child bind, recycled holders included.
        bindCount++;
        ChildHolder childHolder = (ChildHolder) holder;
        // Logged before setText, so it shows the text left over from the row this holder showed
        // last.
        ZDLog.i("控件复用",childHolder.tv_title.getText().toString());
        childHolder.tv_title.setText(gradeItemNames.get(parentPosition).get(childPosition));
        // Must come after setText, because select compares the new text with selected; called
        // earlier, a recycled holder would be judged by its old row.
        childHolder.select();
    }

    @Override
    public int childItemCount(int i) {
        // Every parent has four children whatever i is, so a list in gradeItemNames shorter than 4
        // would make bindChildHolder throw.
        return 4;
    }

    @Override
    public int parentItemCount() {
        // Must equal the sizes of gradeNames and gradeItemNames, which are both 8.
        return 8;
    }

    // The served SwipeRecyclerView refuses its own default view types 1 and 2.
    @Override
    public int parentItemViewType(int parentPosition) {
        return 3;
    }

    @Override
    public int childItemViewType(int parentPosition, int childPosition) {
        // Kept apart from the parent type 3; neither create method reads viewType.
        return 4;
    }

    /**
     * Holds the title and state icon views, looked up once for each inflated row.
     */
    class ParentHolder extends ViewHolder {
        TextView tv_main;
        ImageView iv_state;

        public ParentHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            tv_main = itemView.findViewById(R.id.titleTv);
            iv_state = itemView.findViewById(R.id.stateIv);
        }
    }

    /**
     * An inner rather than static class, so select can read the adapter's selected field.
     */
    class ChildHolder extends ViewHolder {
        TextView tv_title;

        public ChildHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
        public void select(){
            // The flag is set both ways because a recycled view may still be selected from an
            // earlier row; the match is exact, so "小一.上册.第一部分" selects only that one row.
            if(tv_title.getText().toString().equals(selected)){
                //当前item与选中的一致
                ZDLog.i("控件刷新",tv_title.getText().toString());
                tv_title.setSelected(true);
            }else{
                //当前item与选中的不一致
                tv_title.setSelected(false);
            }
        }
    }

}
