/*
 * Fragment for level selection. On setup it may open the current grade's first level, then fills a
 * one-column list with LevelAdapter and wires the back and book-purchase buttons. The "test0" flag
 * has to be written before the adapter binds, because level 1's lock depends on it. The purchase
 * button checks the stored user token and either navigates to the purchase page or shows a toast
 * and a login dialog that leads to the person screen.
 */
package com.fenritec.school.fragment.levelChoose;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.PurchaseHelper;

public class LevelChooseFragment extends BaseFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_level_choose;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // A purchased grade, or trial scope together with trial part, marks level 1's prerequisite
        // as passed. Otherwise the stored flag is left as it was.
        if (PurchaseHelper.isCurrentGradePurchased()
                || (PurchaseHelper.isInTrialScope() && PurchaseHelper.isInTrialPart())) {
            SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "test0", true);
        }
        initImg();
        setClick();
    }

    private void initImg() {
        RecyclerView levelView = getView().findViewById(R.id.level_view);
        levelView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        levelView.setAdapter(new LevelAdapter());
    }

    private void setClick() {
        // Looked up once and captured by both listeners below. It needs getView() non-null, which
        // holds inside setupViews.
        NavController navController = Navigation.findNavController(getView());
        getView().findViewById(R.id.levelchoose_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navController.popBackStack();
                    }
                }
        );
        getView().findViewById(R.id.bookTest).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = SPUtils.getInstance().getString("user_token", "non_token");
                        // A missing token reads the default "non_token", and the value "exit" is
                        // treated as logged out too.
                        if ("non_token".equals(token) || "exit".equals(token)) {
                            Toast.makeText(getContext(), "请先注册/登陆，再进行购买！", Toast.LENGTH_SHORT).show();
                            showDialog(navController);
                            return;
                        }
                        navController.navigate(R.id.action_levelChooseFragment_to_purchaseBookFragment);
                    }
                }
        );
    }

    public void showDialog(NavController navController) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.level_dialog_lock);
        TextView lockText = dialog.findViewById(R.id.lock_text);
        TextView lockBuy = dialog.findViewById(R.id.lock_buy);
        // Same layout as LevelAdapter's lock dialog, but here the buy button is relabelled and
        // kept visible.
        lockText.setText("请先注册/登陆，再进行购买！");
        lockBuy.setText("登陆");
        lockBuy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before navigating so the dialog does not stay over the person
                        // screen.
                        dialog.dismiss();
                        navController.navigate(R.id.action_levelChooseFragment_to_person);
                    }
                }
        );
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
