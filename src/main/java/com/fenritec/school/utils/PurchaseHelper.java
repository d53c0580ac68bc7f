/*
 * Decides, from values saved in SPUtils, which books, parts and levels can be opened, and shows
 * the lock dialogs for buying or logging in. A book counts as bought when the flag under its
 * grade_all name plus "buy" is true. Without that flag, only the trial book and its first part are
 * open, and within them only level 1.
 */
package com.fenritec.school.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SPUtilsFinally;

/**
 * 图书购买 / 试读的判断与提示对话框。
 */
public final class PurchaseHelper {

    /** 试读的书：小一上 必会字词。 */
    public static final String TRIAL_GRADE_ALL = "小一.上册.必会字词";

    /** 试读的部分：第一部分。 */
    public static final String TRIAL_GRADE_PART = "小一.上册.第一部分";

    private PurchaseHelper() {
    }

    // ---------- 按年级的购买状态 ----------

    public static boolean isCurrentGradePurchased() {
        String currentGradeAll = SPUtils.getInstance().getString("grade_all", "");
        return isGradePurchased(currentGradeAll);
    }

    public static boolean isGradePurchased(String gradeAll) {
        if (gradeAll == null || gradeAll.isEmpty()) return false;
        // An empty or null name is never bought, which also covers the empty string that
        // gradePartToGradeAll returns for bad input.
        return SPUtils.getInstance().getBoolean(gradeAll + "buy");
    }

    public static boolean isInTrialScope() {
        String currentGradeAll = SPUtils.getInstance().getString("grade_all", "");
        return TRIAL_GRADE_ALL.equals(currentGradeAll);
    }

    public static boolean isInTrialPart() {
        String currentGrade = SPUtils.getInstance().getString("grade", "");
        return TRIAL_GRADE_PART.equals(currentGrade);
    }

    public static boolean canAccessLevel(int levelIndex) {
        if (isCurrentGradePurchased()) return true;
        // In the trial book and trial part, only level 1 opens; any other level, or any other
        // part, stays locked.
        if (isInTrialScope() && isInTrialPart()) return levelIndex == 1;
        return false;
    }

    /** 未购买时，仅在 小一上必会字词 + 第一部分 内可进单元进度。 */
    public static boolean canAccessUnitProgress() {
        if (isCurrentGradePurchased()) return true;
        return isInTrialScope() && isInTrialPart();
    }

    public static boolean hasAnyPurchase() {
        for (String gradeAll : SPUtilsFinally.books.values()) {
            // Checks the flag stored under the bare book name, without the "buy" suffix that
            // isGradePurchased uses.
            if (SPUtils.getInstance().getBoolean(gradeAll)) return true;
        }
        return false;
    }

    /** 可选的 grade_all：已购，或试读的「小一上 必会字词」。 */
    public static boolean canSelectGradeAll(String gradeAll) {
        if (isGradePurchased(gradeAll)) return true;
        return TRIAL_GRADE_ALL.equals(gradeAll);
    }

    /** 可选的 gradePart：对应书已购，或为试读的第一部分。 */
    public static boolean canSelectGradePart(String gradePart) {
        String gradeAll = gradePartToGradeAll(gradePart);
        if (isGradePurchased(gradeAll)) return true;
        return TRIAL_GRADE_PART.equals(gradePart);
    }

    private static String gradePartToGradeAll(String gradePart) {
        if (gradePart == null || gradePart.isEmpty()) return "";
        int lastDot = gradePart.lastIndexOf('.');
        // A missing dot, or a dot at the start, gives an empty string; otherwise the last segment
        // is replaced, so "小一.上册.第一部分" maps to "小一.上册.必会字词".
        if (lastDot <= 0) return "";
        return gradePart.substring(0, lastDot) + ".必会字词";
    }

    public static void showPurchaseDialog(Context context, Runnable onGoPurchase) {
        if (context == null) return;
        View inflate = View.inflate(context, R.layout.level_dialog_lock, null);
        TextView bac = inflate.findViewById(R.id.lock_text);
        TextView buy = inflate.findViewById(R.id.lock_buy);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.level_dialog_lock);
        // The window setup runs only when a window exists; the dialog is still shown either way.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setContentView(inflate);
        }
        dialog.show();
        bac.setText("请购买该书以继续学习。");
        buy.setVisibility(View.VISIBLE);
        buy.setText("去购买");
        // Both the button and the message text close the dialog and then run the callback, which
        // may be null.
        buy.setOnClickListener(v -> {
            dialog.dismiss();
            if (onGoPurchase != null) onGoPurchase.run();
        });
        // Tapping the message does the same as the button.
        bac.setOnClickListener(v -> {
            dialog.dismiss();
            if (onGoPurchase != null) onGoPurchase.run();
        });
    }

    /** 提示先登录，再进行购买。 */
    public static void showLoginThenPurchaseDialog(Context context, Runnable onGoLogin) {
        if (context == null) return;
        View inflate = View.inflate(context, R.layout.level_dialog_lock, null);
        TextView bac = inflate.findViewById(R.id.lock_text);
        TextView buy = inflate.findViewById(R.id.lock_buy);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.level_dialog_lock);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setContentView(inflate);
        }
        dialog.show();
        bac.setText("请先注册/登陆，再进行购买！");
        buy.setVisibility(View.VISIBLE);
        buy.setText("登陆");
        buy.setOnClickListener(v -> {
            dialog.dismiss();
            if (onGoLogin != null) onGoLogin.run();
        });
        bac.setOnClickListener(v -> {
            dialog.dismiss();
            if (onGoLogin != null) onGoLogin.run();
        });
    }

    public static boolean isLoggedIn() {
        // No saved token, read as "non_token", and the value "exit" both count as logged out; any
        // other token counts as logged in.
        String token = SPUtils.getInstance().getString("user_token", "non_token");
        return !"non_token".equals(token) && !"exit".equals(token);
    }
}
