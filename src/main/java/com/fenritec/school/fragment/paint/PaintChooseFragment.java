/*
 * Lists the four painting chapters in an asset font and opens the chosen one. Chapter one is
 * always open, while chapters two to four depend on whether any purchase exists. setupViews runs
 * initImg before setClick because the click wiring reads the chapter fields and the NavController
 * that initImg fills in. Taps on locked chapters go through showNeedPurchase, which picks either a
 * login-first dialog or a purchase dialog.
 */
package com.fenritec.school.fragment.paint;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;
import com.fenritec.school.utils.PurchaseHelper;

public class PaintChooseFragment extends BaseFragment {
    NavController navController;
    TextView chapter_1,chapter_2,chapter_3,chapter_4;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_choose;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        initImg();
        setClick();
    }

    //初始化字体和控件
    private void initImg(){
        AssetManager mgr=getActivity().getAssets();
        Typeface typeface = Typeface.createFromAsset(mgr, "font/myrb.TTF");
        // The controller is looked up from the fragment's root view, and the back button and every
        // chapter click navigate through it.
        navController= Navigation.findNavController(getView());
        TextView choose_title=getView().findViewById(R.id.paint_choose_title);
        choose_title.setTypeface(typeface);

        chapter_1 = getView().findViewById(R.id.chapter_button_1);
        chapter_2 = getView().findViewById(R.id.chapter_button_2);
        chapter_3 = getView().findViewById(R.id.chapter_button_3);
        chapter_4 = getView().findViewById(R.id.chapter_button_4);
        chapter_1.setTypeface(typeface);
        chapter_2.setTypeface(typeface);
        chapter_3.setTypeface(typeface);
        chapter_4.setTypeface(typeface);

        // Back pops this screen off the navigation stack instead of opening a new destination.
        getView().findViewById(R.id.paintChoose_back).setOnClickListener(v -> {
            navController.popBackStack();
        });
    }

    private void setClick() {
        chapter_1.setOnClickListener(v -> {
            navController.navigate(R.id.action_paintChooseFragment_to_paint_one_first);
        });

        // Purchase state is checked once while the views are set up, so a later purchase only
        // opens chapters two to four after this fragment's views are set up again.
        if (PurchaseHelper.hasAnyPurchase()) {
            // 已有购买，直接开放所有章节
            chapter_2.setOnClickListener(v -> navController.navigate(R.id.action_paintChooseFragment_to_paint_one_third));
            chapter_3.setOnClickListener(v -> navController.navigate(R.id.action_paintChooseFragment_to_paint_third_first));
            chapter_4.setOnClickListener(v -> navController.navigate(R.id.action_paintChooseFragment_to_paint_fourth_first));
        } else {
            // 未登录或未购买，弹出购买/登录对话框
            View.OnClickListener purchaseClick = v -> showNeedPurchase();
            chapter_2.setOnClickListener(purchaseClick);
            chapter_3.setOnClickListener(purchaseClick);
            chapter_4.setOnClickListener(purchaseClick);
        }
    }

    /**
     * Each dialog runs its callback to navigate: to the person screen when the user is not logged
     * in, otherwise to the purchase screen.
     */
    private void showNeedPurchase() {
        if (!PurchaseHelper.isLoggedIn()) {
            PurchaseHelper.showLoginThenPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.person));
        } else {
            PurchaseHelper.showPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.purchaseBookFragment));
        }
    }

}
