/*
 * Profile screen that reads the stored login token and shows either the logged-in user's phone
 * number or a log-in prompt, above a menu list driven by PersonAdapter. setupViews finds the
 * header views first and then calls initAccount, which picks between the logged-in and unLogin
 * states and rewires the login and register buttons to match. Logging out or deregistering wipes
 * preferences through clearBooks, restores the default textbook and re-runs initAccount so the
 * header redraws. The word-review ViewModel is used here only by clearBooks, to rebuild the
 * default book data.
 */
package com.fenritec.school.fragment.person;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.jwt.JWT;
import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SPUtilsFinally;
import com.fenritec.school.fragment.account.AccountViewModel;
import com.fenritec.school.fragment.account.LuDesignUser;
import com.fenritec.school.fragment.words.WordsReviewViewModel;

import java.util.Date;
import java.util.Objects;

public class Person extends BaseFragment {

    NavController navController;
    WordsReviewViewModel mViewModel;
    PersonAdapter personAdapter;
    RecyclerView recyclerView;
    TextView name, login, register;
    ImageView head;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_person;
    }


    @SuppressLint("ResourceType")
    @Override
    protected void setupViews() {
        super.setupViews();
        // Scoping the ViewModel to the activity returns the same instance that other fragments in
        // that activity get, rather than one tied to this fragment.
        mViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(WordsReviewViewModel.class);
        navController = Navigation.findNavController(getView());
        name = getView().findViewById(R.id.person_name);
        head = getView().findViewById(R.id.person_head);
        login = getView().findViewById(R.id.person_login);
        register = getView().findViewById(R.id.person_register);
        recyclerView = getView().findViewById(R.id.recyclerView);
        // Must run after the four header views are found, because initAccount writes to name,
        // head, login and register.
        initAccount();
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(personAdapter);
        // The store icon and its text label lead to the same destination, as do the adventure icon
        // and label below.
        getView().findViewById(R.id.field_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_cloth);
            }
        });
        getView().findViewById(R.id.home_store_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_cloth);
            }
        });
        getView().findViewById(R.id.person_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        getView().findViewById(R.id.field_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_adventure);
            }
        });
        getView().findViewById(R.id.home_adv_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_adventure);
            }
        });
        getView().findViewById(R.id.person_edit).setVisibility(View.INVISIBLE);
        // Loads the custom font from the app's assets and applies it to the three home labels.
        Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/myrb.TTF");
        ((TextView) getView().findViewById(R.id.home_adv_text)).setTypeface(typeface);
        ((TextView) getView().findViewById(R.id.home_person_text)).setTypeface(typeface);
        ((TextView) getView().findViewById(R.id.home_store_text)).setTypeface(typeface);
    }

    /**
     * Chooses the header state from the stored token: the default non_token or the exit marker
     * mean no login, a token that passes checkUserToken shows the account, and anything else is
     * treated as expired, reported in a toast and sent to unLogin.
     */
    private void initAccount() {
        String token = SPUtils.getInstance().getString("user_token", "non_token");
        if ("non_token".equals(token) || "exit".equals(token)) {
            unLogin();
        } else if (checkUserToken(token)) {
            head.setImageResource(R.drawable.account_monkey);
            JWT jwt = new JWT(token);
            name.setText(jwt.getClaim("phone").asString());
            register.setText("注销账号");
            login.setText("退出账号");
            // In the logged-in state the register button deregisters the account and the login
            // button logs out.
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the phone and password saved at login to AccountViewModel.Logout.
                    String pone = SPUtils.getInstance().getString("user_info_phone");
                    String pwd = SPUtils.getInstance().getString("user_info_pwd");
                    AccountViewModel accountViewModel = new AccountViewModel();
                    accountViewModel.Logout(new LuDesignUser(pone, pwd));
                    // Only SUCCESS is handled; any other status leaves the account and stored
                    // credentials as they are. The observer is bound to the parent fragment's
                    // lifecycle.
                    accountViewModel.loadStatus.observe(getParentFragment(), new Observer<AccountViewModel.Status>() {
                        @Override
                        public void onChanged(AccountViewModel.Status loadStatus) {
                            switch (loadStatus) {
                                case SUCCESS:
                                    // Marks the session ended and drops the saved credentials
                                    // before clearBooks resets the rest of the stored state;
                                    // initAccount then redraws the header from whatever token
                                    // remains.
                                    SPUtils.getInstance().put("user_token", "exit");
                                    SPUtils.getInstance().remove("user_info_phone");
                                    SPUtils.getInstance().remove("user_info_pwd");
                                    clearBooks();
                                    initAccount();
                                    Toast.makeText(getContext(), "注销成功！", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                }
            });
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain logout only marks the token and resets stored data; unlike
                    // deregistration it sends no request.
                    SPUtils.getInstance().put("user_token", "exit");
                    clearBooks();
                    initAccount();
                }
            });
        } else {
            Toast.makeText(getContext(), "登录已过期，请重新登陆", Toast.LENGTH_SHORT).show();
            unLogin();
        }
    }

    /**
     * Resets the header to the logged-out look; calling setOnClickListener again replaces the
     * logged-in handlers, so the buttons now lead to login and registration.
     */
    private void unLogin() {
        name.setText("请登录");
        login.setText("登录");
        register.setText("注册");
        head.setImageResource(R.drawable.person_head);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_login);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_person_to_registry);
            }
        });
    }

    // Wipes all preferences and restores the default textbook selection
    private void clearBooks() {
        SPUtils.getInstance().clear();
        new SPUtilsFinally().init();
        SPUtils.getInstance().put("grade_all", "小一.上册.必会字词");
        SPUtils.getInstance().put("grade", "小一.上册.第一部分");
        SPUtils.getInstance().put("grade_chai", "小一.上册.第一部分.拆字");
        SPUtils.getInstance().put("grade_position_parent", 0);
        // The flag key is the grade name plus database, for example 小一.上册.第一部分database; initBook
        // runs only when that flag is not yet true, and setting it afterwards keeps later resets
        // from rebuilding the same book.
        String grade = SPUtils.getInstance().getString("grade");
        grade = grade + "database";
        if (!SPUtils.getInstance().getBoolean(grade)) {
            mViewModel.initBook();
            SPUtils.getInstance().put(grade, true);
        }
    }

    /**
     * A token is valid only when it is not the exit marker, not null, longer than one character
     * and its expiry time is not yet past; an expiry equal to the current millisecond still counts
     * as valid.
     */
    public boolean checkUserToken(String token) {
        if ("exit".equals(token) || token == null || token.length() <= 1) {
            return false;
        }
        JWT jwt = new JWT(token);
        Date date = jwt.getExpiresAt();
        return date.getTime() >= System.currentTimeMillis();
    }
}
