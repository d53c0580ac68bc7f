/*
 * Drives a home screen for word study: it shows how far the user has got in the current grade's
 * word list, sends taps on its cards to other screens, and lets the user pick a book and part in a
 * dialog. The chosen grade is kept in SPUtils under "grade_all", "grade", "grade_chai" and two
 * position keys. It is also pushed into the activity-scoped WordsReviewViewModel's grade LiveData,
 * whose observer swaps to that grade's word list and recounts progress. setupViews fixes the
 * order: gradeNames is built before initImg reads it, and initImg finds the views before setClick
 * attaches listeners to them. checkDataBase runs after each grade change so each part's word book
 * is initialised once.
 */
package com.fenritec.school.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.ARouterUtil;
import com.fenritec.common.utils.DownMap;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.utils.ZDLog;
import com.fenritec.school.NamesType;
import com.fenritec.school.R;
import com.fenritec.school.SwipeParentAdapter;
import com.fenritec.school.fragment.words.Word;
import com.fenritec.school.fragment.words.WordsReviewViewModel;
import com.fenritec.school.utils.PurchaseHelper;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the view references, the grade label map and the word list currently observed, all filled
 * in during setupViews.
 */
public class HomeFragment extends BaseFragment {
    WordsReviewViewModel mViewModel;
    TextView progress, peach, review;
    Button plan;
    TextView start;
    ImageView sign, store, exercise, person;
    ProgressBar progressBar;
    Map<String, String> gradeNames;
    SwipeRecyclerView srv_rv;
    LiveData<List<Word>> gradeWords; // the shown grade's words, observed until the grade changes
    /**
     * Index of the parent group expanded in the grade dialog, or -1 when none is recorded; being
     * static it outlives one dialog or fragment instance, and showGrade resets it from storage
     * each time it opens.
     */
    static int notifyOne = -1;
    static int notifyTwo = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        new SPUtilsFinally();
        //Decide whether the screen is horizontal or vertical
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            // Screens whose smallest width is at least 600dp are locked to portrait; smaller ones
            // leave the orientation to the system.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //设置哪些年级是被启用的
         gradeNames=new HashMap<>(); gradeNames.put("小一.上册.必会字词","小一.上册");  gradeNames.put("小一.下册.必会字词","小一.下册");
         // Keys are the full names stored under "grade_all" and values are the short labels shown
         // on the plan button; only these eight keys count as enabled grades in initImg, and
         // setText looks labels up here.
         gradeNames.put("小二.上册.必会字词","小二.上册");  gradeNames.put("小二.下册.必会字词","小二.下册");
         gradeNames.put("小三.上册.必会字词","小三.上册");  gradeNames.put("小三.下册.必会字词","小三.下册");
         gradeNames.put("小四.上册.必会字词","小四.上册");  gradeNames.put("小四.下册.必会字词","小四.下册");

