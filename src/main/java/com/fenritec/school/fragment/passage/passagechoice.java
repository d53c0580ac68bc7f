/*
 * Shows the chapter menu for the reading passages and decides which chapters can be opened. The
 * first chapter always navigates to its passage. The other six navigate only when PurchaseHelper
 * reports any purchase, and otherwise start a login or purchase prompt. Access is read once while
 * the listeners are attached, so a later purchase takes effect only when setupViews runs again.
 */
package com.fenritec.school.fragment.passage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;
import com.fenritec.school.utils.PurchaseHelper;

public class passagechoice extends BaseFragment {
    /**
     * chapter_1 through chapter_7 are bound to layout ids passage_button_0 through
     * passage_button_6, one lower than their own numbers.
     */
    TextView chapter_1,chapter_2,chapter_3,chapter_4,chapter_5,chapter_6,chapter_7;
    Bundle bundle;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passagechoice;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        bundle = new Bundle();
        initImg();
        setClick();
    }

    private void initImg() {
        chapter_1 = getView().findViewById(R.id.passage_button_0);
        chapter_2 = getView().findViewById(R.id.passage_button_1);
        chapter_3 = getView().findViewById(R.id.passage_button_2);
        chapter_4 = getView().findViewById(R.id.passage_button_3);
        chapter_5 = getView().findViewById(R.id.passage_button_4);
        chapter_6 = getView().findViewById(R.id.passage_button_5);
        chapter_7 = getView().findViewById(R.id.passage_button_6);
    }

    private void setClick() {
        // Needs the fragment's view, so it only works once the layout exists.
        NavController navController =Navigation.findNavController(getView());
        // 第一章可直接访问
        chapter_1.setOnClickListener(v -> navController.navigate(R.id.action_passagechoice_to_passage0_tree));
        // 其余章节：有任意购买记录时可访问，否则提示登录后购买
        TextView[] chapters = {chapter_2, chapter_3, chapter_4, chapter_5, chapter_6, chapter_7};
        // actions[i] is the destination for chapters[i], so both arrays must keep the same order
        // and length; chapter_7, at index 5, leads to passage6_tail.
        int[] actions = {
            R.id.action_passagechoice_to_passage1_autumn,
            R.id.action_passagechoice_to_passage2_boat,
            R.id.action_passagechoice_to_passage3_jiangnan,
            R.id.action_passagechoice_to_passage4_seasons,
            R.id.action_passagechoice_to_passage5_shawod,
            R.id.action_passagechoice_to_passage6_tail
        };
        // Evaluated once here, not on each click.
        boolean hasAccess = PurchaseHelper.hasAnyPurchase();
        for (int i = 0; i < chapters.length; i++) {
            // Copied into a local because the lambda cannot capture the changing loop index i.
            int action = actions[i];
            if (hasAccess) {
                chapters[i].setOnClickListener(v -> navController.navigate(action));
            } else {
                chapters[i].setOnClickListener(v -> showNeedPurchase(navController));
            }
        }
        getView().findViewById(R.id.passagechoose_back).setOnClickListener(v -> navController.popBackStack());
    }

    /**
     * Picks the prompt by login state: for a logged-out user, the callback passed to the login
     * dialog navigates to R.id.person; for a logged-in user, the callback passed to the purchase
     * dialog navigates to purchaseBookFragment.
     */
    private void showNeedPurchase(NavController navController) {
        if (!PurchaseHelper.isLoggedIn()) {
            // 未登录：先提示登录，登录成功后才询问购买
            PurchaseHelper.showLoginThenPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.person));
        } else {
            // 已登录：询问是否购买
            PurchaseHelper.showPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.purchaseBookFragment));
        }
    }
}
