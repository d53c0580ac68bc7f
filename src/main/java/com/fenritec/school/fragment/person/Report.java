/*
 * Report screen whose three buttons each copy a fixed contact string to the clipboard under its
 * own label and confirm with a toast, plus a back button that pops the navigation stack. The
 * NavController is looked up once in setupViews and reused by the back handler.
 */
package com.fenritec.school.fragment.person;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

public class Report extends BaseFragment {
    NavController navController;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Cached here because the click handler runs later; the lookup needs the fragment's view,
        // which exists by the time setupViews runs.
        navController = Navigation.findNavController(getView());
        getView().findViewById(R.id.report_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.popBackStack();
            }
        });
        getView().findViewById(R.id.official_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler repeats the same three steps: get the clipboard service, build a
                // plain-text clip whose label names the channel, and set it as the primary clip,
                // which replaces whatever was copied before.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("official_account", "示例公众号");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "已复制公众号到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
        getView().findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Same pattern, labeled wechat, with its own toast text.
                ClipData clip = ClipData.newPlainText("wechat", "example_wechat");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "已复制微信号码到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
        getView().findViewById(R.id.E_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("E_mail", "contact@mail.example");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "已复制邮箱地址到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
