/*
 * Shows a list of UserBean entries and reports a tapped entry to the OnItemClickListener given to
 * the constructor. Assigning mList redraws every row; each row's layout receives the user and a
 * ClickHandler through data binding, and the handler forwards the click.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemVitomUserBinding
import com.obvero.rpm.devices.device_api.holter.bean.UserBean
import com.obvero.rpm.interfaces.OnItemClickListener

class HolterUsersAdapter(private val mBleCallback: OnItemClickListener<UserBean>) :
    RecyclerView.Adapter<HolterUsersAdapter.HolterUserViewHolder>() {
    /**
     * Setting a new list triggers a full refresh; no per-item change notifications are sent.
     */
    var mList: List<UserBean> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolterUserViewHolder =
        HolterUserViewHolder.from(parent)

    override fun onBindViewHolder(holder: HolterUserViewHolder, position: Int) {
        holder.bind(mList[position], mBleCallback)
    }

    override fun getItemCount(): Int = mList.size

    class HolterUserViewHolder(private val binding: ItemVitomUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A new ClickHandler is built on every bind, so a recycled row always reports the user it
         * currently shows.
         */
        fun bind(item: UserBean, callback: OnItemClickListener<UserBean>?) {
            binding.user = item
            binding.handler = ClickHandler(item, callback)
        }

        companion object {
            fun from(parent: ViewGroup): HolterUserViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemVitomUserBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                return HolterUserViewHolder(binding)
            }
        }
    }

    class ClickHandler(val user: UserBean?, private val callback: OnItemClickListener<UserBean>?) {
        fun onItemClick(view: View) {
            // With no callback the click is ignored; with a callback but a null user, user!!
            // throws.
            if (callback != null) {
                callback.onItemClick(user!!)
            }
        }
    }
}
