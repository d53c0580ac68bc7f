/*
 * Fragment that shows a one-column list built from the "pictureList" array of a JSON asset, paged
 * ten per row by CGuessAdapter. Setup stores "guess1" as true before the adapter is built, so the
 * first row always binds with its flag set. The static loader reads the asset as UTF-8 text,
 * parses it and returns the array's elements. Read or parse failures are printed, and the loader
 * returns whatever it collected, possibly an empty list.
 */
package com.fenritec.school.fragment.guess;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessList extends BaseFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_guess;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        SPUtils.getInstance().put("guess1",true);
        RecyclerView guess_list = getView().findViewById(R.id.guess_word_list);
        guess_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // getContext() must be non-null here, because the loader calls getAssets on it.
        guess_list.setAdapter(new CGuessAdapter(getJsonArray(getContext(),"pictureList.json")));
        getView().findViewById(R.id.button_back).setOnClickListener(
                view -> Navigation.findNavController(view).popBackStack()
        );
    }

    public static List getJsonArray(Context context, String filename) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(filename), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with no separator.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Raw list: elements are added as JSONArray.get returns them, not converted, while the
        // adapter's field expects strings.
        List arrayList = new ArrayList();
        try {
            // If reading the asset failed, parsing can fail too, and the catch below returns the
            // empty list.
            JSONObject object = new JSONObject(builder.toString());
            // Throws if the key is missing or is not an array, and the list then comes back empty.
            JSONArray jsonArray = object.getJSONArray("pictureList");
            for (int i = 0; i <jsonArray.length(); i++) {
                try {
                    arrayList.add(jsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }


}
