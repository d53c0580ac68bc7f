/*
 * ViewHolder for one level tile in a list of guessing-game levels. The adapter calls bind to hand
 * over the word list and setState to label the tile and decide whether it is locked, based on the
 * state flag and PurchaseHelper's purchase status. Tapping an unlocked tile navigates to the
 * learning screen. It passes the words as JSON and the 1-based level, and also saves both in
 * default preferences. A locked tile opens the purchase or login flow when nothing has been
 * purchased, and otherwise a lock dialog.
 */
package com.fenritec.school.fragment.guess

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenritec.common.utils.SPUtils
import com.fenritec.school.R
import com.fenritec.school.utils.PurchaseHelper

/**
 * Description: 猜成语div
 **/
class CGuessHolder(layoutInflater: LayoutInflater, parent: ViewGroup?) :
    RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_tangshi_word, parent, false)) {
    private var guessWord: TextView? = null
    private var guessLock: ImageView? = null
    var mTAG: String? = CGuessHolder::class.java.simpleName
    /**
     * Eighteen labels indexed by the 0-based level, so setState with indexLevel outside 0..17
     * throws.
     */
    var levels = object : ArrayList<String>() {
        init {
            add("第一关");
            add("第二关");
            add("第三关");
            add("第四关");
            add("第五关");
            add("第六关");
            add("第七关");
            add("第八关");
            add("第九关");
            add("第十关");
            add("第十一关");
            add("第十二关");
            add("第十三关");
            add("第十四关");
            add("第十五关");
            add("第十六关");
            add("第十七关");
            add("第十八关");

        }
    }

    private var list: ArrayList<String> = ArrayList()

    init {
        guessWord = itemView.findViewById<TextView>(R.id.guess_word)
        guessLock = itemView.findViewById<ImageView>(R.id.guess_lock)
    }

    fun bind(words: ArrayList<String>) {
        // Keeps a reference to the caller's list, so later changes to it appear in the JSON sent
        // on click.
        list = words
    }

    var json: Gson = Gson()
    /**
     * Saved by setState so the shared click listener knows which level this tile shows.
     */
    var level: Int = 0

    fun setState(state: Boolean, indexLevel: Int) {
        level = indexLevel
        guessWord!!.setText(levels[indexLevel])
        val purchased = PurchaseHelper.hasAnyPurchase()
        // Without a purchase only the first level is open
        val unlock = (purchased && state) || (!purchased && indexLevel == 0)
        if (unlock) {
            guessWord!!.setBackgroundResource(R.drawable.guess_option)
            guessLock?.setVisibility(View.INVISIBLE)
            guessWord?.setOnClickListener(onClickListener)
        } else {
            guessWord!!.setBackgroundResource(R.drawable.guess_lockoption)
            guessLock?.setVisibility(View.VISIBLE)
            guessWord?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Uses the purchase status captured when setState ran, not the status at click
                    // time.
                    if (!purchased) {
                        showPurchaseDialog()
                    } else {
                        showDialog()
                    }
                }
            })
        }
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(p0: View?) {
            var bundle = Bundle()
            var jsonString = json.toJson(list)
            bundle.putString("Words", jsonString)
            // Converts to 1-based, so the tile at index 0 sends level 1.
            bundle.putInt("level", level + 1)
            // The same JSON and level are stored in default preferences as well as in the
            // navigation bundle.
            SPUtils.getInstance().put("guess_json", jsonString)
            SPUtils.getInstance().put("guess_level", level + 1)
            var navigate = Navigation.findNavController(p0!!)
            navigate.navigate(R.id.action_guessList_to_lean_Fragment, bundle)
        }

    }
    fun showDialog() {
        var dialog = Dialog(itemView.context)
        // Only the purchased-but-locked path opens this dialog, and it hides the buy button.
        dialog.setContentView(R.layout.level_dialog_lock)

        var buy = dialog.findViewById<TextView>(R.id.lock_buy)
        buy.visibility = View.GONE
        dialog.show()
        dialog.window!!.setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }


    private fun showPurchaseDialog() {
        // The controller is looked up from the tile before any dialog opens, and both callbacks
        // navigate with it.
        val navController = Navigation.findNavController(itemView)
        if (!PurchaseHelper.isLoggedIn()) {
            // 未登录：提示登录再购买
            PurchaseHelper.showLoginThenPurchaseDialog(itemView.context) {
                navController.navigate(R.id.person)
            }
        } else {
            // 已登录：显示购买弹窗
            PurchaseHelper.showPurchaseDialog(itemView.context) {
                navController.navigate(R.id.purchaseBookFragment)
            }
        }
    }

    /**
     * Opens the same lock dialog as the purchased-but-locked path.
     */
    var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(p0: View?) {
            showDialog()

        }
    }
}
