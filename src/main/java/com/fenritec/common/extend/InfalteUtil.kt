/*
 * Extension shortcuts that get a LayoutInflater or Context from a view or view holder, and inflate
 * a layout against a parent ViewGroup.
 */
package com.fenritec.common.extend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.ViewHolder.inflater: LayoutInflater
    get() = LayoutInflater.from(itemView.context)

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

fun ViewGroup.inflater(layout: Int): View {
    // The parent supplies layout params, but attachToRoot false leaves the view unattached, as
    // adapters need.
    return LayoutInflater.from(context).inflate(layout, this, false)
}
