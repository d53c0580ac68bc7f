/*
 * A grid cell that shows a word label and, on tap, opens the writing-play screen with its whole
 * word list, letting only index 0 through without a purchase. bind must run before any tap, since
 * the click listener reads the itemIndex and wordList that bind stores.
 */
package com.fenritec.school.fragment.write

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fenritec.common.utils.ARouterUtil
import com.fenritec.school.R
import com.fenritec.school.utils.PurchaseHelper

class CXuexiehanziHolder(layoutInflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    layoutInflater.inflate(
        R.layout.item_guess_word, parent, false
    )
) {
    private val guessWord: TextView? = itemView.findViewById(R.id.guess_word)
    private var wordList: ArrayList<String> = ArrayList()
    private var itemIndex: Int = 0

    init {
        guessWord?.setOnClickListener {
            // 第一个（索引 0）免费，其余需购买
            if (!PurchaseHelper.hasAnyPurchase() && itemIndex > 0) {
                showNeedPurchase()
                return@setOnClickListener
            }
            val router = ARouterUtil.go("/main/XuexiehanziPlayActivity")
                .withStringArrayList(XuexiehanziPlayActivity.XueXieWordARG, wordList)
            router.navigation()
        }
    }

    fun bind(words: ArrayList<String>, index: Int) {
        itemIndex = index
        this.wordList = words
        // The label is the part of the first entry before the first dot, so "把.mp4" shows "把". An
        // empty list throws here.
        guessWord?.text = words[0].split(".")[0]
    }

    private fun showNeedPurchase() {
        // The dialog callback shows a toast and then closes the host screen when the context is an
        // Activity.
        PurchaseHelper.showPurchaseDialog(itemView.context) {
            Toast.makeText(itemView.context, "请前往个人中心购买", Toast.LENGTH_SHORT).show()
            if (itemView.context is Activity) {
                (itemView.context as Activity).finish()
            }
        }
    }
}
