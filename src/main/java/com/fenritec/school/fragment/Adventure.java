/*
 * Runs the adventure map. After the base setup, it applies an asset font to three labels, finds
 * fifteen level views by resource name and sets each one's locked or unlocked look, then wires
 * navigation clicks for the store, person and back controls. Lock state, stars and a pass
 * highlight come from SPUtils booleans and ints whose keys join the stored "grade" string with
 * "test", "level" or "pass" and the level number. setState runs for every level in setupViews and
 * again on each onResume, so progress stored meanwhile shows on return. Unlocked levels open a
 * game by deep link, and locked ones show a dialog.
 */
package com.fenritec.school.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.Level;

public class Adventure extends BaseFragment {

    /**
     * Holds the 15 level views in order, with index i-1 for level i; getLevels fills it and
     * onResume reads it.
     */
    Level[] levels;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_adventure;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The font file must exist under assets, or createFromAsset throws.
        Typeface mtype = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        ((TextView)getView().findViewById(R.id.home_adv_text)).setTypeface(mtype);
        ((TextView)getView().findViewById(R.id.home_person_text)).setTypeface(mtype);
        ((TextView)getView().findViewById(R.id.home_store_text)).setTypeface(mtype);
        getLevels();
        setClick();
    }

    private void getLevels(){
        levels = new Level[15];
        Resources resource=getResources();
        for(int i=1;i<16;i++){
            // The IDs named level1 to level15 are looked up at runtime. A missing name gives 0,
            // findViewById then returns null, and setState would fail on it.
            int id = resource.getIdentifier("level" + i, "id",
                    getContext().getPackageName());
            levels[i-1] = getView().findViewById(id);
            setState(levels[i-1], i);
        }
    }
    private void setClick(){
        // One controller, found from the fragment's root view, is shared by all the listeners
        // below.
        NavController navController = Navigation.findNavController(getView());
        // The store field and its label both navigate to the same destination, as do the person
        // field and its label.
        getView().findViewById(R.id.field_store).setOnClickListener(
                new View.OnClickListener() { public void onClick(View v) {
                    navController.navigate(R.id.action_adventure_to_cloth);
                } }
        );
        getView().findViewById(R.id.home_store_text).setOnClickListener(
                new View.OnClickListener() { public void onClick(View v) {
                    navController.navigate(R.id.action_adventure_to_cloth);
                }
                }
        );
        getView().findViewById(R.id.field_person).setOnClickListener(
                new View.OnClickListener() { public void onClick(View v) {
                    navController.navigate(R.id.action_adventure_to_person);
                } }
        );
        getView().findViewById(R.id.home_person_text).setOnClickListener(
                new View.OnClickListener() { public void onClick(View v) {
                    navController.navigate(R.id.action_adventure_to_person);
                }
                }
        );
        getView().findViewById(R.id.adventure_back).setOnClickListener(
                new View.OnClickListener() { public void onClick(View v) {
                    // Back pops the current entry instead of navigating to a fixed destination.
                    navController.popBackStack();
                } }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes lock and star state after returning, for levels 1 to 15.
        for(int i=1;i<16;i++){
            // Needs levels filled by getLevels first; otherwise the array is null.
            setState(levels[i-1], i);
        }
    }

    class NormClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The clicked view is cast to Level, so this listener must only be attached to Level
            // views, as setState does. Its gameName completes the deep-link URI.
            Navigation.findNavController(view).navigate(Uri.parse("xiyoushizi://game/"+((Level)view).gameName));
        }
    }
    class LockClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.level_dialog_lock);
            // INVISIBLE hides the buy button but keeps its space in the dialog layout.
            dialog.findViewById(R.id.lock_buy).setVisibility(View.INVISIBLE);
            TextView lockText = dialog.findViewById(R.id.lock_text);
            lockText.setText("为了避免小朋友沉迷冒险挑战，先学习对应章节，才能解锁！");
            dialog.show();

            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            // Replaces the window's default background with a transparent one, so only the content
            // layout is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void setState(Level level, int id){
        ImageView lock = level.findViewById(R.id.adventure_lock);
        // For example, with id 3 the level unlocks when the boolean at grade+"test3" is true. Its
        // stars then come from grade+"level3" and its highlight from grade+"pass3"; otherwise the
        // level stays locked.
        if(SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade")+"test"+id)){
            level.setLevel(id);
            // The destination is "game" plus the level number, e.g. game7 for id 7.
            level.setDest("game" + id);
            level.setOnClickListener(new NormClick());
            lock.setVisibility(View.INVISIBLE);
            // A stored value of 4 gives 2 stars, 3 gives 1 star, and any other value gives 3.
            switch(SPUtils.getInstance().getInt(SPUtils.getInstance().getString("grade")+"level"+id)){
                case 4:
                    level.lightStar(2);
                    break;
                case 3:
                    level.lightStar(1);
                    break;
                default:
                    level.lightStar(3);
                    break;
            }
            level.light(SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade")+"pass"+id));
        }
        else{
            // A locked level shows no stars and a blank number label, and a click opens the lock
            // dialog instead of a game.
            level.lightStar(0);
            ((TextView)level.findViewById(R.id.level)).setText("");
            level.setOnClickListener(new LockClick());
        }
    }
}
