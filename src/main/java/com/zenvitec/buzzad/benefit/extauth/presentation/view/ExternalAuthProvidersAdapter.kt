/*
 * RecyclerView adapter over a fixed list of providers. Each row is inflated from a layout, then
 * shows the provider's icon and a formatted name. A row click goes from the ViewHolder's onClick
 * to onItemClicked with the holder's current adapter position, which passes the provider at that
 * index to the listener.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.extauth.R
import com.zenvitec.buzzad.benefit.extauth.presentation.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ImageUtil
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme

class ExternalAuthProvidersAdapter(
    private val providers: List<ExternalAuthProvider>,
    private val clickListener: OnAuthProviderClickListener
) : RecyclerView.Adapter<ExternalAuthProvidersAdapter.ViewHolder>() {
    interface OnAuthProviderClickListener {
        fun onClicked(externalAuthProvider: ExternalAuthProvider)
    }

    /**
     * Inner class, so it can reach the adapter's onItemClicked and providers.
     */
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.buzz_extauth_provider_item, parent, false)),
        View.OnClickListener {
        private val imageUtil = ImageUtil()
        /**
         * findViewById may return null; bind skips whichever view is missing.
         */
        private val iconView: ImageView? = itemView.findViewById(R.id.authProviderIcon)
        private val nameView: TextView? = itemView.findViewById(R.id.authProviderName)

        init {
            // Set once at creation; the color does not depend on the item, so it survives
            // recycling.
            nameView?.setTextColor(BuzzAdTheme.globalTheme.colorPrimary(itemView.context))
            itemView.setOnClickListener(this)
        }

        fun bind(externalAuthProvider: ExternalAuthProvider) {
            iconView?.let {
                imageUtil.loadImage(externalAuthProvider.iconUrl, it)
            }
            // Capitalizes the first letter and turns spaces into line breaks, for example "point
            // mall" becomes "Point" over "mall".
            nameView?.text = externalAuthProvider.name.capitalize().replace(' ', '\n')
        }

        override fun onClick(view: View) {
            // adapterPosition reflects the holder's current place in the adapter, not the position
            // it had when bound.
            onItemClicked(adapterPosition)
        }
    }

    override fun getItemCount(): Int = providers.size

    fun onItemClicked(position: Int) {
        // Looks the provider up by index in the same list the adapter binds from.
        clickListener.onClicked(providers[position])
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(providers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }
}
