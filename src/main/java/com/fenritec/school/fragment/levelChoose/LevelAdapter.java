/*
 * Lists the fifteen fixed level titles and decides for each row whether its level is open. Each
 * row uses a one-based level number. A level is open when the current grade is purchased or
 * PurchaseHelper grants access to that level, and the stored test flag for the previous level
 * under the current grade is true. setBac and setClick repeat the same three checks, one to choose
 * the lock icon and background and the other to wire clicks, so they must change together. Open
 * levels navigate by deep link, and closed ones show a practice notice or a login or purchase
 * prompt.
 */
package com.fenritec.school.fragment.levelChoose;

import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.PurchaseHelper;

import java.util.ArrayList;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {
    /**
     * Both the row count and the titles come from this list, so adding an entry adds a row.
     */
    static ArrayList<String> levelNames = new ArrayList<String>() {
        {
            add("第一节 猴王初问世");
            add("第二节 官封弼马温");
            add("第三节 大圣闹天宫");
            add("第四节 困囚五行山");
            add("第五节 猴王保唐僧");
            add("第六节 祸起观音庙");
            add("第七节 计收猪八戒");
            add("第八节 坎途逢三难");
            add("第九节 偷吃人参果");
            add("第十节 三打白骨精");
            add("第十一节 智激美猴王");
            add("第十二节 夺宝莲花洞");
            add("第十三节 除妖乌鸡国");
            add("第十四节 大战红孩儿");
            add("第十五节 斗法降三怪");
        }
    };

    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes from the XML are dropped.
        View view = View.inflate(parent.getContext(), R.layout.level_choice, null);
        return new LevelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        // The holder calls get the one-based level number, while the title lookup uses the
        // zero-based position.
        holder.setBac(position + 1);
        holder.setClick(position + 1);
        holder.setText(levelNames.get(position));
    }

    @Override
    public int getItemCount() {
        return levelNames.size();
    }

    public class LevelHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView lock;

        public LevelHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.level_back);
            lock = itemView.findViewById(R.id.level_lock);
        }

        void setBac(int position) {
            // Backgrounds alternate by parity: level 1 is odd and level 2 is even.
            boolean even = position % 2 == 0;
            boolean purchased = PurchaseHelper.isCurrentGradePurchased();
            boolean canAccess = PurchaseHelper.canAccessLevel(position);
            // The key is the grade string + "test" + the previous level. Level 1 reads
            // "<grade>test0", which LevelChooseFragment sets for purchased or trial grades.
            boolean preliminaryPassed = SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade") + "test" + (position - 1));
            // Purchase or access alone is not enough, because the previous level's test flag must
            // also be set.
            if (purchased || canAccess) {
                if (preliminaryPassed) {
                    if (even) {
                        lock.setVisibility(View.INVISIBLE);
                        text.setBackgroundResource(R.drawable.level_even_unlocked);
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                        text.setBackgroundResource(R.drawable.level_odd_unlocked);
                    }
                } else {
                    if (even) {
                        lock.setVisibility(View.VISIBLE);
                        text.setBackgroundResource(R.drawable.level_even_locked);
                    } else {
                        lock.setVisibility(View.VISIBLE);
                        text.setBackgroundResource(R.drawable.level_odd_locked);
                    }

                }
            } else {
                // Without purchase or access the row stays locked whatever the test flag says.
                if (even) {
                    lock.setVisibility(View.VISIBLE);
                    text.setBackgroundResource(R.drawable.level_even_locked);
                } else {
                    lock.setVisibility(View.VISIBLE);
                    text.setBackgroundResource(R.drawable.level_odd_locked);
                }
            }
        }

        void setClick(int plot) {
            boolean purchased = PurchaseHelper.isCurrentGradePurchased();
            boolean canAccess = PurchaseHelper.canAccessLevel(plot);
            boolean preliminaryPassed = SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade") + "test" + (plot - 1));
            if (purchased || canAccess) {
                if (preliminaryPassed) {
                    text.setOnClickListener(
                            view -> Navigation.findNavController(view).navigate(Uri.parse("xiyoushizi://level/level_" + plot + "/" + (plot - 1)))
                    );
                    // Clears any listener left from an earlier bind, because holders are reused
                    // across rows.
                    lock.setOnClickListener(null);
                } else {
                    // These rows have access but the previous test is not passed, so both views
                    // show the practice notice.
                    text.setOnClickListener(
                            view -> showProgressDialog()
                    );
                    lock.setOnClickListener(
                            view -> showProgressDialog()
                    );
                }
            } else {
                text.setOnClickListener(
                        view -> showPurchaseOrLoginDialog()
                );
                lock.setOnClickListener(
                        view -> showPurchaseOrLoginDialog()
                );
            }
        }

        void setText(String str) {
            text.setText(str);
        }

        /**
         * Reuses the lock dialog layout with its buy button hidden, so it only informs.
         */
        private void showProgressDialog() {
            Dialog dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.level_dialog_lock);
            TextView lockText = dialog.findViewById(R.id.lock_text);
            TextView lockBuy = dialog.findViewById(R.id.lock_buy);
            lockText.setText("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！");
            lockBuy.setVisibility(View.GONE);
            // getWindow can return null, so the styling calls are guarded.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.show();
        }

        private void showPurchaseOrLoginDialog() {
            // Logged-out users get the login-then-purchase dialog leading to the person screen,
            // and logged-in users get the purchase dialog leading to the purchase page.
            if (!PurchaseHelper.isLoggedIn()) {
                PurchaseHelper.showLoginThenPurchaseDialog(
                        itemView.getContext(),
                        () -> Navigation.findNavController(itemView).navigate(R.id.action_levelChooseFragment_to_person)
                );
            } else {
                PurchaseHelper.showPurchaseDialog(
                        itemView.getContext(),
                        () -> Navigation.findNavController(itemView).navigate(R.id.action_levelChooseFragment_to_purchaseBookFragment)
                );
            }
        }
    }
}
