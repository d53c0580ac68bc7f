/*
 * Hosts the school section's navigation host and, on start, shows the privacy summary dialog until
 * a stored flag says it has been shown. setupViews attaches a CAlarmListener observer to this
 * activity's lifecycle before showing the dialog. Up navigation is passed to the NavController of
 * nav_host_shchool after its current destination is logged. The dialog's links route through
 * ARouter to the privacy screen or to a user agreement loaded from assets.
 */
package com.fenritec.school

import android.graphics.Color
import androidx.navigation.findNavController
import com.fenritec.common.alarmmanager.builder.CAlarmListener
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ARouterUtil
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.fragment.policy.Policy

class SchoolActivity: BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int =R.layout.listen_activity

    override fun setupViews() {
        super.setupViews()

        lifecycle.addObserver(CAlarmListener(this))
        showPrivateDialog()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Setting the status bar color is wrapped so that a failure is printed instead of stopping
        // activity setup.
        try{
            this.window.statusBarColor = Color.TRANSPARENT
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_shchool)
        ZDLog.d(mTag,"onBackPressed")
        // currentDestination can be null, for example before a graph is set, so the details are
        // logged only when it exists.
        if(navController.currentDestination!= null){
            ZDLog.d(mTag,"onBackPressed id ${navController.currentDestination!!.id}")
            ZDLog.d(mTag,"onBackPressed lable=${navController.currentDestination!!.label}")
        }

        // navigateUp returns false when there is nothing to go up to, and that result is what
        // onSupportNavigateUp reports.
        return findNavController(R.id.nav_host_shchool).navigateUp()
    }

    /*-----------------隐私框--------------------------------------------------------------------------------*/
    fun showPrivateDialog(){
        // A missing key reads as false, so the dialog shows on a fresh install and on every start
        // until true is stored under has_show_private.
        if(!SPUtils.getInstance().getBoolean("has_show_private",false)){

            Policy.getInstance().showRuleDialog(this,"用户协议和隐私政策概要",
                this.getResources().getString(R.string.ts_private),
                R.color.link,policyListener)
        }
    }

    /**
     * privacyClick opens the privacy screen and agreementClick opens the user agreement from a bundled
     * asset; rule ignores the agree/disagree result.
     */
    public  var policyListener = object: Policy.RuleListener{
        override fun privacyClick() {
            ARouterUtil.go("/my/private_activity").navigation()
        }

        override fun agreementClick() {
            ZDLog.d("MainActivity","ClickableSpan")

            // The agreement page is given as a file URL into the bundled assets and passed with
            // privateRule set to false.
            ARouterUtil.go("/main/RuleActivity")
                .withString("url","file:////android_asset/userRule.html")
                .withBoolean("privateRule",false)
                .navigation()
        }

        override fun rule(agree: Boolean) {}

    }
    /*-----------------隐私框--------------------------------------------------------------------------------*/

}
