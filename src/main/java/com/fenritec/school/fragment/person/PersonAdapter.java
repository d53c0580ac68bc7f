/*
 * Adapter for the profile menu: the static itemNames list fixes the order and count of rows,
 * itemIcon supplies each row's icon by name, and each ItemHolder routes a click by its position
 * either to a navigation action or to a route opened through ARouterUtil.
 */
package com.fenritec.school.fragment.person;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.ARouterUtil;
import com.fenritec.school.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ItemHolder> {
    /**
     * Every name in itemNames needs an entry here, since onBindViewHolder looks the icon up by
     * that name.
     */
    static Map<String, Integer> itemIcon = new HashMap<String, Integer>() {{
        put("购买", R.drawable.buybook);
        put("联系我们", R.drawable.person_contact);
        put("分享", R.drawable.person_share);
        put("隐私政策", R.drawable.person_private);
        put("用户协议", R.drawable.person_contract);
        put("举报", R.drawable.person_report);
    }};
    /**
     * Row order here defines the positions that the click switch in ItemHolder depends on;
     * inserting or reordering a name means updating those cases too.
     */
    static ArrayList<String> itemNames = new ArrayList<String>() {
        {
            add("购买");
            add("联系我们");
            add("分享");
            add("隐私政策");
            add("用户协议");
            add("举报");
        }
    };

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.person_item, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        Log.e("onBindViewHolder", "position");
        // The position indexes straight into itemNames, and that name then selects the icon.
        String name = itemNames.get(position);
        itemHolder.initItem(name, itemIcon.get(name), position);
    }

    @Override
    public int getItemCount() {
        return itemNames.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.personItem_id);
            icon = itemView.findViewById(R.id.personItem_icon);
        }

        /**
         * Sets text and icon and installs a click listener that captures index, the adapter
         * position at bind time.
         */
        void initItem(String name, Integer image, int index) {
            title.setText(name);
            icon.setImageResource(image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavController navController = Navigation.findNavController(view);
                    // Index follows the order of itemNames
                    switch (index) {
                        case 0:
                            navController.navigate(R.id.action_person_to_purchaseBookFragment);
                            break;
                        case 1:
                            navController.navigate(R.id.action_person_to_contact);
                            break;
                        case 2:
                            // Positions 2 to 4 open activities by route path instead of using the
                            // fragment NavController; the user-agreement route gets a local asset
                            // page URL and privateRule set to false.
                            ARouterUtil.go("/my/share_activity").navigation();
                            break;
                        case 3:
                            ARouterUtil.go("/my/private_activity").navigation();
                            break;
                        case 4:
                            ARouterUtil.go("/main/RuleActivity").withString("url", "file:////android_asset/userRule.html").withBoolean("privateRule", false).navigation();
                            break;
                        case 5:
                            navController.navigate(R.id.action_person_to_report);
                            break;
                    }
                }
            });
        }
    }
}
