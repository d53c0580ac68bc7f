/*
 * Contact screen with two buttons: one copies a fixed account name to the system clipboard under
 * the label contact_word and confirms with a short toast, the other pops back to the previous
 * destination.
 */
package com.fenritec.school.fragment.person;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

public class Contact extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        getView().findViewById(R.id.contact_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard service is fetched on each click from the fragment's current
                // context, so the fragment must still be attached when the button is tapped.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("contact_word", "示例公众号");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
        getView().findViewById(R.id.contact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).popBackStack();
            }
        });

    }
}
