/*
 * A Material card showing one vital sign as an icon, a title and a value, all read from
 * VitalSignView XML attributes with fallbacks. Only value has a setter that refreshes its view,
 * and both setText overloads go through it. Icon and title are pushed to the views once, during
 * init.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemVsValueNewBinding
import com.google.android.material.card.MaterialCardView
import timber.log.Timber

class VitalSignView @JvmOverloads constructor(
    context : Context,
    attributeSet : AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context,attributeSet,defStyleAttr) {

    var icon = R.drawable.ic_heart_rate
    var title :CharSequence
    var binding : ItemVsValueNewBinding
    /**
     * The initializer writes the backing field without calling the setter, before binding exists;
     * later assignments update tvValue.
     */
    var value : CharSequence = "---"
        set(value) {
            field = value
            updateValue(value)
        }

    init {
        val inflater = LayoutInflater.from(context)
        binding = ItemVsValueNewBinding.inflate(inflater,this,true)
        // Read through the theme with defStyleAttr so the card style can supply defaults.
        val attrs = context.theme.obtainStyledAttributes( attributeSet,R.styleable.VitalSignView, defStyleAttr , 0)
        try {

            title = attrs.getText(R.styleable.VitalSignView_mVsTitle) ?: "Title"
            Timber.i("mTextId: ${attrs.getResourceId(R.styleable.VitalSignView_mVsTitle,0)}")

            // This assignment goes through the setter, which is safe here because binding was
            // inflated above.
            value = attrs.getText(R.styleable.VitalSignView_mVsValue ) ?: "---"
            icon = attrs.getResourceId(R.styleable.VitalSignView_mVsIcon,R.drawable.ic_heart_rate)
            updateTitle(title)
            updateIcon(icon)

        }finally {
            // Recycled in finally so a failing read still releases the array.
            attrs.recycle()
        }

    }

    private fun updateIcon(iconRes : Int){
        binding.imvIcon.setImageResource(iconRes)
    }
    private fun updateValue(value : CharSequence){
        binding.tvValue.text = value
    }
    private fun updateTitle(title : CharSequence){
        binding.tvTitle.text = title
    }

    /**
     * Resolves the string resource, then stores it through the value setter.
     */
    fun setText(msgId :Int){
        this.value = resources.getString(msgId)
    }
    fun setText( msg :CharSequence){
        this.value = msg
    }


}
