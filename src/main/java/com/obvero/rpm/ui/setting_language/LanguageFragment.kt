/*
 * Lets the user pick the app language from a list and applies it through the hosting BaseActivity.
 * onCreateView binds the layout, gets the fragment-scoped view model, fills the RecyclerView
 * through setupSupportedLanguages, and wires Save and Cancel; both leave through onBackPressed.
 * The adapter gets the view model's language entries and pre-selects the activity's current
 * language. On save, the adapter's selected item is handed to customSetLanguage. Setup and save
 * cast the activity to BaseActivity without checking it; only the tutorial call tests the type
 * first.
 */
package com.obvero.rpm.ui.setting_language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSettingLanguageBinding
import com.obvero.rpm.ui.adapter.UnitAdapter
import com.obvero.rpm.ui.base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

/**
 * Fragment to select the language of the APP
 */
@AndroidEntryPoint(Fragment::class)
class LanguageFragment: Hilt_LanguageFragment() {

    private var _binding: FragmentSettingLanguageBinding? = null
    private val binding get() = _binding!!

    private lateinit var vm: LanguageViewModel

    /**
     * Created in setupSupportedLanguages; onSaveConfig dereferences it with !!, relying on
     * onCreateView having run setup.
     */
    private var languageAdapter: UnitAdapter? = null

    /**
     * onCreateView: Gets called when the fragment's view is created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentSettingLanguageBinding.inflate(inflater, container, false)
        // Must precede setupSupportedLanguages, which reads vm.
        vm = ViewModelProvider(this).get(LanguageViewModel::class.java)
        setupSupportedLanguages()

        binding.btnSave.setOnClickListener { onSaveConfig() }
        // Cancel leaves without applying any selection.
        binding.btnCancel.setOnClickListener { requireActivity().onBackPressed() }

        // Show tutorial
        if (requireActivity() is BaseActivity)
            (requireActivity() as BaseActivity)
                .showTutorial(true,
                    TutorialArg("", TutorialKey.LANGUAGE.code))
        return binding.root
    }

    /**
     * onDestroyView: Gets called when the fragment's view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onSaveConfig: Selects the language
     */
    private fun onSaveConfig() {
        // Whatever the adapter reports as selected is passed to the activity unchanged.
        val language = languageAdapter!!.selectedItem
        (requireActivity() as BaseActivity).customSetLanguage(language)
        // Returns only after the language has been handed over.
        requireActivity().onBackPressed()
    }

    /**
     * setupSupportedLanguages: Sets up the supported languages
     */
    private fun setupSupportedLanguages() {
        val rcvLayoutManager = LinearLayoutManager(requireContext())
        // Tells RecyclerView that item changes never alter its own size.
        binding.rcvLanguages.setHasFixedSize(true)
        binding.rcvLanguages.layoutManager = rcvLayoutManager
        binding.rcvLanguages.itemAnimator = DefaultItemAnimator()
        binding.rcvLanguages.addItemDecoration(DividerItemDecoration(requireContext(),
            DividerItemDecoration.VERTICAL))

        val acbtnDefaultLanguage: Locale

        // Prepare adapter items
        languageAdapter = UnitAdapter(requireContext())
        // loadSupportedLanguages returns the companion's shared list object itself.
        languageAdapter!!.setData(vm.loadSupportedLanguages())

        acbtnDefaultLanguage =  (requireActivity() as BaseActivity).currentLanguage

        // Locale.language yields a lowercase ISO code, such as "vi", in the same form as the codes
        // listed by the view model.
        languageAdapter!!.setSelected(acbtnDefaultLanguage.language)
        binding.rcvLanguages.adapter = languageAdapter
    }
}
