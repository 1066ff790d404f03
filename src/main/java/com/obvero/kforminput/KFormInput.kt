/*
 * Builds a labelled text field from the inflated input layout: a label, an EditText, an optional
 * leading icon, a password visibility toggle and an error line. The two-argument constructor finds
 * the inner views, reads the KFormInput XML attributes into fields, and then runs the setup
 * methods, which apply those fields once. Public methods after that act directly on the inner
 * views, and the safe calls make them do nothing if a view was not found. Autofill hints come from
 * a static map from integer keys to platform hint constants, which is filled only on Android O and
 * later.
 */
package com.obvero.kforminput

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import android.graphics.drawable.Drawable

class KFormInput : ConstraintLayout {

    /**
     * Because inflation attaches to this layout, this holds the returned root; it is read only
     * inside the constructor.
     */
    private lateinit var view: View
    /**
     * These inner views are set only by the two-argument constructor, so after the one-argument
     * constructor they stay null and every public method becomes a no-op.
     */
    private var tvLabel: TextView? = null
    private var tvError: TextView? = null
    private var edtInput: EditText? = null
    private var imvPassToggle: ImageView? = null
    private var imvIcon: ImageView? = null

    /**
     * These attribute values are read once in the constructor and used by the setup methods;
     * nothing reapplies them later.
     */
    private var kiPasswordToggleEnabled = false
    private var kiErrorVisible = false
    private var kiEnabled = false
    private var kiLabel: String? = null
    /**
     * The default of -1 has no entry in AUTO_FILL_MAPPING, so by default no specific hint is set.
     */
    private var kiAutoFillHints = 0
    private var kiImportantForAutoFill = 0
    private var mIcon: Drawable? = null
    /**
     * This holds raw InputType flags from ki_type, with TYPE_CLASS_TEXT as the default.
     */
    private var mType = 0
    /**
     * These are resolved colour ints against the current theme, used by setUpEditText for the
     * label and the input.
     */
    private var disabledText = 0
    private var enabledText = 0

    constructor(context: Context) : super(context, null) {}
    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        isSaveFromParentEnabled = true
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this layout, and the layout's children become
        // children of this view.
        view = inflater.inflate(R.layout.input, this, true)

        tvLabel = view.findViewById(R.id.tvLabel)
        tvError = view.findViewById(R.id.tvError)
        edtInput = view.findViewById(R.id.edtInputKFormInput)
        // Offset the inner input's id by this view's id, so that two of these views in one screen
        // keep their own texts when their state is restored.
        if (id != NO_ID) edtInput?.id = id + edtInput!!.id
        imvPassToggle = view.findViewById(R.id.imvToggle)
        imvIcon = view.findViewById(R.id.imvIcon)

