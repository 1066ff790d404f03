/*
 * Adapter that suggests company domain codes while the user types an email address. setData loads
 * the master list mCompanyAll. mCompanies is the displayed list, passed in and shared with the
 * base ArrayAdapter. The filter takes the text after "@" and, once it has three or more
 * characters, collects master entries whose code starts with it, ignoring case. publishResults
 * then refills mCompanies with those matches, or with the whole master list when there are no
 * matches or no text; getView shows each entry's code.
 */
package com.obvero.rpm.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.CompanyDomain

import java.util.Locale

import timber.log.Timber

class CompanyDomainAdapter(
    private val mContext: Context,
    private val mLayoutResourceId: Int,
    private val mCompanies: MutableList<CompanyDomain>//for showing
) : ArrayAdapter<CompanyDomain>(mContext, mLayoutResourceId, mCompanies) {
    /**
     * Filtering always reads this list. Only setData fills it.
     */
    private val mCompanyAll: MutableList<CompanyDomain> = ArrayList() //for master data

    override fun getCount(): Int {
        return mCompanies.size
    }

    override fun getItem(position: Int): CompanyDomain {
        return mCompanies[position]
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view
        try {
            if (convertView == null) {
                val inflater = LayoutInflater.from(mContext)
                convertView = inflater.inflate(mLayoutResourceId, parent, false)
            }

            // Destructuring takes CompanyDomain's first component, its code.
            val (code) = getItem(position)
            val tvTitle = convertView!!.findViewById<TextView>(R.id.tvTitle)!!
            tvTitle.text = code
        } catch (e: Exception) {
            Timber.e(e)
        }
        return convertView!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): String {
                // When a suggestion is picked, the bare code is what gets written back as text.
                return (resultValue as CompanyDomain).code!!
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val suggestions: MutableList<CompanyDomain> = ArrayList()
                // For example, "jo@acm" yields "acm", while "joe" with no "@" yields an empty
                // string.
                val validContent = parseDomainEmail(constraint)

                // With fewer than three characters after "@", the results stay empty with count 0,
                // which publishResults treats as "show everything".
                if (!TextUtils.isEmpty(validContent) && validContent.length >= 3) {
                    // Filter runs performFiltering on a worker thread, so this loop reads
                    // mCompanyAll off the main thread.
                    for (companyDomain in mCompanyAll) {
                        if (companyDomain.code!!.lowercase(Locale.getDefault())
                                .startsWith(validContent.lowercase(Locale.getDefault()))
                        ) {
                            suggestions.add(companyDomain)
                        }
                    }
                    filterResults.values = suggestions
                    filterResults.count = suggestions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                mCompanies.clear()
                // When there are matches, only those are shown. An empty constraint or zero
                // matches restores the full master list and invalidates the view.
                if (!TextUtils.isEmpty(constraint) && results.count != 0) {
                    val filteredList = results.values as List<*>
                    for (`object` in filteredList) {
                        if (`object` is CompanyDomain) {
                            mCompanies.add(`object`)
                        }
                    }
                    notifyDataSetChanged()
                } else {
                    mCompanies.addAll(mCompanyAll)
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    private fun parseDomainEmail(fullText: CharSequence?): String {
        if (TextUtils.isEmpty(fullText)) return ""

        val domainName = fullText.toString()
        // Only the second piece is used, so "a@b@c" yields "b".
        val splitValues = domainName.split("@".toRegex()).toTypedArray()
        if (splitValues.size >= 2) return splitValues[1]
        return ""
    }

    /**
     * datas must be non-null. mCompanies is left unchanged, so the shown list only reflects new
     * data after the next filter pass.
     */
    fun setData(datas: List<CompanyDomain>?) {
        mCompanyAll.clear()
        mCompanyAll.addAll(datas!!)
        notifyDataSetChanged()
    }
}
