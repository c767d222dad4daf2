/*
 * Shows an editable content string in a text field and reports every edit, with the id it was
 * given, to the hosting activity. The host must implement OnFragmentChangeListener, or the cast in
 * onAttach throws. setContentAndId may be called before the view exists. In that case it only
 * stores the values, and onViewCreated applies them through setEditText.
 */
package com.jalririo.yingyudiandu.diandubook2.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.jalririo.yingyudiandu.R

class Menu1Fragment : Fragment(R.layout.fragment_paishumenu_1) {

    private var content: String = ""
    private var id: Int = 0

    private var edit_content: EditText? = null

    private var listener: OnFragmentChangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnFragmentChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edit_content = view.findViewById(R.id.edit_content)
        setEditText()
    }

    fun setContentAndId(content: String, id: Int) {
        // Detaching the watcher first means the programmatic setText below is not reported to the
        // listener as a user edit. The watcher is added back only inside the posted block.
        edit_content?.removeTextChangedListener(textWatcher)
        this.content = content
        this.id = id
        setEditText()
    }

    private fun setEditText() {
        edit_content?.setText(content)
        // Posting to the view queue runs focusing and cursor placement after the new text is
        // applied. Re-adding the watcher here keeps the earlier setText from ever triggering
        // afterTextChanged.
        edit_content?.post {
            edit_content?.isFocusable = true
            edit_content?.isFocusableInTouchMode = true
            edit_content?.requestFocus()
            edit_content?.text?.let {
                // This moves the cursor to the end of the text, so "abc" gives selection index 3.
                edit_content?.setSelection(it.length)
            }
            edit_content?.addTextChangedListener(textWatcher)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            listener?.onFragment1Changed(s.toString(), id)
        }
    }

    interface OnFragmentChangeListener {
        fun onFragment1Changed(fragmentTag: String, id: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(): Menu1Fragment {
            return Menu1Fragment()
        }
    }
}