        // parse styleable attributes
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.KFormInput, 0, 0
        )
        kiPasswordToggleEnabled = array.getBoolean(R.styleable.KFormInput_ki_passwordToggleEnabled, false)
        kiErrorVisible = array.getBoolean(R.styleable.KFormInput_ki_errorVisible, false)
        kiEnabled = array.getBoolean(R.styleable.KFormInput_ki_enabled, true)
        kiLabel = array.getString(R.styleable.KFormInput_ki_label)
        kiAutoFillHints = array.getInt(R.styleable.KFormInput_ki_autofillHints, -1)
        kiImportantForAutoFill = array.getInt(R.styleable.KFormInput_ki_importantForAutofill, 0)
        mIcon = array.getDrawable(R.styleable.KFormInput_ki_icon)
        mType = array.getInt(R.styleable.KFormInput_ki_type, InputType.TYPE_CLASS_TEXT)
        disabledText = ResourcesCompat.getColor(context.resources, R.color.disabledText, context.theme)
        enabledText = ResourcesCompat.getColor(context.resources, R.color.black_100, context.theme)

        setupLabel()
        setupPasswordToggle()
        setupIcon()
        setUpEditText()
    }

    private fun setUpEditText(){
        // The generic "name" hint is set first, and the block below replaces it only when a mapped
        // hint exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            edtInput?.setAutofillHints("name")
        }
        edtInput?.inputType = mType
        edtInput?.isEnabled = kiEnabled

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            edtInput?.importantForAutofill = kiImportantForAutoFill
            // For example, ki_autofillHints=2 maps to AUTOFILL_HINT_EMAIL_ADDRESS and replaces
            // "name", while the default -1 yields "" and leaves "name" in place.
            val hints = parseAutoFillHints(kiAutoFillHints)
            if(hints.isNotEmpty()){
                edtInput?.setAutofillHints(hints)
            }
        }

        // Besides enabling the EditText, ki_enabled only changes text colours; the icon and toggle
        // stay the same.
        if(kiEnabled){
            tvLabel?.setTextColor(enabledText)
            edtInput?.setTextColor(enabledText)
        }else{
            tvLabel?.setTextColor(disabledText)
            edtInput?.setTextColor(disabledText)
        }

        // Error visibility is decided only here, so setError later changes the text but never
        // shows or hides the line.
        if(kiErrorVisible){
            tvError?.visibility = VISIBLE
        }else{
            tvError?.visibility = GONE
        }
    }

    private fun parseAutoFillHints(key: Int) : String{
        // This returns "" for any unmapped key, and for every key below Android O, where the map
        // stays empty.
        return AUTO_FILL_MAPPING[key] ?: ""
    }

    private fun setupIcon() {
        // With no ki_icon, the icon view keeps whatever image the layout gives it.
        if(mIcon != null){
            imvIcon?.setImageDrawable(mIcon)
        }
    }

    private fun setupPasswordToggle() {
        if(kiPasswordToggleEnabled){
            imvPassToggle?.visibility = VISIBLE
            imvPassToggle?.setOnClickListener {
                // Equality holds only when inputType is exactly the text class plus the
                // visible-password variation, as set by the branch below; any other value, including
                // the ki_type from XML, is treated as hidden and switched to visible on the first tap.
                if(edtInput?.inputType == InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    edtInput?.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
                    imvPassToggle?.setImageResource(R.drawable.ic_visibility_24)
                }else{
                    edtInput?.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    imvPassToggle?.setImageResource(R.drawable.ic_visibility_off_24)
                }
            }
        }else{
            imvPassToggle?.visibility = GONE
        }
    }

    private fun setupLabel() {
        // A label hidden here stays hidden even if setLabel is called later, because setLabel sets
        // only the text.
        if(kiLabel == null || kiLabel!!.isEmpty()){
            tvLabel?.visibility = GONE
        }else{
            tvLabel?.text = kiLabel
            tvLabel?.visibility = VISIBLE
        }
    }

    /**
     * This is the EditText's live Editable, not a copy, and it is null when the inner input is
     * missing.
     */
    val text: Editable?
        get() = edtInput?.text

    fun setError(msg: String?){
        tvError?.text = msg
    }

    fun setError(stringRes: Int){
        tvError?.setText(stringRes)
    }

    fun addTextChangedListener(textWatcher: TextWatcher?){
        edtInput?.addTextChangedListener(textWatcher);
    }

    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener?) {
        edtInput?.setOnEditorActionListener(onEditorActionListener);
    }

    fun setText(text: String?) {
        edtInput?.setText(text);
    }

    fun focusInput(){
        edtInput?.requestFocus();
    }

    fun setLabel(stringRes: Int) {
        tvLabel?.setText(stringRes)
    }

    fun setIconResource(drawable: Int){
        imvIcon?.setImageResource(drawable)
    }

    /**
     * This replaces the ki_type value; a later toggle tap compares against whatever this sets.
     */
    fun setInputType(mType: Int) {
        edtInput?.inputType = mType
    }

    companion object {
        /**
         * The map is filled once, when the companion object is initialized, and shared by all
         * instances.
         */
        private val AUTO_FILL_MAPPING: MutableMap<Int, String> = HashMap()

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AUTO_FILL_MAPPING[0] = View.AUTOFILL_HINT_USERNAME
                AUTO_FILL_MAPPING[1] =  View.AUTOFILL_HINT_PASSWORD
                AUTO_FILL_MAPPING[2] =  View.AUTOFILL_HINT_EMAIL_ADDRESS
                AUTO_FILL_MAPPING[3] =  View.AUTOFILL_HINT_PHONE
                AUTO_FILL_MAPPING[4] =  View.AUTOFILL_HINT_NAME
            }
        }
    }
}