        // initImg must run before setClick, which attaches listeners to start, store, person,
        // exercise and plan found there.
        initImg();
        setClick();
    }

    private void initImg() {

        start = getView().findViewById(R.id.home_main_start);
        sign = getView().findViewById(R.id.home_main_date);

        store = getView().findViewById(R.id.field_store);

        exercise = getView().findViewById(R.id.field_exercise);

        person = getView().findViewById(R.id.field_person);

        plan = getView().findViewById(R.id.home_main_plan);
        peach = getView().findViewById(R.id.peach);

        int peach_num = SPUtils.getInstance().getInt("peach");
        // A stored value of -1 is shown as 0.
        peach.setText(String.valueOf((peach_num==-1)?0:peach_num));
        //获取年级
        String temp = "blank";
        // "blank" is the fallback when no grade is stored; it is not a gradeNames key, so it leads
        // into the first-use branch below.
        temp = SPUtils.getInstance().getString("grade_all", temp);
        new SPUtilsFinally().init();

        // Scoped to the activity, so every fragment of that activity that asks for
        // WordsReviewViewModel this way gets the same instance and the same grade LiveData.
        mViewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(WordsReviewViewModel.class);

        //监听年级变换
        mViewModel.grade.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Removing the observers of the previous grade's list means only the current
                // grade's words update the counters; otherwise an older list could keep
                // overwriting them.
                if (gradeWords != null) gradeWords.removeObservers(getViewLifecycleOwner());
                gradeWords = mViewModel.getWords(s);
                gradeWords.observe(getViewLifecycleOwner(), new Observer<List<Word>>() {
                    @Override
                    public void onChanged(List<Word> words) {
                        // studied counts words with isStudied; reviewed counts studied words whose
                        // isVisibility is false. Example: 10 words, 4 studied, 1 of those not
                        // visible gives a bar of 4 out of 10, text "4/10" and a review count of 3.
                        int total = words.size();
                        int studied = 0;
                        int reviewed = 0;
                        for (Word w : words) {
                            if (w.isStudied()) {
                                ++studied;
                                if (!w.isVisibility()){
                                    ++reviewed;
                                }
                            }
                        }
                        // progressBar, progress and review are assigned further down in initImg;
                        // the grade is set with postValue, whose delivery waits for a later
                        // main-thread pass, so these fields are set by the time this runs.
                        progressBar.setMax(total);
                        progressBar.setProgress(studied);
                        if (studied != 0)
                            progress.setText(String.valueOf(studied) + "/" + String.valueOf(total));
                        else
                            progress.setText(String.valueOf(0) + "/" + String.valueOf(total));
                        // Studied words still visible, i.e. studied minus reviewed.
                        review.setText(String.valueOf(studied-reviewed));
                    }
                });
            }
        });

        //如果首次使用，显示默认信息
        if (!gradeNames.containsKey(temp)) {  //检查是否是可启用的年级
            // First use or an unknown stored grade: defaults to the first part of the first book
            // and stores all four keys, so checkDataBase below and later launches read them; the
            // start text equals what setText gives for "小一.上册.必会字词".
            plan.setText("小一.上册");
            start.setText("开始学习一上");
            SPUtils.getInstance().put("grade_all", "小一.上册.必会字词");
            SPUtils.getInstance().put("grade", "小一.上册.第一部分");
            SPUtils.getInstance().put("grade_chai", "小一.上册.第一部分.拆字");
            SPUtils.getInstance().put("grade_position_parent", 0);
            mViewModel.grade.postValue("小一.上册.第一部分");
        } else {
            //非首次使用，读取记忆的年级
            DownMap.path = DownMap.map.get(SPUtils.getInstance().getString("grade_all"));
            System.out.println();
            mViewModel.grade.postValue(SPUtils.getInstance().getString("grade"));
            setText(temp);
        }
      //初始化字库
       checkDataBase();

        progressBar = getView().findViewById(R.id.home_main_progress);
        progress = getView().findViewById(R.id.home_main_studyprogress);
        review = getView().findViewById(R.id.home_main_needtonum);

        // The asset font is applied to the start label and the three card captions below.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        TextView textView = getView().findViewById(R.id.home_main_start);
        textView.setTypeface(typeface);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        textView = getView().findViewById(R.id.home_adv_text);
        textView.setTypeface(typeface);

        textView = getView().findViewById(R.id.home_person_text);
        textView.setTypeface(typeface);

        textView = getView().findViewById(R.id.home_store_text);
        textView.setTypeface(typeface);
    }

    private void setClick() {
        // Every listener below captures this controller; the action ids must exist as actions from
        // the home fragment in the navigation graph.
        NavController navController = Navigation.findNavController(getView());
        // The need-to-review count, the need-to-study area and the word entry all open the same
        // review screen.
        getView().findViewById(R.id.home_main_needtonum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_homeFragment_to_wordsReview);
            }
        });
        getView().findViewById(R.id.home_main_needtostu).setOnClickListener(view -> {
            navController.navigate(R.id.action_homeFragment_to_wordsReview);
        });
        getView().findViewById(R.id.home_main_word).setOnClickListener(view -> {
            navController.navigate(R.id.action_homeFragment_to_wordsReview);
        });
        start.setOnClickListener(view -> {
            navController.navigate(R.id.action_homeFragment_to_levelChooseFragment);
        });
        View.OnClickListener onClickStore = view -> {
            navController.navigate(R.id.action_homeFragment_to_cloth);
        };

        // Icon and caption share one listener so either tap opens the same screen; person and
        // adventure follow the same pattern.
        store.setOnClickListener(onClickStore);
        getView().findViewById(R.id.home_store_text).setOnClickListener(onClickStore);
        View.OnClickListener onClickPerson = view -> {
            navController.navigate(R.id.action_homeFragment_to_person);
        };
        person.setOnClickListener(onClickPerson);
        getView().findViewById(R.id.home_person_text).setOnClickListener(onClickPerson);
        View.OnClickListener onClickAdventure = view -> {
            navController.navigate(R.id.action_homeFragment_to_adventure);
        };
        exercise.setOnClickListener(onClickAdventure);
        getView().findViewById(R.id.home_adv_text).setOnClickListener(onClickAdventure);
        // Each themed card below attaches one shared listener to its background, introduction,
        // figure and read views, so any of the four opens the same destination.
        View.OnClickListener toPassagechoice = view -> {
            navController.navigate(R.id.action_homeFragment_to_passagechoice);
        };
        View.OnClickListener toPaintChooseFragment = view -> {
            navController.navigate(R.id.action_homeFragment_to_paintChooseFragment);
        };
        View.OnClickListener toRuKouFragment = view -> {
            navController.navigate(R.id.action_homeFragment_to_guessList);
        };
        View.OnClickListener toEssayFragment = view -> {
            navController.navigate(R.id.action_homeFragment_to_unit_1Fragment);
        };

        //跳转到学习汉字界面
        View.OnClickListener link1 = view -> {
            // link1 to link3 open screens by ARouter path instead of a navigation action.
            ARouterUtil.go("/main/XuexiehanziActivity").navigation();
        };

        //跳转到学习汉字视频的界面
        View.OnClickListener link2 = view -> {
            ARouterUtil.go("/main/VideoXiangxingWebActivity").navigation();
        };
        //跳转到宠物能量介绍类
        View.OnClickListener link3 = view -> {
            ARouterUtil.go("/index/IntroduceXiyouActivity").navigation();
        };

        View.OnClickListener showGrade = view -> {
            showGrade();
        };

        //探索灵石传说阅读
        getView().findViewById(R.id.home_read_bac).setOnClickListener(toPassagechoice);
        getView().findViewById(R.id.home_read_introduce).setOnClickListener(toPassagechoice);
        getView().findViewById(R.id.home_read_monk).setOnClickListener(toPassagechoice);
        getView().findViewById(R.id.home_read_read).setOnClickListener(toPassagechoice);

        //探索猜图识字阅读
        getView().findViewById(R.id.home_pic_bac).setOnClickListener(toPaintChooseFragment);
        getView().findViewById(R.id.home_pic_introduce).setOnClickListener(toPaintChooseFragment);
        getView().findViewById(R.id.home_pic_monk).setOnClickListener(toPaintChooseFragment);
        getView().findViewById(R.id.home_pic_pic).setOnClickListener(toPaintChooseFragment);

        //探索汉字入口阅读
        getView().findViewById(R.id.home_guess_bac).setOnClickListener(toRuKouFragment);
        getView().findViewById(R.id.home_guess_introduce).setOnClickListener(toRuKouFragment);
        getView().findViewById(R.id.home_guess_monk).setOnClickListener(toRuKouFragment);
        getView().findViewById(R.id.home_guess_read).setOnClickListener(toRuKouFragment);

        //理解汉字象形阅读
        getView().findViewById(R.id.home_lianzi_bac).setOnClickListener(link2);
        getView().findViewById(R.id.home_lianzi_introduce).setOnClickListener(link2);
        getView().findViewById(R.id.home_lianzi_monk).setOnClickListener(link2);
        getView().findViewById(R.id.home_lianzi_read).setOnClickListener(link2);


        //习字心踪探源阅读
        getView().findViewById(R.id.home_day_back).setOnClickListener(toEssayFragment);
        getView().findViewById(R.id.home_day_introduce).setOnClickListener(toEssayFragment);
        getView().findViewById(R.id.home_day_monk).setOnClickListener(toEssayFragment);
        getView().findViewById(R.id.home_day_read).setOnClickListener(toEssayFragment);

  //学习汉字
        getView().findViewById(R.id.home_xuexi_bac).setOnClickListener(link1);
        getView().findViewById(R.id.home_xuexi_introduce).setOnClickListener(link1);
        getView().findViewById(R.id.home_xuexi_monk).setOnClickListener(link1);
        getView().findViewById(R.id.home_xuexi_read).setOnClickListener(link1);
      //修改年级
        plan.setOnClickListener(showGrade);
        getView().findViewById(R.id.home_main_changeplan).setOnClickListener(showGrade);

        getView().findViewById(R.id.home_energybar).setOnClickListener(link3);
    }

    private void showGrade() {
        System.out.println("sadasdas调用该方法");
        // notifyOne starts at the stored parent index, the same group expanded before the list is
        // shown; with no stored index it is -1 and the stored-default branch in the click handler
        // is used.
        if (SPUtils.getInstance().contains("grade_position_parent"))
            notifyOne = SPUtils.getInstance().getInt("grade_position_parent");
        else
            notifyOne = -1;

        // Starts true, flips on every parent tap, and a child tap forces it back to true. Example:
        // tap a header gives false, then tap a child gives true, and confirm saves the new book;
        // tapping only a header leaves it false and the book is not changed.
        AtomicBoolean have_chooseOne = new AtomicBoolean(true);//是否选了第一部分
        // This local shadows the static notifyTwo; with grade_position_child it remembers the last
        // selected child's parent and child position so that row can be refreshed when another
        // child is picked.
        AtomicInteger notifyTwo = new AtomicInteger(SPUtils.getInstance().getInt("grade_position_parent", 0));
        AtomicInteger grade_position_child = new AtomicInteger(SPUtils.getInstance().getInt("grade_position_child", 0));
        // Pending part name, starting at the stored part; confirm saves whatever it holds even if
        // no child was tapped.
        AtomicReference temptext = new AtomicReference(SPUtils.getInstance().getString("grade", "小一.上册.第一部分"));
        // Records the text and group index of the last tapped header; its text stays null until a
        // header is tapped, and confirm uses that to skip the book-level step.
        NamesType namesType = new NamesType();
        SwipeParentAdapter adapter = new SwipeParentAdapter();


        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.grade_choose);
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景设置透明
        SwipeRecyclerView recyclerView;
        recyclerView = dialog.findViewById(R.id.grade_view);
        TextView confirm = dialog.findViewById(R.id.grade_confirm);
        TextView cancel = dialog.findViewById(R.id.grace_cancel);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Opens the stored group so the current selection is visible when the dialog appears.
        adapter.expandParent(SPUtils.getInstance().getInt("grade_position_parent", 0));
        recyclerView.setOnItemClickListener((itemView, position) -> {
            if (adapter.isParentItem(position)) {
                int parent = adapter.parentItemPosition(position);
                TextView t1 = itemView.findViewById(R.id.titleTv);
                namesType.setItem_text(t1.getText().toString());
                namesType.setItem_parentid(parent);
                // Tapping an open group only collapses it and leaves notifyOne unchanged; tapping
                // a closed one first collapses the group in notifyOne, or the stored group when
                // notifyOne is -1, then expands the tapped group and records it.
                if (adapter.isExpanded(parent)) {
                    adapter.notifyParentChanged(parent);
                    adapter.collapseParent(parent);
                } else {
                    if (notifyOne != -1) {
                        adapter.collapseParent(notifyOne);
                        adapter.notifyParentChanged(notifyOne);
                        notifyOne = parent;
                    } else {
                        adapter.collapseParent(SPUtils.getInstance().getInt("grade_position_parent", 0));
                        adapter.notifyParentChanged(SPUtils.getInstance().getInt("grade_position_parent", 0));
                        notifyOne = parent;
                    }
                    adapter.expandParent(parent);
                    adapter.notifyParentChanged(parent);
                }
                have_chooseOne.set(!have_chooseOne.get());//当前选中第一分部

            } else {
                ZDLog.i("控件复用", String.valueOf(adapter.childItemPosition(position)));
                TextView t2 = itemView.findViewById(R.id.tv_title);
                t2.setSelected(true);
                // The child's title becomes the pending part and the adapter's selected label.
                temptext.set(t2.getText().toString());
                adapter.selected = t2.getText().toString();
                // Refreshes the previously selected child at its old position, then records the
                // new position for the next pick.
                adapter.notifyChildChanged(notifyTwo.get(), grade_position_child.get());
                grade_position_child.set(adapter.childItemPosition(position));
                notifyTwo.set(adapter.parentItemPosition(position));
                if (!have_chooseOne.get())
                    have_chooseOne.set(!have_chooseOne.get());
            }
        });

        recyclerView.setAdapter(adapter);

        confirm.setOnClickListener(v -> {
            System.out.println("sadasdas确认按钮");

            // The book is only considered when a header was tapped; if PurchaseHelper refuses it,
            // the dialog closes with the purchase hint and nothing is saved.
            if(namesType.getItem_text()!=null){
                int parent = namesType.getItem_parentid();
                String text = namesType.getItem_text();
                if(!PurchaseHelper.canSelectGradeAll(text)) {
                    dialog.dismiss();
                    showGradePurchaseHint();
                    return;
                }
                // Saves the new book only when have_chooseOne is true; otherwise the stored parent
                // index is written back unchanged.
                if (have_chooseOne.get()) {
                    SPUtils.getInstance().put("grade_position_parent", parent);
                    SPUtils.getInstance().put("grade_all", text);
                    setText(text);
                } else {
                    SPUtils.getInstance().put("grade_position_parent", SPUtils.getInstance().getInt("grade_position_parent", 0));
                }
            }
            String tt = ((String) temptext.get());
            // The part is checked on its own, so an allowed book can still be blocked at part
            // level; a book saved above stays saved, but none of the part keys below are written.
            if(!PurchaseHelper.canSelectGradePart(tt)) {
                dialog.dismiss();
                showGradePurchaseHint();
                return;
            }
            // Derived key example: part "小一.上册.第一部分" gives grade_chai "小一.上册.第一部分.拆字".
            SPUtils.getInstance().put("grade_chai", ((String) temptext.get()) + ".拆字");
            SPUtils.getInstance().put("grade_position_child", grade_position_child.get());
            SPUtils.getInstance().put("grade", ((String) tt));
            Log.e("sadasdas", "showGrade: "+SPUtils.getInstance().getString("grade") );
            // setValue, unlike the postValue calls in initImg, dispatches at once on the main
            // thread, so the grade observer switches to the new word list before checkDataBase
            // runs.
            mViewModel.grade.setValue(SPUtils.getInstance().getString("grade"));

            checkDataBase();
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** 选择年级/部分被拦截时弹窗提示。 */
    private void showGradePurchaseHint() {
        // Both dialogs get the same callback to the person screen; PurchaseHelper.isLoggedIn only
        // decides whether a login step comes first.
        NavController navController = Navigation.findNavController(getView());
        if (!PurchaseHelper.isLoggedIn()) {
            PurchaseHelper.showLoginThenPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.action_homeFragment_to_person));
        } else {
            PurchaseHelper.showPurchaseDialog(getContext(),
                    () -> navController.navigate(R.id.action_homeFragment_to_person));
        }
    }


    /**
     * The flag key is the part name plus "database", e.g. "小一.上册.第一部分database"; while that flag
     * reads false initBook runs and the flag is set, so later calls for the same part do nothing.
     */
    void checkDataBase(){
        String gradeName=SPUtils.getInstance().getString("grade", "小一.上册.第一部分");
        gradeName+="database";
        if (!SPUtils.getInstance().getBoolean(gradeName)) {
            mViewModel.initBook();
            SPUtils.getInstance().put(gradeName, true);
        }
    }
    /**
     * s should be a gradeNames key so plan gets a label, and must be at least four characters
     * long; start uses characters 1 and 3, e.g. "小二.下册.必会字词" gives "开始学习二下".
     */
    void setText(String s) {
        plan.setText(gradeNames.get(s));
        start.setText(String.format("开始学习%s%s", s.charAt(1), s.charAt(3)));
    }
}
